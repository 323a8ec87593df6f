// Stands in for Guava's RegularImmutableSet: the elements plus an open-addressing hash table of them.
package unnamed;

import java.util.Arrays;
import java.util.Iterator;

public final class HashTableSet extends ImmutableSet {
    public static final HashTableSet EMPTY = new HashTableSet(0, 0, 0, ImmutableCollectionBase.EMPTY_ARRAY, ImmutableCollectionBase.EMPTY_ARRAY);
    public final transient int cachedHash;
    public final transient int mask;
    public final transient int size;
    public final transient Object[] elements;
    public final transient Object[] table;

    public HashTableSet(int hash, int mask, int size, Object[] elements, Object[] table) {
        super(0);
        this.cachedHash = hash;
        this.mask = mask;
        this.size = size;
        this.elements = elements;
        this.table = table;
    }

    @Override
    public boolean contains(Object o) {
        if (o == null || table.length == 0) {
            return false;
        }
        for (int i = Integer.rotateLeft(o.hashCode() * -862048943, 15) * 461845907; ; i++) {
            Object e = table[i & mask];
            if (e == null) {
                return false;
            }
            if (e.equals(o)) {
                return true;
            }
        }
    }

    @Override
    public Iterator iterator() {
        return Arrays.asList(elements).subList(0, size).iterator();
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public int hashCode() {
        return cachedHash;
    }
}
