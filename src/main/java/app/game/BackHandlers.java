/*
 * Registers back-navigation callbacks with an OnBackInvokedDispatcher at priority 0; one overload
 * takes the app's BackInvokeCallback, the other any OnBackInvokedCallback.
 */
package app.game;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackHandlers {
    public static void registerBackHandler(OnBackInvokedDispatcher dispatcher, BackInvokeCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }
}
