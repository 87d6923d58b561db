// Stand-in for kotlinx.coroutines' JobSupport: the base of every job, holding the handle that links
// it to its parent (read through the field updater parentHandle). A job is a context element of its
// own: looked up, folded and combined as Kotlin's CoroutineContext.Element does it.
package jobs;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Unlike JobSupport, this base keeps no state beyond the parent handle: no children, completion or
 * cancellation.
 */
public abstract class JobBase implements CoroutineJob {
    public static final AtomicReferenceFieldUpdater parentHandle =
            AtomicReferenceFieldUpdater.newUpdater(JobBase.class, Object.class, "_parentHandle");

    /** A ChildLink to the parent job, or null for a root job. */
    public volatile Object _parentHandle;

    @Override
    public final CoroutineContext.Key getKey() {
        return JobKey.instance;
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
