// Stand-in for Guava's Suppliers.NonSerializableMemoizingSupplier: memoizes its delegate.
package supply;

import com.google.common.base.Supplier;

public final class LazySupplier implements Supplier {
    public volatile Supplier delegate;
    public volatile boolean initialized;
    public Object value;

    /** The delegate's value, asked of it once; the delegate is then let go. */
    @Override
    public Object get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                    delegate = null;
                }
            }
        }
        return value;
    }
}
