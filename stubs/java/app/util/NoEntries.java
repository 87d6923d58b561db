// Stand-in for Kotlin's EmptyMap (emptyMap()): the shared empty read-only map.
package app.util;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

public final class NoEntries extends AbstractMap implements Serializable {
    public static final NoEntries INSTANCE = new NoEntries();

    private NoEntries() {
    }

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
