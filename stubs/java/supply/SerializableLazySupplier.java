// Stand-in for Guava's Suppliers.MemoizingSupplier: memoizes a serializable delegate.
package supply;

import java.io.Serializable;

public final class SerializableLazySupplier implements ValueSupplier, Serializable {
    public final ValueSupplier delegate;
    public transient volatile boolean initialized;
    public transient Object value;

    public SerializableLazySupplier(ValueSupplier delegate) {
        this.delegate = delegate;
    }

    /** The delegate's value, asked of it once. */
    @Override
    public Object get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                }
            }
        }
        return value;
    }
}
