// Stand-in for Kotlin's collectionSizeOrDefault(Iterable, 10): a collection's size, else 10.
package app.util;

import java.util.Collection;

public final class IterableSizes {
    private IterableSizes() {
    }

    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
