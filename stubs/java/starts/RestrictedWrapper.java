// Stand-in for the RestrictedContinuationImpl that Kotlin's wrapWithContinuationImpl makes for a completion
// without a context: it hands the result on.
package starts;

import continuations.BaseContinuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class RestrictedWrapper extends BaseContinuation {
    public RestrictedWrapper(Continuation completion) {
        super(completion);
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
