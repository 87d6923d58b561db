// Stand-in for UMP's consent form: its dialog, host, callbacks and store. No page is fetched from a server.
package consent.form;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.preference.PreferenceManager;

import java.util.concurrent.atomic.AtomicReference;

import app.game.ActionRunner;

public final class FormSession {
    public final AtomicReference loadCallback = new AtomicReference();
    public Dialog dialog;
    public final FormHost host;
    public final AtomicReference lifecycleCallbacks = new AtomicReference();
    public final AtomicReference dismissCallback = new AtomicReference();
    public final FormStore store;

    public FormSession(Application application) {
        this.host = new FormHost(application);
        this.store = new FormStore(PreferenceManager.getDefaultSharedPreferences(application));
    }

    /**
     * Shows the form over the activity. The stand-in has no consent page to show, so the form is
     * dismissed at once and its dismiss callback runs, as after the user closes a real form.
     */
    public void show(Activity activity, ActionRunner onDismissed) {
        host.activity = activity;
        dismissCallback.set(onDismissed);
        host.activity = null;
        ActionRunner callback = (ActionRunner) dismissCallback.getAndSet(null);
        if (callback != null) {
            callback.execute();
        }
    }
}
