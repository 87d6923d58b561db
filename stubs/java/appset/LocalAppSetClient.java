// Stand-in for the GMS local app set ID client: an ID made on the device (no server), kept for this client.
package appset;

import java.util.UUID;

import tasks.Task;

public final class LocalAppSetClient {
    public String id;

    /** A task that is already complete with this client's ID. */
    public synchronized Object requestId() {
        if (id == null) id = UUID.randomUUID().toString();
        Task task = new Task();
        task.setResult(id);
        return task;
    }
}
