// Stand-in for kotlinx.coroutines' JobSupport: the base of every job, holding the handle that links
// it to its parent (read through the field updater parentHandle).
package jobs;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class JobBase implements CoroutineJob {
    public static final AtomicReferenceFieldUpdater parentHandle =
            AtomicReferenceFieldUpdater.newUpdater(JobBase.class, Object.class, "_parentHandle");

    /** A ChildLink to the parent job, or null for a root job. */
    public volatile Object _parentHandle;

    @Override
    public final kotlin.coroutines.CoroutineContext.Key getKey() {
        return JobKey.instance;
    }
}
