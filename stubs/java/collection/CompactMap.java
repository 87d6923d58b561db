// Stand-in for androidx.collection's ArrayMap, built through its default-argument constructor (capacity, mask).
package collection;

import java.util.HashMap;

public final class CompactMap<K, V> extends HashMap<K, V> {
    public CompactMap(int capacity, int mask) {
        super(capacity);
    }
}
