/*
 * A two-argument function whose mode selects its job. Mode 0 maps a vertical position t to a
 * colour between a ThemeColor's primary and secondary colours, and buildPatch passes it to
 * createPatch as the gradient. Any other mode acts as a fold step over a coroutine context. It
 * counts the elements that match the context held by a SafeSink, and it throws when a flow emits
 * from an unrelated job.
 */
package app.game;

import flowimpl.SafeSink;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;
import jobs.ChildLink;
import jobs.CoroutineJob;
import jobs.JobBase;
import jobs.JobKey;
import scopes.ScopedCoroutine;

import java.io.Serializable;

public final class ModeShader implements Function2 {
    public final Serializable payload;
    public final int mode;

    public ModeShader(int mode, Serializable payload) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.mode) {
            case 0: {
                // Only the second argument is read; TrailShader passes the row divided by the face
                // height as a Float, so t = 0.5 gives the midpoint colour.
                float t = (Float) second;
                return ShaderUtils.mixColor(t, ((ThemeColor) payload).primary, ((ThemeColor) payload).secondary);
            }
            default: {
                // first is the running count and second is the context element being checked.
                int count = (Integer) first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                CoroutineContext.Key key = element.getKey();
                CoroutineContext.Element existing = ((SafeSink) payload).context.get(key);
                if (key == JobKey.instance) {
                    // the emitting job must be the collector's job or lie below it through scoped coroutines only
                    CoroutineJob expected = (CoroutineJob) existing;
                    CoroutineJob current = (CoroutineJob) element;
                    // Each step moves from a scoped coroutine to its parent through parentHandle,
                    // and a plain job or a null parent ends the walk; a scoped child of the
                    // expected job matches after one step.
                    while (true) {
                        CoroutineJob parent = null;
                        if (current == null) {
                            break;
                        }
                        if (current == expected || !(current instanceof ScopedCoroutine)) {
                            break;
                        }
                        ChildLink handle = (ChildLink) JobBase.parentHandle.get((ScopedCoroutine) current);
                        if (handle != null) {
                            parent = handle.getParent();
                        }
                        current = parent;
                    }
                    if (current != expected) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + current + ", expected child of " + expected + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // A collector with no job adds nothing to the count for this key.
                    if (expected != null) {
                        count++;
                    }
                } else if (element != existing) {
                    // MIN_VALUE marks a mismatch, and later increments in the same fold leave it
                    // far below any element count.
                    count = Integer.MIN_VALUE;
                } else {
                    count++;
                }
                return count;
            }
        }
    }
}
