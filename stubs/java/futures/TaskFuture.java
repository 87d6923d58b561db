// Stand-in for Guava's TrustedListenableFutureTask: a future that runs its callable once and holds the outcome.
package futures;

import com.google.common.util.concurrent.AbstractFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;

public final class TaskFuture extends AbstractFuture<Object> implements RunnableFuture<Object> {
    public final Callable callable;

    public TaskFuture(Callable callable) {
        this.callable = callable;
    }

    @Override
    public void run() {
        // Only isDone guards reruns here; Guava's task runs its callable at most once.
        if (isDone()) return;
        try {
            set(callable.call());
        } catch (Throwable t) {
            setException(t);
        }
    }
}
