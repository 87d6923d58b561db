// Stand-in for Kotlin's collection copies (toMutableList, toList).
package app.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class CollectionCopies {
    private CollectionCopies() {
    }

    /** A new mutable list (an ArrayList) with the elements in order. */
    public static List toMutableList(Collection collection) {
        return new ArrayList(collection);
    }

    /** A read-only copy of the elements in order. */
    public static List toList(Iterable iterable) {
        ArrayList copy = new ArrayList();
        for (Object item : iterable) {
            copy.add(item);
        }
        return Collections.unmodifiableList(copy);
    }
}
