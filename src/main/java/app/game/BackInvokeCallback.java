/*
 * On a system back event, posts an AdInitTask built from the activity and argument 2 to the libGDX
 * render thread; if Gdx.app is still null, the event is dropped.
 */
package app.game;

import android.window.OnBackInvokedCallback;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.malikoglu.counterops.MainActivity;

public final class BackInvokeCallback implements OnBackInvokedCallback {
    public final MainActivity activity;

    public BackInvokeCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.window.OnBackInvokedCallback
    public final void onBackInvoked() {
        final MainActivity mainActivity = this.activity;
        Application application = Gdx.app;
        if (application != null) {
            application.postRunnable(new AdInitTask(mainActivity, 2));
        }
    }
}
