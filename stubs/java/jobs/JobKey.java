// Stand-in for kotlinx.coroutines' Job.Key: the context key under which a coroutine's job is kept.
package jobs;

import kotlin.coroutines.CoroutineContext;

public final class JobKey implements CoroutineContext.Key<CoroutineJob> {
    public static final JobKey instance = new JobKey();

    private JobKey() {
    }
}
