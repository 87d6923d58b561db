// Stand-in for Guava's ExecutionSequencer.RunningState.
package futures;

public enum RunState {
    NOT_RUN,
    CANCELLED,
    STARTED
}
