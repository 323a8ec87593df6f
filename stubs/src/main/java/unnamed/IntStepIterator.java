// Stands in for kotlin.ranges.IntProgressionIterator as iterated through its boxed next().
package unnamed;

public class IntStepIterator extends IndexIterator {
    public IntStepIterator(int first, int last, int step) {
        super(first, last, step);
    }
}
