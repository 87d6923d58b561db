// Stand-in for Guava's Lists.ReverseList: the given list read back to front.
package views;

import java.util.AbstractList;
import java.util.List;

public class ListView extends AbstractList {
    public final List backing;

    public ListView(List backing) {
        this.backing = backing;
    }

    @Override
    public Object get(int index) {
        return backing.get(backing.size() - 1 - index);
    }

    @Override
    public int size() {
        return backing.size();
    }
}
