// Stand-in for the RestrictedContinuationImpl that Kotlin's createCoroutineUnintercepted makes for a suspend
// lambda with a receiver (empty context): the first resume runs the block, later ones hand the result on.
package starts;

import kotlin.jvm.functions.Function2;
import continuations.BaseContinuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class RestrictedStarter extends BaseContinuation {
    public final Function2 block;
    public final Object receiver;
    public int label;

    public RestrictedStarter(Function2 block, Continuation completion, Object receiver) {
        super(completion);
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        if (label == 0) {
            label = 1;
            Object outcome = block.invoke(receiver, this);
            if (outcome != CoroutineSingletons.COROUTINE_SUSPENDED) completion.resumeWith(outcome);
            return;
        }
        completion.resumeWith(result);
    }
}
