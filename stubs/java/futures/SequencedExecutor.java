// Stand-in for Guava's ExecutionSequencer.TaskNonReentrantExecutor: the run state of one sequenced task.
package futures;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds only the state, unlike Guava's class, which also executes tasks through a delegate.
 */
public final class SequencedExecutor extends AtomicReference<RunState> {
    public SequencedExecutor() {
        super(RunState.NOT_RUN);
    }
}
