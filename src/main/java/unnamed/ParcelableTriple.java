/*
 * Parcelable value object made of a required ParcelableValue, an optional label and an int count.
 * It is written in the SafeParcel format, with fields 1 to 3 framed by an object header. CREATOR
 * rebuilds instances on the reading side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;

public final class ParcelableTriple extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableTriple> CREATOR =
            new ParcelCreator(6);
    public final ParcelableValue primary;
    public final String label;
    public final int count;

    /**
     * Only primary is checked for null; label may be null and count may be any int.
     */
    public ParcelableTriple(ParcelableValue primary, String label, int count) {
        Preconditions.checkNotNull(primary);
        this.primary = primary;
        this.label = label;
        this.count = count;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ParcelableTriple)) {
            return false;
        }

        ParcelableTriple otherTriple = (ParcelableTriple) other;
        return Objects.equals(primary, otherTriple.primary)
                && Objects.equals(label, otherTriple.label)
                && count == otherTriple.count;
    }

    /**
     * Only primary and label are hashed; count is left out, which still gives equal hashes to
     * triples that equals accepts.
     */
    @Override
    public final int hashCode() {
        Object[] fields = new Object[]{primary, label};
        return Arrays.hashCode(fields);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned start position is passed to finishObjectHeader at the end, which fills in
        // the object's total length, so every field must be written between the two calls.
        int tripleStart = SafeParcelWriter.beginObjectHeader(20293, out);

        // Field 1: primary
        SafeParcelWriter.writeParcelable(out, 1, primary, flags);

        // Field 2: label String
        SafeParcelWriter.writeString(out, 2, label);

        // Field 3: count int
        int fieldType = 4;
        // count has no SafeParcelWriter helper call here, so its field header is written by hand
        // and must come right before the raw int.
        SafeParcelWriter.writeHeader(out, 3, fieldType);
        out.writeInt(count);

        // End
        SafeParcelWriter.finishObjectHeader(tripleStart, out);
    }
}
