// Stand-in for kotlinx.coroutines' SafeCollector: wraps a sink for one collection in the collector's context
// (also named collect.ContextHolder).
package flowimpl;

import flow.Sink;

import kotlin.coroutines.CoroutineContext;

public class SafeSink implements Sink {
    public Sink collector;
    public CoroutineContext context;

    public SafeSink(Sink collector, CoroutineContext context) {
        this.collector = collector;
        this.context = context;
    }

    /** Ends the collection: the wrapped sink and its context are let go. */
    public void release() {
        collector = null;
        context = null;
    }
}
