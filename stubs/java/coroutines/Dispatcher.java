// Stand-in for kotlinx.coroutines' CoroutineDispatcher: the interceptor that runs continuations on its threads.
package coroutines;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

public abstract class Dispatcher implements ContinuationInterceptor {
    public abstract void dispatch(CoroutineContext context, Runnable block);
}
