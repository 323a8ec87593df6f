// Stands in for kotlin.ranges.RangesKt (until) and the IntRange constructor.
package unnamed;

public final class RangeUtils {
    private RangeUtils() {}

    /** first until end: an empty range when end <= first. */
    public static IndexProgression until(int first, int end) {
        if (end <= Integer.MIN_VALUE) {
            return new IndexRange(1, 0, 1);
        }
        return new IndexRange(first, end - 1, 1);
    }

    /** first until end, as the library's range() reached through iterator(). */
    public static IndexProgression range(int first, int end) {
        return until(first, end);
    }
}
