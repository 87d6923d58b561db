// Stand-in for androidx.webkit's BoundaryInterfaceReflectionUtil.castToSuppLibClass: wraps a WebView-side
// invocation handler in a proxy of the given boundary interface.
package boundary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class BoundaryCasts {
    private BoundaryCasts() {
    }

    public static Object cast(Class type, InvocationHandler handler) {
        if (handler == null) return null;
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, handler);
    }
}
