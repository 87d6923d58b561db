// Stand-in for UMP's form-action listener: handles one action sent by the consent form's page.
package consent.form;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public interface Effects {
    boolean handleAction(String action, JSONObject args);

    Executor getExecutor();
}
