// Stand-in for Kotlin's CoroutineSingletons: COROUTINE_SUSPENDED is what a suspended call returns.
package starts;

public enum SuspendMarker {
    COROUTINE_SUSPENDED
}
