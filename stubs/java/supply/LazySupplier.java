// Stand-in for Guava's Suppliers.NonSerializableMemoizingSupplier: memoizes its delegate.
package supply;

public final class LazySupplier implements ValueSupplier {
    public volatile ValueSupplier delegate;
}
