/*
 * A parcelable list whose equality ignores order and duplicate counts, written to a parcel as a
 * single list field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class UnorderedList extends AbstractSafeParcelable {

    public static final Parcelable.Creator<UnorderedList> CREATOR = new ParcelCreator(25);

    public final List items;

    public UnorderedList(ArrayList arrayList) {
        Preconditions.checkNotNull(arrayList);
        this.items = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof UnorderedList) {
            List list = ((UnorderedList) obj).items;
            List list2 = this.items;
            // Mutual containsAll means [a, a, b] equals [b, a].
            return list2.containsAll(list) && list.containsAll(list2);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing a HashSet of the items gives lists that compare equal the same hash, whatever
        // their order or duplicates.
        HashSet hashSet = new HashSet(this.items);
        return Arrays.hashCode(new Object[]{hashSet});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The list is written as field 1 inside an object header, and the header's position is
        // passed back to finish it with its final size.
        int header = SafeParcelWriter.beginObjectHeader(20293, parcel);
        SafeParcelWriter.writeList(parcel, 1, this.items);
        SafeParcelWriter.finishObjectHeader(header, parcel);
    }
}
