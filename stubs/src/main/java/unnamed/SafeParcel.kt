// Stands in for Play services' safe-parcelable pieces: AbstractSafeParcelable, SafeParcelWriter, the
// merged Parcelable.Creator and Preconditions.checkNotNull.
package unnamed

import android.os.Parcel
import android.os.Parcelable

/** AbstractSafeParcelable. */
abstract class AbstractSafeParcelable : Parcelable {
    override fun describeContents() = 0
}

/**
 * The parcelable that ParcelableTriple carries first: its type is named nowhere else, so here it is
 * the plainest safe-parcelable value, one string (field 1), that ParcelCreator(6) can read back.
 */
class ParcelableValue(@JvmField val value: String?) : AbstractSafeParcelable() {
    override fun writeToParcel(p: Parcel, flags: Int) {
        val start = SafeParcelWriter.beginObjectHeader(20293, p)
        SafeParcelWriter.writeString(p, 1, value)
        SafeParcelWriter.finishObjectHeader(start, p)
    }
    override fun equals(other: Any?) = other is ParcelableValue && other.value == value
    override fun hashCode() = value.hashCode()
}

object Preconditions {
    @JvmStatic fun checkNotNull(o: Any?): Any = o ?: throw NullPointerException("null reference")
}

/** SafeParcelWriter: each field is a header (size << 16 | id, or 0xFFFF marker + int size) and its data. */
object SafeParcelWriter {
    @JvmStatic fun writeHeader(p: Parcel, id: Int, size: Int) {
        if (size >= 0xFFFF) { p.writeInt(-0x10000 or id); p.writeInt(size) } else p.writeInt((size shl 16) or id)
    }
    private fun begin(p: Parcel, id: Int): Int { p.writeInt(-0x10000 or id); p.writeInt(0); return p.dataPosition() }
    private fun finish(p: Parcel, start: Int) {
        val end = p.dataPosition()
        p.setDataPosition(start - 4); p.writeInt(end - start); p.setDataPosition(end)
    }
    @JvmStatic fun beginObjectHeader(id: Int, p: Parcel) = begin(p, id)
    @JvmStatic fun finishObjectHeader(start: Int, p: Parcel) = finish(p, start)
    @JvmStatic fun writeString(p: Parcel, id: Int, s: String?) {
        if (s != null) { val start = begin(p, id); p.writeString(s); finish(p, start) }
    }
    @JvmStatic fun writeParcelable(p: Parcel, id: Int, v: Parcelable?, flags: Int) {
        if (v != null) { val start = begin(p, id); v.writeToParcel(p, flags); finish(p, start) }
    }
    @JvmStatic fun writeList(p: Parcel, id: Int, list: List<*>?) {
        if (list != null) { val start = begin(p, id); p.writeList(list); finish(p, start) }
    }
}

/** SafeParcelReader: reads one object (header 20293), handing each field's id to onField at its data. */
internal fun readObject(p: Parcel, onField: (Int) -> Unit) {
    val header = p.readInt()
    val size = if (header ushr 16 == 0xFFFF) p.readInt() else header ushr 16
    if (header and 0xFFFF != 20293) throw IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header))
    val end = p.dataPosition() + size
    while (p.dataPosition() < end) {
        val h = p.readInt()
        val n = if (h ushr 16 == 0xFFFF) p.readInt() else h ushr 16
        val next = p.dataPosition() + n
        onField(h and 0xFFFF)
        p.setDataPosition(next)
    }
}

/** The merged Parcelable.Creator: 25 reads an UnorderedList, 6 a ParcelableTriple. */
class ParcelCreator<T>(@JvmField val id: Int) : Parcelable.Creator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(p: Parcel): T {
        var items = ArrayList<Any?>()
        var value: ParcelableValue? = null
        var label: String? = null
        var count = 0
        readObject(p) { field ->
            when {
                id == 25 && field == 1 -> items = p.readArrayList(javaClass.classLoader) as ArrayList<Any?>
                field == 1 -> { var v: String? = null; readObject(p) { if (it == 1) v = p.readString() }; value = ParcelableValue(v) }
                field == 2 -> label = p.readString()
                field == 3 -> count = p.readInt()
            }
        }
        return (if (id == 25) UnorderedList(items) else ParcelableTriple(value, label, count)) as T
    }
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T> = arrayOfNulls<Any>(size) as Array<T>
}
