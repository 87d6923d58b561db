// Stand-in for kotlinx.coroutines' SafeCollector: a flow collector that remembers the coroutine
// context it was created in, against which every emission's context is checked.
package collect;

import kotlin.coroutines.CoroutineContext;

public class ContextHolder {
    public final CoroutineContext context;

    public ContextHolder(CoroutineContext context) {
        this.context = context;
    }
}
