// Stands in for Guava's SingletonImmutableSet.
package unnamed;

import java.util.Collections;
import java.util.Iterator;

/**
 * One-element set whose membership, hash code and iteration all derive from element.
 */
public final class SingletonSet extends ImmutableSet {
    public final transient Object element;

    public SingletonSet(Object element) {
        super(0);
        this.element = element;
    }

    @Override
    public boolean contains(Object o) {
        return element.equals(o);
    }

    @Override
    public Iterator iterator() {
        return Collections.singleton(element).iterator();
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public int hashCode() {
        return element.hashCode();
    }
}
