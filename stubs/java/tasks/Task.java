// Stand-in for Google Play services' Task (com.google.android.gms.tasks.Task and its implementation): a result
// that completes once, and listeners that run on their executor when it has.
package tasks;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import review.ResultCallback;

public class Task {
    public final Object lock = new Object();
    public final ArrayList<ListenerEntry> listeners = new ArrayList<>();
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public void setResult(Object value) {
        synchronized (lock) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
        }
        notifyIfComplete();
    }

    public void setException(Exception e) {
        synchronized (lock) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            exception = e;
        }
        notifyIfComplete();
    }

    /** Ends the task as canceled (GMS trySetCanceled); false if it had already ended. */
    public boolean trySetCanceled() {
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            canceled = true;
        }
        notifyIfComplete();
        return true;
    }

    public Task addSuccessListener(Executor executor, Callback listener) {
        return add(new ListenerEntry(executor, listener));
    }

    public Task addFailureListener(Executor executor, Handler2 listener) {
        return add(new ListenerEntry(executor, listener));
    }

    public Task addCompleteListener(Executor executor, ResultCallback listener) {
        return add(new ListenerEntry(executor, listener));
    }

    private Task add(ListenerEntry entry) {
        synchronized (lock) {
            listeners.add(entry);
        }
        notifyIfComplete();
        return this;
    }

    /** Hands a complete task to every listener added so far, each once. */
    public void notifyIfComplete() {
        ArrayList<ListenerEntry> due;
        synchronized (lock) {
            if (!complete) return;
            due = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ListenerEntry entry : due) {
            entry.dispatch(this);
        }
    }
}
