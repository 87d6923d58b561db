// Stand-in for UMP's second form-action listener (after ConsentController): no action of the stand-in form is its own.
package handlers;

import consent.form.Effects;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class FormActionHandler implements Effects {
    public final Executor executor;

    public FormActionHandler(Executor executor) {
        this.executor = executor;
    }

    @Override
    public boolean handleAction(String action, JSONObject args) {
        return false;
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }
}
