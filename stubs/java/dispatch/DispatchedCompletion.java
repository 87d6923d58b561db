// Stand-in for kotlinx.coroutines' DispatchedContinuation: resumes its continuation through the dispatcher.
package dispatch;

import continuations.ContextContinuation;
import coroutines.Dispatcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class DispatchedCompletion implements Continuation<Object> {
    public final Dispatcher dispatcher;
    public final ContextContinuation continuation;

    public DispatchedCompletion(Dispatcher dispatcher, ContextContinuation continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        // Always dispatches, unlike kotlinx.coroutines, which resumes without dispatch when
        // isDispatchNeeded is false.
        dispatcher.dispatch(getContext(), () -> continuation.resumeWith(result));
    }
}
