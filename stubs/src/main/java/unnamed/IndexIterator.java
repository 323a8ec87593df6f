// Stands in for kotlin.ranges.IntProgressionIterator, with the hasNext state as public fields.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class IndexIterator implements Iterator<Integer> {
    public boolean hasNext;
    public boolean hasMore;
    private final int last;
    private final int step;
    private int next;

    public IndexIterator(int first, int last, int step) {
        this.last = last;
        this.step = step;
        this.hasNext = step > 0 ? first <= last : first >= last;
        this.hasMore = this.hasNext;
        this.next = this.hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    public int nextInt() {
        int value = next;
        if (value == last) {
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            hasNext = false;
            hasMore = false;
        } else {
            next += step;
        }
        return value;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
