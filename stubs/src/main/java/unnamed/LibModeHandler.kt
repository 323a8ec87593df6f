// Stands in for the library roles R8 merged into ModeHandler: Compose's SnapshotMutationPolicy,
// ContentScale and Arrangement types, and datatransport's TransportContext, Priority, PriorityMapping,
// SQLiteEventStore.Function and EventStoreConfig (ModeHandler.apply, TransportContextStore.apply).
package unnamed

/** SnapshotMutationPolicy. */
interface hu1 { fun d(o: Any?, o1: Any?): Boolean }

/** ContentScale (computeScale is no override). */
interface uk1

/** Arrangement.Horizontal. */
interface vu {
    fun a(): Float
    fun b(scope: Density, totalSize: Int, sizes: IntArray, layoutDirection: LayoutDirection, positions: IntArray)
}

/** Arrangement.Vertical. */
interface dc0 {
    fun a(): Float
    fun c(totalSize: Int, scope: Density, sizes: IntArray, positions: IntArray)
}

/** Arrangement.HorizontalOrVertical. */
interface pe

/** The mutation policy objects of ModeHandler's companion. */
class sm1(@JvmField val mode: Int)

class hc2
class uw0(@JvmField val value: Int)
object vm1 { @JvmField val a = Any() }
class x21

/** SQLiteEventStore.Function. */
interface ew1 { fun apply(o: Any?): Any? }
interface DatabaseFunction : ew1

/** datatransport Priority; `i` is DEFAULT. */
enum class wk1 {
    DEFAULT, VERY_LOW, HIGHEST;
    companion object { @JvmField val i = DEFAULT }
}

/** datatransport TransportContext. */
class TransportContext(@JvmField val backendName: String, @JvmField val extras: ByteArray?, @JvmField val priority: wk1)
typealias sg = TransportContext

/** datatransport PriorityMapping: 0 DEFAULT, 1 VERY_LOW, 2 HIGHEST. */
object PriorityMapping {
    @JvmStatic fun b(value: Int): wk1 = wk1.entries.getOrNull(value) ?: throw IllegalArgumentException("Unknown Priority for value $value")
    @JvmStatic fun toValue(priority: wk1): Int = priority.ordinal
}
typealias oe1 = PriorityMapping

/** datatransport EventStoreConfig. */
class EventStoreSettings(
    @JvmField val maxStorageSizeInBytes: Long, @JvmField val loadBatchSize: Int,
    @JvmField val criticalSectionEnterTimeoutMs: Int, @JvmField val eventCleanUpAge: Long,
    @JvmField val maxBlobByteSizePerRow: Int)

object EventStore {
    @JvmField val DEFAULT_SETTINGS = EventStoreSettings(10L * 1024 * 1024, 200, 10000, 7L * 24 * 60 * 60 * 1000, 80 * 1024)
}
