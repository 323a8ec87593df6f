// Stands in for Compose pointer input (AwaitPointerEventScope, awaitFirstDown, PointerInputChange,
// PointerEvent, PointerEventPass, VelocityTracker with its samples, Velocity, Offset, PointerId) and for
// the drawing scope of Canvas (DrawingScope, PathHolder, StrokeStyle, ...); the canvas is a small
// custom View fed by an OnTouch handler.
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import java.util.ArrayDeque
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** PointerInputChange: id, uptime, position (packed), pressed, previous pressed; consume(). */
class PointerInputChange(@JvmField val id: Long, @JvmField val uptimeMillis: Long, @JvmField val position: Long, @JvmField val pressed: Boolean, @JvmField val previousPressed: Boolean) {
    @JvmField var consumed = false
    fun consume() { consumed = true }
}

/** PointerEvent: its changes. */
class PointerEvent(@JvmField val changes: List<PointerInputChange>)

/** PointerEventPass. */
enum class PointerEventPass { Initial, Main, Final }

/** PointerId equality. */
object PointerId { @JvmStatic fun areEqual(x: Long, y: Long): Boolean = x == y }

/** ViewConfiguration of the pointer scope: the touch slop in px. */
class UiViewConfiguration(@JvmField val slop: Float) { fun getTouchSlop(): Float = slop }

/** AwaitPointerEventScope: awaitPointerEvent(pass, cont) awaits the next event. */
class AwaitPointerEventScope(@JvmField val slop: Float) {
    private val queue = ArrayDeque<PointerEvent>()
    private var waiter: Continuation<Any?>? = null
    @JvmField var taken = 0

    /**
     * The pass is ignored and each event is handed out once, in arrival order. In Compose each
     * event goes through the Initial, Main and Final passes, and this call resumes only in the
     * pass it names.
     */
    fun awaitPointerEvent(pass: Any?, cont: Any?): Any? {
        val ev = queue.pollFirst()
        if (ev != null) { taken++; return ev }
        @Suppress("UNCHECKED_CAST")
        waiter = cont as Continuation<Any?>
        return COROUTINE_SUSPENDED
    }

    fun getViewConfiguration(): UiViewConfiguration = UiViewConfiguration(slop)

    fun dispatch(ev: PointerEvent) {
        val w = waiter
        if (w != null) { waiter = null; taken++; w.resumeWith(Result.success(ev)) } else queue.add(ev)
    }

    suspend fun next(): PointerEvent = suspendCoroutineUninterceptedOrReturn<Any?> { c -> awaitPointerEvent(PointerEventPass.Main, c) } as PointerEvent
}

/** awaitFirstDown$default(scope, cont, mask). */
object TapGestureDetectorKt {
    /**
     * The mask is ignored, and the first change that goes from up to down is returned even if it
     * is consumed. The foundation awaitFirstDown by default waits for an event whose changes are
     * all unconsumed downs.
     */
    @JvmStatic fun awaitFirstDown(scope: AwaitPointerEventScope, cont: Any?, mask: Int): Any? {
        val f: suspend () -> Any? = {
            var down: PointerInputChange? = null
            while (down == null) down = scope.next().changes.firstOrNull { it.pressed && !it.previousPressed }
            down
        }
        @Suppress("UNCHECKED_CAST")
        return f.startCoroutineUninterceptedOrReturn(cont as Continuation<Any?>)
    }
}

/** Offset (packed floats x high, y low), with minus, distance, plus and times on packed values. */
class Offset(@JvmField val packedValue: Long) {
    override fun equals(other: Any?) = other is Offset && other.packedValue == packedValue
    override fun hashCode() = packedValue.hashCode()
    companion object {
        @JvmStatic fun x(p: Long) = Float.fromBits((p shr 32).toInt())
        @JvmStatic fun y(p: Long) = Float.fromBits((p and 0xffffffffL).toInt())
        @JvmStatic fun pack(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
        @JvmStatic fun minus(p: Long, q: Long): Long = pack(x(p) - x(q), y(p) - y(q))
        @JvmStatic fun distance(p: Long): Float = Math.hypot(x(p).toDouble(), y(p).toDouble()).toFloat()
        @JvmStatic fun plus(p: Long, q: Long): Long = pack(x(p) + x(q), y(p) + y(q))
        @JvmStatic fun times(k: Float, p: Long): Long = pack(x(p) * k, y(p) * k)
        @JvmStatic fun divide(k: Float, p: Long): Long = pack(x(p) / k, y(p) / k)
        /** copy(x, y, mask): bit 1 keeps x, bit 2 keeps y. */
        @JvmStatic fun copy(p: Long, v: Float, mask: Int): Long =
            pack(if (mask and 1 != 0) x(p) else v, if (mask and 2 != 0) y(p) else v)
    }
}

/** VelocityTracker's position buffer. */
class VelocitySamples {
    @JvmField val samples = ArrayList<LongArray>()
    fun addPosition(uptime: Long, position: Long) {
        samples.add(longArrayOf(uptime, position))
        while (samples.size > 20) samples.removeAt(0)
    }
}

/** VelocityTracker: its samples, and the velocity (px/s) of the last 100 ms, clamped. */
class VelocityTracker(@JvmField val kind: Int) {
    @JvmField val samples = VelocitySamples()
    /**
     * Takes the plain difference between the newest sample and the oldest one within 100 ms of it,
     * then clamps each axis to max. For example, 30 px in 50 ms gives 600 px/s. The Compose
     * tracker fits a curve through the window instead.
     */
    fun calculateVelocity(max: Long): Long {
        val s = samples.samples
        if (s.size < 2) return Offset.pack(0f, 0f)
        val last = s[s.size - 1]
        val first = s.firstOrNull { last[0] - it[0] <= 100 } ?: s[0]
        val dt = (last[0] - first[0]).coerceAtLeast(1L) / 1000f
        val mx = Math.abs(Offset.x(max)); val my = Math.abs(Offset.y(max))
        val vx = ((Offset.x(last[1]) - Offset.x(first[1])) / dt).coerceIn(-mx, mx)
        val vy = ((Offset.y(last[1]) - Offset.y(first[1])) / dt).coerceIn(-my, my)
        return Offset.pack(vx, vy)
    }
}

/** Velocity(x, y). */
object VelocityKt { @JvmStatic fun Velocity(x: Float, y: Float): Long = Offset.pack(x, y) }
/** Velocity.x. */
object Velocity { @JvmStatic fun getX(v: Long): Float = Offset.x(v) }

/** Compose colour helpers. */
object ColorValues {
    @JvmStatic fun fromLong(argb: Long): Long = ColorScheme.fromArgb(argb)
    @JvmStatic fun fromInt(argb: Int): Long = ColorScheme.fromArgb(argb.toLong())
}

/** Path(): an android Path. */
class PathHolder(@JvmField val path: Path = Path())
object PathFactory { @JvmStatic fun create(): PathHolder = PathHolder() }

/** Stroke(width, miter, cap, join, mask). */
class StrokeStyle(@JvmField val width: Float, @JvmField val miter: Float, @JvmField val cap: Int, @JvmField val join: Int, mask: Int)

/** Brush (a solid colour). */
open class FillStyle(@JvmField val color: Long = ColorScheme.fromArgb(0xFF000000))

/**
 * DrawScope over an android Canvas (null when only measuring). Size packs width/height floats.
 */
open class DrawingScope(@JvmField val canvas: Canvas?, @JvmField val width: Float, @JvmField val height: Float,
                        @JvmField val densityValue: Float) {
    fun size(): Long = Offset.pack(width, height)
    fun getSize(): Long = size()
    fun getDensity(): Float = densityValue

    private fun paint(color: Long, stroke: Float = 0f) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = ColorScheme.argb(color)
        if (stroke > 0f) { style = Paint.Style.STROKE; strokeWidth = stroke; strokeCap = Paint.Cap.ROUND; strokeJoin = Paint.Join.ROUND }
    }

    /**
     * Draws with round caps and a width of one dp in pixels; Compose's drawLine defaults to a
     * hairline stroke with butt caps.
     */
    fun drawLine(color: Long, start: Long, end: Long) {
        canvas?.drawLine(Offset.x(start), Offset.y(start), Offset.x(end), Offset.y(end), paint(color, densityValue))
    }

    /**
     * Only the stroke width is used, and cap, join and miter become round, whereas Compose's
     * Stroke applies the given values.
     */
    fun drawPath(path: PathHolder, color: Long, style: StrokeStyle?) {
        canvas?.drawPath(path.path, paint(color, style?.width ?: 0f))
    }

    companion object {
        /**
         * Ignores colorFilter and filterQuality, unlike Compose's drawImage.
         */
        @JvmStatic fun drawImage(scope: DrawingScope, image: BitmapImage, srcSize: Long, dstSize: Long, alpha: Float,
                                 colorFilter: ColorFilterValue?, filterQuality: Int, mask: Int) {
            val c = scope.canvas ?: return
            val src = android.graphics.Rect(0, 0, (srcSize shr 32).toInt(), (srcSize and 0xffffffffL).toInt())
            val dst = android.graphics.Rect(0, 0, (dstSize shr 32).toInt(), (dstSize and 0xffffffffL).toInt())
            c.drawBitmap(image.bitmap, src, dst, Paint().apply { this.alpha = (alpha * 255).toInt() })
        }

        /**
         * Ignores alpha and style, so the path is always filled.
         */
        @JvmStatic fun drawPathWithDefaults(scope: DrawingScope, path: PathHolder, brush: FillStyle?, alpha: Float, style: Any?, mask: Int) {
            scope.canvas?.drawPath(path.path, scope.paint(brush?.color ?: ColorScheme.fromArgb(0xFF000000)))
        }

        /**
         * Ignores topLeft, size, alpha and style and fills the whole scope. Compose fills only the
         * given rectangle.
         */
        @JvmStatic fun drawRectWithDefaults(scope: DrawingScope, brush: FillStyle?, topLeft: Long, size: Long, alpha: Float, style: Any?, mask: Int) {
            scope.canvas?.drawRect(RectF(0f, 0f, scope.width, scope.height), scope.paint(brush?.color ?: ColorScheme.fromArgb(0xFF000000)))
        }
    }
}

/** ContentDrawScope: drawContent() draws the wrapped content (nothing here). */
open class ContentDrawer(canvas: Canvas?, width: Float, height: Float, density: Float) : DrawingScope(canvas, width, height, density) {
    /**
     * Draws nothing, whereas Compose's drawContent draws the wrapped composable.
     */
    open fun drawContent() {}
}

/**
 * The canvas view of Ui.Canvas: replays the draw block on a DrawingScope and feeds touches to the
 * pointer block, which runs (and reruns after each gesture) on the main looper.
 */
@SuppressLint("ViewConstructor")
class UiCanvasView(ctx: Context) : View(ctx) {
    @JvmField var onDraw: Any? = null
    private var pointerKey: Any? = Unit
    private var scope: CoroutineScope? = null
    private var job: Job? = null
    private var pointer: AwaitPointerEventScope? = null
    private val down = HashSet<Int>()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        UiViews.invoke1(onDraw, DrawingScope(canvas, width.toFloat(), height.toFloat(), resources.displayMetrics.density))
    }

    /** Starts [block] (a suspend `(AwaitPointerEventScope, cont)` block) unless the same key already runs. */
    fun setPointerBlock(block: Any?, key: Any?) {
        if (block == null) { job?.cancel(); job = null; pointer = null; pointerKey = Unit; return }
        if (job != null && pointerKey == key) return
        job?.cancel()
        pointerKey = key
        val ps = AwaitPointerEventScope(ViewConfiguration.get(context).scaledTouchSlop.toFloat())
        pointer = ps
        val sc = scope ?: CoroutineScope(RuntimeMain + SupervisorJob()).also { scope = it }
        job = sc.launch {
            while (isActive) {
                val before = ps.taken
                suspendCoroutineUninterceptedOrReturn<Any?> { c ->
                    @Suppress("UNCHECKED_CAST")
                    (block as (Any?, Any?) -> Any?).invoke(ps, c)
                }
                if (ps.taken == before) break
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope?.cancel(); scope = null; job = null; pointerKey = Unit
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val ps = pointer ?: return super.onTouchEvent(event)
        val changes = ArrayList<PointerInputChange>()
        val action = event.actionMasked
        val actionIndex = event.actionIndex
        for (i in 0 until event.pointerCount) {
            val id = event.getPointerId(i)
            val was = down.contains(id)
            val ending = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ||
                (action == MotionEvent.ACTION_POINTER_UP && i == actionIndex)
            val pressed = !ending
            if (pressed) down.add(id) else down.remove(id)
            changes.add(PointerInputChange(id.toLong(), event.eventTime, Offset.pack(event.getX(i), event.getY(i)), pressed, was))
        }
        ps.dispatch(PointerEvent(changes))
        return true
    }
}
