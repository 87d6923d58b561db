// Stand-in for Google Play services' Tasks.call runnable: runs the callable and completes the task with its
// result or its failure.
package tasks;

import java.util.concurrent.Callable;

public final class CallableRunner implements Runnable {
    public final int kind;
    public final Task task;
    public final Callable callable;

    public CallableRunner(int kind, Task task, Callable callable) {
        this.kind = kind;
        this.task = task;
        this.callable = callable;
    }

    @Override
    public void run() {
        try {
            task.setResult(callable.call());
        } catch (Exception e) {
            task.setException(e);
        } catch (Throwable t) {
            task.setException(new RuntimeException(t));
        }
    }
}
