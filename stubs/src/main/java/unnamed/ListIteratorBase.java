// Stands in for Guava's UnmodifiableListIterator: a list iterator that cannot change its list.
package unnamed;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class ListIteratorBase implements ListIterator {
    private final List list;
    private int position;

    public ListIteratorBase(List list, int position) {
        this.list = list;
        this.position = position;
    }

    public boolean hasNext() { return position < list.size(); }
    public boolean hasPrevious() { return position > 0; }
    public int nextIndex() { return position; }
    public int previousIndex() { return position - 1; }

    public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        return list.get(position++);
    }

    public Object previous() {
        if (!hasPrevious()) throw new NoSuchElementException();
        return list.get(--position);
    }

    public final void remove() { throw new UnsupportedOperationException(); }
    public final void set(Object o) { throw new UnsupportedOperationException(); }
    public final void add(Object o) { throw new UnsupportedOperationException(); }
}
