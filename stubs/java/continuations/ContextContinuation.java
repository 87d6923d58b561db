// Stand-in for Kotlin's ContinuationImpl: a continuation with a context, which caches its intercepted form.
package continuations;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class ContextContinuation extends BaseContinuation {
    public final CoroutineContext context;
    public Continuation intercepted;

    public ContextContinuation(Continuation completion, CoroutineContext context) {
        super(completion);
        this.context = context;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }
}
