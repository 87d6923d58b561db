/*
 * Builds insertion-ordered maps from Kotlin pairs. initialCapacity sizes the LinkedHashMap so the
 * pairs fit at the default 0.75 load factor.
 */
package app.util;

import kotlin.collections.MapsKt;
import base.MapHelpersBase;

import kotlin.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapBuilder extends MapHelpersBase {
    // Capacity that holds the given number of entries at a 0.75 load factor.
    public static int initialCapacity(int i) {
        if (i < 0) {
            return i;
        }
        if (i < 3) {
            return i + 1;
        }
        if (i < 1073741824) {
            // Example: 4 entries give 4 / 0.75 + 1 = 6.33, truncated to 6.
            return (int) ((i / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static Map mapOf(Pair... pairArr) {
        if (pairArr.length <= 0) {
            return MapsKt.emptyMap();
        }
        Map linkedHashMap = new LinkedHashMap(initialCapacity(pairArr.length));
        for (Pair bundle2 : pairArr) {
            // A repeated key overwrites the earlier value but keeps its first position.
            linkedHashMap.put(bundle2.getFirst(), bundle2.getSecond());
        }
        return linkedHashMap;
    }
}
