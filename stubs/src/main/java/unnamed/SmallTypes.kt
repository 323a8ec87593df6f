// Stands in for small library types the first commit's fragments name: androidx.collection's
// MutableIntSet, a kotlinx/Compose node base (BaseNode), kotlinx's NodeList (ExpandState), the
// unidentified renderer factory's types, and Guava's Sets.hashCodeImpl (SetHashing).
package unnamed

/** MutableIntSet(initialCapacity). */
class MutableIntSet(@JvmField val initialCapacity: Int)

open class BaseNode

open class ExpandState

interface RenderContext
interface RenderLocation
interface Renderer
class DefaultRenderer : Renderer
interface RendererSource { fun create(context: RenderContext, location: RenderLocation): Renderer }

object SetHashing {
    /** The sum of the elements' hash codes (0 for null), as Set.hashCode specifies. */
    @JvmStatic
    fun hashCodeOf(set: Set<*>): Int {
        var h = 0
        for (e in set) h += e?.hashCode() ?: 0
        return h
    }
}
