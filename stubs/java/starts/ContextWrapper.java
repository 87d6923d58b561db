// Stand-in for the ContinuationImpl that Kotlin's wrapWithContinuationImpl makes for a completion with a
// context: it hands the result on.
package starts;

import continuations.ContextContinuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class ContextWrapper extends ContextContinuation {
    public ContextWrapper(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }
}
