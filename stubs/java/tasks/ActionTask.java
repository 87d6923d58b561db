// Stand-in for UMP's form-action task: hands one action from the form's page to its listeners.
package tasks;

import android.util.Log;

import consent.form.Effects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionTask implements Runnable {
    public final String action;
    public final String args;
    public final Effects[] listeners;

    public ActionTask(String action, String args, Effects[] listeners) {
        this.action = action;
        this.args = args;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        JSONObject json;
        try {
            json = args == null ? new JSONObject() : new JSONObject(args);
        } catch (JSONException e) {
            Log.d("UserMessagingPlatform", "Action[" + action + "]: wrong args. " + args, e);
            json = new JSONObject();
        }
        // The first listener that handles the action ends the search.
        for (Effects listener : listeners) {
            if (listener.handleAction(action, json)) {
                return;
            }
        }
        Log.d("UserMessagingPlatform", "Action[" + action + "]: not handled.");
    }
}
