/*
 * Runnable posted to the UI thread for menu actions. target is untyped, and each kind casts it: to
 * FormState for kind 1 and to String otherwise, so a wrong type fails with ClassCastException.
 */
package tasks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.malikoglu.counterops.MainActivity;

import app.game.ActionRunner;
import consent.FormLoader;
import consent.form.FormState;

/**
 * Menu actions that need the Android UI thread. Kind 1 opens the consent privacy form for the
 * consent information in target; kind 3 opens the link in target (privacy page, store page).
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Activity activity;
    public final Object target;

    public UiTask(int kind, Activity activity, Object target) {
        this.kind = kind;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // Closing the form applies the new answer, as the first consent does.
                FormLoader.showPrivacyOptionsForm(activity, new ActionRunner((MainActivity) activity, (FormState) target, 1));
                return;
            default:
                // Every kind other than 1 lands here. The string is parsed as given, and
                // ACTION_VIEW lets the system choose the app that opens it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) target)));
        }
    }
}
