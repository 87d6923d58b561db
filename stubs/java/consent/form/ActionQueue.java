// Stand-in for UMP's form-action queue: the executor the form's actions are handled on.
package consent.form;

import java.util.concurrent.Executor;

public final class ActionQueue {
    public final Executor executor;

    public ActionQueue(Executor executor) {
        this.executor = executor;
    }
}
