/*
 * Base of an immutable set family. The copyOf factory removes duplicates from an array and chooses
 * an empty set, a single-element set or an open-addressed hash table. chooseTableSize keeps the
 * table a power of two that stays under 70 percent full. copyOf moves the unique elements to the
 * front of the caller's array, so that array is changed in place. equals follows Set rules and has
 * a fast reject for two hash-table sets, and asList caches a list view built from toArray.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

public abstract class ImmutableSet extends ImmutableCollectionBase implements Set {
    public static final int ZERO;
    public transient ImmutableArrayList asListCache;

    static {
        ZERO = 0;
    }

    /**
     * Only the first count entries of elements are read; a count of 0 returns the shared empty set
     * and a count of 1 returns a singleton.
     */
    public static ImmutableSet copyOf(Object[] elements, int count) {
        if (count == 0) {
            return HashTableSet.EMPTY;
        }
        if (count != 1) {
            int tableSize = chooseTableSize(count);
            Object[] table = new Object[tableSize];
            int mask = tableSize - 1;
            int hashSum = 0;
            int uniques = 0;
            for (int index = 0; index < count; index++) {
                Object element = elements[index];
                // A null element fails through ErrorReporter.nullPointer with its index in the
                // message.
                if (element == null) {
                    ErrorReporter.nullPointer(OutlinedHelpers.concat("at index ", index));
                    return null;
                }
                int hashCode = element.hashCode();
                // The hash is multiplied, rotated left 15 bits and multiplied again to spread it
                // before it is masked to a slot.
                int smeared = Integer.rotateLeft((int) (((long) hashCode) * -862048943), 15) * 461845907;
                while (true) {
                    int slot = smeared & mask;
                    Object existing = table[slot];
                    if (existing == null) {
                        // uniques never exceeds index, so writing a new element at position
                        // uniques cannot overwrite an element that has not been read yet.
                        elements[uniques] = element;
                        table[slot] = element;
                        hashSum += hashCode;
                        uniques++;
                        break;
                    } else if (existing.equals(element)) {
                        break;
                    } else {
                        // Collisions use linear probing: the next slot is tried until an empty
                        // slot or an equal element is found. The table stays under 70 percent
                        // full, so an empty slot exists.
                        smeared++;
                    }
                }
            }
            // Entries after the unique elements are cleared, so the array holds only the elements
            // that were kept.
            Arrays.fill(elements, uniques, count, null);
            if (uniques == 1) {
                Object only = elements[0];
                Objects.requireNonNull(only);
                return new SingletonSet(only);
            }
            int halfSize = tableSize / 2;
            // Many duplicates can leave the table too large; if the unique count fits a table
            // under half the size, the set is rebuilt from the compacted prefix. Example: 8 inputs
            // with 2 uniques choose a table of 16, half is 8, chooseTableSize(2) is 4, so the set
            // is rebuilt with a table of 4.
            if (chooseTableSize(uniques) < halfSize) {
                return copyOf(elements, uniques);
            }
            if (uniques > 0) {
                // The caller's array is kept as the element store, with entries past uniques set
                // to null.
                return new HashTableSet(hashSum, mask, uniques, elements, table);
            }
            return new HashTableSet(hashSum, mask, uniques, Arrays.copyOf(elements, uniques), table);
        }
        Object single = elements[0];
        Objects.requireNonNull(single);
        return new SingletonSet(single);
    }

    public static int chooseTableSize(int size) {
        // Sizes below 2 count as 2. The loop doubles from the highest power of two below max until
        // 70 percent of it reaches max. Example: 10 starts at 8, doubles to 16, and 11.2 is not
        // below 10, so 16 is returned.
        int max = Math.max(size, 2);
        if (max < 751619276) {
            int highestOneBit = Integer.highestOneBit(max - 1);
            do {
                highestOneBit += highestOneBit;
            } while (((double) highestOneBit) * 0.7d < ((double) max));
            return highestOneBit;
        } else if (max < 1073741824) {
            return 1073741824;
        } else {
            ErrorReporter.throwIllegalArgument("collection too large");
            return 0;
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ImmutableSet) {
            ImmutableSet immutableSet = (ImmutableSet) obj;
            // Two hash-table sets with different cached hashes cannot be equal, so they are
            // rejected without checking elements.
            if ((this instanceof HashTableSet) && (immutableSet instanceof HashTableSet) && ((HashTableSet) this).cachedHash != obj.hashCode()) {
                return false;
            }
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set set = (Set) obj;
        try {
            // Equal sizes and containing all of the other's elements mean equal;
            // NullPointerException or ClassCastException from the check counts as not equal.
            if (size() != set.size() || !containsAll(set)) {
                return false;
            }
            return true;
        } catch (NullPointerException | ClassCastException unused) {
            return false;
        }
    }

    public ImmutableArrayList asList() {
        // The list view is built on the first call and reused after that; the field is transient,
        // so it is not serialized.
        ImmutableArrayList list = this.asListCache;
        if (list != null) {
            return list;
        }
        ImmutableArrayList createdList = createAsList();
        this.asListCache = createdList;
        return createdList;
    }

    public int hashCode() {
        return SetHashing.hashCodeOf(this);
    }

    public ImmutableArrayList createAsList() {
        Object[] array = toArray(ImmutableCollectionBase.EMPTY_ARRAY);
        return ImmutableArrayList.fromArray(array, array.length);
    }

    public ImmutableSet(int i) {
        super(i);
    }
}
