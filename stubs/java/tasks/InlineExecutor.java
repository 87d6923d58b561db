// Stand-in for Google Play services' immediate executor (TaskExecutors.zza): runs each task on the calling thread.
package tasks;

import java.util.concurrent.Executor;

public final class InlineExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
