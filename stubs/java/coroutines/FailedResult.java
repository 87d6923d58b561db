// Stand-in for kotlinx.coroutines' CompletedExceptionally: the final state of a coroutine that failed.
package coroutines;

public final class FailedResult {
    public final Throwable cause;
    public final boolean handled;

    public FailedResult(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }
}
