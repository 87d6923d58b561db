// Stand-in for kotlinx.coroutines' Job: the context element of a running coroutine.
package jobs;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineJob extends CoroutineContext.Element {
}
