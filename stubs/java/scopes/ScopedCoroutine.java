// Stand-in for kotlinx.coroutines' ScopeCoroutine: the job of a coroutineScope { } block, which
// runs in its caller's job rather than as an independent one.
package scopes;

import coroutines.CoroutineBase;

public abstract class ScopedCoroutine extends CoroutineBase {
}
