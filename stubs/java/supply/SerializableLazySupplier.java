// Stand-in for Guava's Suppliers.MemoizingSupplier: memoizes a serializable delegate.
package supply;

import java.io.Serializable;

public final class SerializableLazySupplier implements ValueSupplier, Serializable {
    public final ValueSupplier delegate;

    public SerializableLazySupplier(ValueSupplier delegate) {
        this.delegate = delegate;
    }
}
