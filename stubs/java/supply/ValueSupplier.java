// Stand-in for Guava's Supplier (the copy shaded into the Google SDKs).
package supply;

public interface ValueSupplier {
    Object get();
}
