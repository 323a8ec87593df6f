/*
 * Holds one shared zero-length int array for callers that need an empty array.
 */
package unnamed;

public abstract class IntArrayConstants {
    public static final int[] EMPTY_INTS;

    static {
        new MutableIntSet(0);
        EMPTY_INTS = new int[0];
    }
}
