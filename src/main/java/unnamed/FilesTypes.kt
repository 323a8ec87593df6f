package unnamed

import android.net.Uri
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

/** A finished scan waiting for the save dialog: the scanner's PDF and its page count. */
data class PendingScan(@JvmField val uri: Uri, @JvmField val pageCount: Int)

/** A list of strokes (each a list of packed points), or of current-stroke holders. */
class StrokeList : ArrayList<Any?>()

/** The signature pad's drawing: finished strokes and the screen density seen when drawing. */
class SketchState {
    @JvmField val strokes = StrokeList()
    @JvmField var density = 1f
}

/** The stroke being drawn: its points (Offset values). */
class CurrentStroke {
    @JvmField val points = ArrayList<Any?>()
}

object StrokeLists {
    @JvmStatic fun last(list: StrokeList): CurrentStroke = list[list.size - 1] as CurrentStroke
}

/** A page being turned: which page, its start offset, and where the animation starts from. */
open class DragState(@JvmField val index: Int, @JvmField val offset: Long) {
    /** Holds an Offset: the drag position when the turn animation starts (set by PageTurns.finishTurn). */
    @JvmField val originState = MutableState(null)
}

/** The page-turn anchor: page index, start offset, current position (a Offset). */
class PageTurnAnchor(index: Int, offset: Long) : DragState(index, offset) {
    @JvmField val startOffset: Long = offset
    @JvmField val position = MutableState(Offset(offset))
}

internal fun packXY(x: Float, y: Float): Long =
    (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
internal fun xOf(p: Long) = Float.fromBits((p shr 32).toInt())
internal fun yOf(p: Long) = Float.fromBits((p and 0xffffffffL).toInt())

object DragMath {
    /** The offset of a page turned all the way over: x = -distance, y kept. */
    @JvmStatic fun reverseOffset(distance: Float, start: Long): Long = packXY(-distance, yOf(start))
}

/** One animation frame of a page turn: moves the drag from origin to target, lifting it by tilt. */
class DragAnimationFrame(
    private val origin: Long,
    private val target: Long,
    private val drag: DragState,
    private val fixed: Boolean,
    private val tilt: Float,
    private val flingFactor: Float,
    private val maxDistance: Float
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val p = ((p1 as AnimatedValue).current() as Number).toFloat().coerceIn(0f, 1f)
        val x = xOf(origin) + (xOf(target) - xOf(origin)) * p
        val lift = if (fixed) 0f else tilt * maxDistance * 0.1f * Math.sin(Math.PI * p).toFloat()
        val y = yOf(origin) + (yOf(target) - yOf(origin)) * p + lift
        if (drag is PageTurnAnchor) drag.position.value = Offset(packXY(x, y))
        return Unit
    }
}

/**
 * R8 merge: coroutine-context Element defaults (elementGet, elementMinusKey, elementPlus) and the
 * book viewer's page-turn functions. Offsets are packed floats (x high, y low); x runs from
 * +maxOffset (the page lies flat on the right) to -maxOffset (turned over to the left).
 */
object PageTurns {
    @JvmStatic fun elementGet(e: ContextElement, key: ContextKey): ContextElement? = if (e.key == key) e else null
    @JvmStatic fun elementMinusKey(e: ContextElement, key: ContextKey): CoroutineContext = if (e.key == key) EmptyCoroutineContext else e
    @JvmStatic fun elementPlus(e: ContextElement, ctx: CoroutineContext): CoroutineContext {
        if (ctx === EmptyCoroutineContext) return e
        return if (ctx[e.key] != null) ctx else ctx + (e as CoroutineContext)
    }

    /** The page a turn from index reveals, or -1 at the end (pageCount = startOffset). */
    @JvmStatic fun nextPage(pageCount: Int, index: Int, reverse: Boolean): Int {
        val next = if (reverse) index - 1 else index + 1
        return if (next in 0 until pageCount) next else -1
    }

    /** A backward turn starts from the turned-over side. */
    @JvmStatic fun turnedOverOffset(maxOffset: Float, offset: Long): Long = packXY(-maxOffset, yOf(offset))

    /** Keeps a dragged position on the page: x within ±maxOffset, y within 0..snapThreshold. */
    @JvmStatic fun clampDrag(snapThreshold: Float, maxOffset: Float, dragged: Long, target: Long): Long {
        val x = xOf(dragged).coerceIn(-maxOffset, maxOffset)
        val top = Math.max(snapThreshold, 0f)
        val y = if (top == 0f) yOf(target) else yOf(dragged).coerceIn(0f, top)
        return packXY(x, y)
    }

    /** Finishes a turn (forward: over to the left) or lets the page fall back. */
    @JvmStatic fun finishTurn(scope: CoroutineScope, flinging: MutableState, snapThreshold: Float, maxOffset: Float, firstIndex: MutableIntState,
                     targetState: MutableState, anchor: PageTurnAnchor, forward: Boolean, fixed: Boolean) {
        flinging.value = true
        anchor.originState.value = Offset((anchor.position.value as Offset).packedValue)
        CoroutineBuilders.launch(scope, null, ScrollAnimCoroutine(anchor, forward, 1f, fixed, maxOffset, firstIndex,
            targetState, flinging, null), 3)
    }
}
