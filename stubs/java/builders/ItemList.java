// Stand-in for Kotlin's ListBuilder (buildList): a growable list that is frozen once it is built.
package builders;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

/**
 * Only get, size and add are implemented here. set and remove throw UnsupportedOperationException
 * from AbstractList even before freezing, unlike Kotlin's ListBuilder.
 */
public final class ItemList extends AbstractList implements RandomAccess {
    /** The shared frozen empty list that an empty build returns. */
    public static final ItemList EMPTY = new ItemList(0);

    static {
        EMPTY.frozen = true;
    }

    private Object[] items;
    public int count;
    public boolean frozen;

    public ItemList(int capacity) {
        this.items = new Object[capacity];
    }

    /** A frozen list can no longer be changed. */
    public void checkWritable() {
        if (frozen) throw new UnsupportedOperationException();
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= count) throw new IndexOutOfBoundsException("index: " + index + ", size: " + count);
        return items[index];
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public void add(int index, Object element) {
        checkWritable();
        if (index < 0 || index > count) throw new IndexOutOfBoundsException("index: " + index + ", size: " + count);
        if (count == items.length) items = Arrays.copyOf(items, Math.max(4, count * 2));
        System.arraycopy(items, index, items, index + 1, count - index);
        items[index] = element;
        count++;
        modCount++;
    }
}
