/*
 * Kotlin one-argument function that tests an element against a held collection, or trims a list to
 * it, as mode selects; it always returns a boxed Boolean.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class CollectionPredicate implements Function1<Object, Object> {
    public final int mode;
    public final Collection collection;

    public CollectionPredicate(int mode, Collection collection) {
        this.mode = mode;
        this.collection = collection;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean retainAll;
        switch (mode) {
            case 0:
                retainAll = this.collection.contains(obj);
                break;
            case 1:
                retainAll = this.collection.contains(obj);
                break;
            // Any other mode treats the argument as a List and keeps only the elements also in the
            // collection; the result says whether that list changed.
            default:
                retainAll = ((List) obj).retainAll(this.collection);
                break;
        }
        return Boolean.valueOf(retainAll);
    }
}
