// Stands in for Guava's ImmutableList / RegularImmutableList: a read-only list over an array prefix.
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

public class ImmutableArrayList extends AbstractList implements RandomAccess {
    public static final ImmutableArrayList EMPTY = new ImmutableArrayList(ImmutableCollectionBase.EMPTY_ARRAY, 0);
    public final transient Object[] array;
    public final transient int size;

    public ImmutableArrayList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    public static ImmutableArrayList fromArray(Object[] array, int size) {
        return size == 0 ? EMPTY : new ImmutableArrayList(array, size);
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= size) {
            // A negative index also gets this "must be less than size" message, unlike Guava's
            // checkElementIndex, which says it "must not be negative".
            throw new IndexOutOfBoundsException("index (" + index + ") must be less than size (" + size + ")");
        }
        return array[index];
    }

    @Override
    public int size() {
        return size;
    }
}
