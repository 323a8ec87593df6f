// Stands in for the library roles R8 merged into ModeHandler: Compose's SnapshotMutationPolicy,
// ContentScale and Arrangement types, and datatransport's TransportContext, Priority, PriorityMapping
// and SQLiteEventStore.Function (ModeHandler.apply, TransportContextStore.apply).
package unnamed

/** SnapshotMutationPolicy. */
interface SnapshotMutationPolicy { fun equivalent(o: Any?, o1: Any?): Boolean }

/** ContentScale (computeScale is no override). */
interface ContentScale

/** Arrangement.Horizontal. */
interface HorizontalArrangement {
    fun getSpacing(): Float
    fun arrange(scope: Density, totalSize: Int, sizes: IntArray, layoutDirection: LayoutDirection, positions: IntArray)
}

/** Arrangement.Vertical. */
interface VerticalArrangement {
    fun getSpacing(): Float
    fun arrange(totalSize: Int, scope: Density, sizes: IntArray, positions: IntArray)
}

/** Arrangement.HorizontalOrVertical. */
interface HorizontalOrVerticalArrangement

/** The mutation policy objects of ModeHandler's companion. */
class sm1(@JvmField val mode: Int)

class hc2

/** SQLiteEventStore.Function. */
interface DatabaseFunction { fun apply(o: Any?): Any? }

/** datatransport Priority. */
enum class Priority { DEFAULT, VERY_LOW, HIGHEST }

/** datatransport TransportContext. */
class TransportContext(@JvmField val backendName: String, @JvmField val extras: ByteArray?, @JvmField val priority: Priority)

/** datatransport PriorityMapping: 0 DEFAULT, 1 VERY_LOW, 2 HIGHEST. */
object PriorityMapping {
    @JvmStatic fun valueOf(value: Int): Priority = Priority.entries.getOrNull(value) ?: throw IllegalArgumentException("Unknown Priority for value $value")
    @JvmStatic fun toValue(priority: Priority): Int = priority.ordinal
}

