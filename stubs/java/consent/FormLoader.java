// Stand-in for UMP's consent-form loader: the form request a consent update left, and the privacy-options form.
package consent;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

import app.game.ActionRunner;
import consent.form.FormSession;
import tasks.BoundAction;

public final class FormLoader {
    /** Set by a consent update whose answer has a form to show; the stand-in update never has one. */
    public final AtomicReference pendingRequest = new AtomicReference();
    public final AtomicReference builderFactory = new AtomicReference();

    /** Loads and shows the privacy-options form; onDismissed runs once it is closed. */
    public static void showPrivacyOptionsForm(Activity activity, ActionRunner onDismissed) {
        ThreadChecks.checkMainThread();
        new BoundAction(12, activity, onDismissed).onFormLoaded(new FormSession(activity.getApplication()));
    }
}
