// Stand-in for kotlinx.coroutines' AbstractCoroutine: a job that is also the continuation of its coroutine and
// completes once.
package coroutines;

import jobs.JobBase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class CoroutineBase extends JobBase implements Continuation<Object> {
    /** The coroutine's context; a coroutine without a parent context has its own job as its context. */
    public CoroutineContext context = this;
    public boolean completing;
    public Object state;

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    /** AbstractCoroutine.resumeWith: the coroutine's body ended with this result, which becomes the job's final state. */
    @Override
    public void resumeWith(Object result) {
        // Unlike kotlinx.coroutines, the result is stored unconverted, children are not awaited
        // and afterResume is never called.
        makeCompleting(result);
    }

    /** JobSupport.makeCompletingOnce: takes the proposed final state, or tells that the job is already completing. */
    public synchronized Object makeCompleting(Object proposed) {
        if (completing) return JobStates.ALREADY_COMPLETING;
        completing = true;
        state = proposed;
        return proposed;
    }
}
