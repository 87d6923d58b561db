// Stand-in for Guava's Suppliers.MemoizingSupplier: memoizes a serializable delegate.
package supply;

import com.google.common.base.Supplier;

import java.io.Serializable;

public final class SerializableLazySupplier implements Supplier, Serializable {
    public final Supplier delegate;
    public transient volatile boolean initialized;
    public transient Object value;

    public SerializableLazySupplier(Supplier delegate) {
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
