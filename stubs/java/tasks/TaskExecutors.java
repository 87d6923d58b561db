// Stand-in for Google Play services' TaskExecutors: the main-thread and the inline executor.
package tasks;

import executors.Executor2;

public final class TaskExecutors {
    public static final Executor2 mainThread = new Executor2();
    public static final InlineExecutor INLINE = new InlineExecutor();

    private TaskExecutors() {
    }
}
