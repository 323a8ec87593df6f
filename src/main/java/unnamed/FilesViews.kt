/*
 * Turns pointer gestures into signature strokes, renders those strokes into a cropped PNG, and
 * draws the book view's pages during a page turn. SketchInput appends finished point lists to
 * SketchState.strokes and keeps the stroke being drawn in a MutableState holding a CurrentStroke.
 * FilesSketch.save reads both the finished strokes and the stroke being drawn, so a signature
 * saved mid-gesture still includes it. BookDraw reads the page index, the turn anchor and the page
 * bitmaps on every draw, and hands the bitmap drawing and shadows to BitmapStrip.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The signature pad's pointer block (one gesture per run): the pressed pointer's positions go into
 * the current stroke holder (a new CurrentStroke each move, so the pad redraws); on release the
 * stroke joins the sketch and a fresh holder starts.
 */
class SketchInput(private val sketch: SketchState, private val path: MutableState) : (Any?, Any?) -> Any? {
    /**
     * The pointer scope and the caller's continuation arrive untyped. track runs as a suspend
     * block directly on that continuation, and the result is either its value or the suspension
     * marker, so the caller can resume it later.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as AwaitPointerEventScope
        val block: suspend () -> Any? = { track(scope); Unit }
        @Suppress("UNCHECKED_CAST")
        return block.startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)
    }

    private fun publish(points: List<Any?>) {
        // A new holder for each update, rather than changing the old one, gives the state a new
        // value, so readers of the path see the change.
        path.value = CurrentStroke().also { it.points.addAll(points) }
    }

    private suspend fun track(scope: AwaitPointerEventScope) {
        var down: PointerInputChange? = null
        // Waits for a change that went from released to pressed; events without one, such as moves
        // of a pointer already held down, are skipped.
        while (down == null) down = scope.next().changes.firstOrNull { it.pressed && !it.previousPressed }
        val points = ArrayList<Any?>()
        points.add(Offset(down.position))
        publish(points)
        while (true) {
            // Only the pointer that began the stroke is followed. Consuming each of its changes
            // keeps other handlers from acting on them.
            val change = scope.next().changes.firstOrNull { it.id == down.id } ?: continue
            change.consume()
            // Release ends the stroke, and the release position is not added.
            if (!change.pressed) break
            points.add(Offset(change.position))
            publish(points)
        }
        // A stroke is kept even with one point; save skips strokes with fewer than two.
        sketch.strokes.add(points)
        path.value = CurrentStroke()
    }
}

/** Writes the drawn signature to filesDir/signature.png; null when nothing was drawn. */
object FilesSketch {
    @JvmStatic
    fun save(context: Context, sketch: SketchState, current: CurrentStroke?): ByteArray? {
        val strokes = ArrayList<List<Any?>>()
        for (s in sketch.strokes) if (s is List<*> && s.size >= 2) strokes.add(s)
        if (current != null && current.points.size >= 2) strokes.add(current.points)
        if (strokes.isEmpty()) return null
        val xs = strokes.flatten().map { xOf((it as Offset).packedValue) }
        val ys = strokes.flatten().map { yOf((it as Offset).packedValue) }
        // With density 2, ink is 6 and pad is 14. Points with x from 100 to 300 give left 86 and
        // width 300 - 86 + 14 = 228, leaving 14 pixels of margin on each side. Math.max keeps each
        // side at least 1.
        val ink = 3f * sketch.density
        val pad = 8f + ink
        val left = xs.min() - pad
        val top = ys.min() - pad
        val w = Math.max(1, (xs.max() - left + pad).toInt())
        val h = Math.max(1, (ys.max() - top + pad).toInt())
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFF16206B.toInt(); style = Paint.Style.STROKE; strokeWidth = ink
            strokeCap = Paint.Cap.ROUND; strokeJoin = Paint.Join.ROUND
        }
        for (s in strokes) {
            val p = Path()
            s.forEachIndexed { i, pt ->
                val v = (pt as Offset).packedValue
                // Shifting by left and top puts the cropped box's corner at the bitmap origin.
                if (i == 0) p.moveTo(xOf(v) - left, yOf(v) - top) else p.lineTo(xOf(v) - left, yOf(v) - top)
            }
            canvas.drawPath(p, paint)
        }
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        val bytes = out.toByteArray()
        // Each save overwrites the same file, and the same bytes are returned to the caller.
        File(context.filesDir, "signature.png").writeBytes(bytes)
        return bytes
    }
}

/**
 * The book view's drawing: the current page; during a turn, the page underneath, the turning page
 * shifted by the drag (x from +maxOffset, flat, to -maxOffset, turned over) and the shadows at its
 * edge (BitmapStrip).
 */
class BookDraw(private val pages: FilesTasks.PageSet, private val firstIndex: MutableIntState, private val target: MutableState,
               private val maxOffset: Float) : (Any?) -> Any? {
    /**
     * An index outside the page set becomes -1, which is passed to drawSlot in place of a page.
     */
    private fun page(i: Int) = if (i in 0 until pages.count) i else -1

    override fun invoke(p1: Any?): Any? {
        val scope = p1 as DrawingScope
        val canvas = scope.canvas ?: return Unit
        val w = scope.width
        val strip = BitmapStrip(w, scope.height, pages.bitmaps)
        val anchor = target.value as? PageTurnAnchor
        if (anchor == null) {
            strip.drawSlot(canvas, page(firstIndex.getIntValue()), 0f)
            return Unit
        }
        val x = xOf((anchor.position.value as Offset).packedValue)
        strip.drawSlot(canvas, page(anchor.index + 1), 0f)
        // With maxOffset 100 and w 1000, x = 100 gives left 0 (flat), x = 0 gives -500, and x =
        // -100 gives -1000 (fully off to the left).
        val left = (x - maxOffset) / (2f * maxOffset) * w
        strip.drawSlot(canvas, page(anchor.index), left)
        // The shadows are drawn at the turning page's right edge, and restore undoes the translate
        // so later drawing is not shifted.
        canvas.save()
        canvas.translate(left + w, 0f)
        strip.drawEdgeFades(canvas, true, true)
        canvas.restore()
        return Unit
    }
}
