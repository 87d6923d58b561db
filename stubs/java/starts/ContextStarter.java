// Stand-in for the ContinuationImpl that Kotlin's createCoroutineUnintercepted makes for a suspend lambda with
// a receiver (non-empty context): the first resume runs the block, later ones hand the result on.
package starts;

import kotlin.jvm.functions.Function2;
import continuations.ContextContinuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.CoroutineContext;

public final class ContextStarter extends ContextContinuation {
    public final Function2 block;
    public final Object receiver;
    public int label;

    public ContextStarter(Continuation completion, CoroutineContext context, Function2 block, Object receiver) {
        super(completion, context);
        this.block = block;
        this.receiver = receiver;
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
