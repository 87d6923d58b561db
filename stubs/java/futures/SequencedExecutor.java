// Stand-in for Guava's ExecutionSequencer.TaskNonReentrantExecutor: the run state of one sequenced task.
package futures;

import java.util.concurrent.atomic.AtomicReference;

public final class SequencedExecutor extends AtomicReference<RunState> {
    /** Read by the sequencer's cancel listener; carries no value of its own. */
    public static int marker;

    public SequencedExecutor() {
        super(RunState.NOT_RUN);
    }
}
