// Stand-in for Guava's Lists.RandomAccessReverseList: a reversed view that keeps the RandomAccess marker.
package views;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessListView extends ListView implements RandomAccess {
    public RandomAccessListView(List backing) {
        super(backing);
    }
}
