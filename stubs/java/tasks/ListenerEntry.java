// Stand-in for Google Play services' task listener entries (the success, failure, complete and canceled
// listeners with the executor each runs on).
package tasks;

import java.util.concurrent.Executor;

import review.ResultCallback;

public final class ListenerEntry {
    public final Executor executor;
    public final Object listener;
    /** 0 success, 1 failure, 2 complete, 3 canceled. */
    public final int kind;

    public ListenerEntry(Executor executor, Callback listener) {
        this(executor, listener, 0);
    }

    public ListenerEntry(Executor executor, Handler2 listener) {
        this(executor, listener, 1);
    }

    public ListenerEntry(Executor executor, ResultCallback listener) {
        this(executor, listener, 2);
    }

    public ListenerEntry(Executor executor, TaskListener listener) {
        this(executor, listener, 3);
    }

    private ListenerEntry(Executor executor, Object listener, int kind) {
        this.executor = executor;
        this.listener = listener;
        this.kind = kind;
    }

    /** Runs the listener on its executor when the task's outcome is the one it listens for. */
    public void dispatch(Task task) {
        switch (kind) {
            case 0:
                if (task.isSuccessful()) executor.execute(() -> ((Callback) listener).onSuccess(task.getResult()));
                return;
            case 1:
                if (!task.canceled && task.getException() != null) executor.execute(() -> ((Handler2) listener).onFailure(task.getException()));
                return;
            case 2:
                executor.execute(() -> ((ResultCallback) listener).onReviewComplete(task));
                return;
            default:
                if (task.canceled) executor.execute(() -> ((TaskListener) listener).onComplete());
        }
    }
}
