// Stand-in for UMP's bound lambdas: kind 12 shows a loaded form over an activity, kind 13 makes a form.
package tasks;

import android.app.Activity;

import app.game.ActionRunner;
import consent.form.FormLoadCallback;
import consent.form.FormSession;
import inject.ValueSource;

public final class BoundAction implements FormLoadCallback, ValueSource {
    public final int kind;
    public final Object first;
    public final Object second;

    public BoundAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** Kind 12: the form has loaded; it is shown with the ActionRunner as its dismiss callback. */
    @Override
    public void onFormLoaded(FormSession form) {
        form.show((Activity) first, (ActionRunner) second);
    }

    /** Kind 13: a new form from the linked form factory. */
    @Override
    public Object provide() {
        return ((ValueSource) second).provide();
    }
}
