// Stands in for Guava's ImmutableCollection (as shaded in Google SDKs): a read-only collection base.
package unnamed;

import java.util.AbstractCollection;

public abstract class ImmutableCollectionBase extends AbstractCollection {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public ImmutableCollectionBase(int unused) {
    }
}
