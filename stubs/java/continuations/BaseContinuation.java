// Stand-in for Kotlin's BaseContinuationImpl: a continuation that hands each result on to the one it completes.
package continuations;

import kotlin.coroutines.Continuation;

public abstract class BaseContinuation implements Continuation<Object> {
    public final Continuation completion;

    public BaseContinuation(Continuation completion) {
        this.completion = completion;
    }

    /** Makes the first continuation of a suspend lambda; only lambdas that can be started this way override it. */
    public Continuation create(Object receiver, Continuation completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    @Override
    public void resumeWith(Object result) {
        // Passes the result straight on, whereas Kotlin's runs invokeSuspend first and passes on
        // its outcome.
        completion.resumeWith(result);
    }
}
