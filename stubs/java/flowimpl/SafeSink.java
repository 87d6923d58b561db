// Stand-in for kotlinx.coroutines' SafeCollector: wraps a sink for one collection in the collector's context
// (ModeShader's context check reads its `context`).
// Serializable as the real one is (a ContinuationImpl), which ModeShader's Serializable payload needs.
package flowimpl;

import flow.Sink;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;

/**
 * Unlike SafeCollector, this stub emits nothing and checks no context; it only holds both.
 */
public class SafeSink implements Sink, Serializable {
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
