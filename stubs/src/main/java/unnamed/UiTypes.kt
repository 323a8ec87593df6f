// Stands in for Compose UI / foundation / material3 value types: Modifier (x01, u01) and its elements
// (vs1, gu2, oz2, oh2, ri2), PaddingValues, TextAlign, FontWeight, TextStyle, Typography, ColorScheme,
// shapes, alignments, painters and small constants (notes/ui.md §1.1, §1.2, §3.1).
package unnamed

import android.graphics.drawable.Drawable

/** Modifier: an immutable list of elements; `c` = then. */
interface x01 {
    fun c(other: x01): x01 = when {
        other is u01 -> this
        this is u01 -> other
        else -> UiModList(UiMod.flatten(this) + UiMod.flatten(other))
    }
}

/** Modifier companion (the empty modifier). */
class u01 private constructor() : x01 {
    override fun toString() = "Modifier"
    companion object { @JvmField val a = u01() }
}

class UiModList(@JvmField val items: List<x01>) : x01

/** Modifier elements the stand-in views understand. */
sealed class UiMod : x01 {
    class FillWidth : UiMod()
    class FillHeight : UiMod()
    class Width(@JvmField val dp: Float) : UiMod()
    class Height(@JvmField val dp: Float) : UiMod()
    class Padding(@JvmField val l: Float, @JvmField val t: Float, @JvmField val r: Float, @JvmField val b: Float) : UiMod()
    class Clip(@JvmField val shape: Any?) : UiMod()
    class Click(@JvmField val enabled: Boolean, @JvmField val onClick: Any?) : UiMod()
    class Weight(@JvmField val weight: Float) : UiMod()
    class Paint(@JvmField val painter: Any?) : UiMod()
    class Background(@JvmField val color: Long) : UiMod()

    companion object {
        fun flatten(m: x01?): List<x01> = when (m) {
            null, is u01 -> emptyList()
            is UiModList -> m.items
            else -> listOf(m)
        }
    }
}

/** SizeKt: `a` fillMaxWidth(), `b` fillMaxSize(); `b(m, dp)` height, `e(m, dp)` size. */
object vs1 {
    @JvmField val a: x01 = UiMod.FillWidth()
    @JvmField val b: x01 = UiModList(listOf(UiMod.FillWidth(), UiMod.FillHeight()))
    @JvmStatic fun b(m: x01, dp: Float): x01 = m.c(UiMod.Height(dp))
    @JvmStatic fun e(m: x01, dp: Float): x01 = m.c(UiModList(listOf(UiMod.Width(dp), UiMod.Height(dp))))
}

/** Modifier.padding(all). */
object gu2 { @JvmStatic fun g(m: x01, dp: Float): x01 = m.c(UiMod.Padding(dp, dp, dp, dp)) }

/** Modifier.clip(shape): kept, draws nothing. */
object oz2 { @JvmStatic fun a(m: x01, shape: Any?): x01 = m.c(UiMod.Clip(shape)) }

/** Modifier.clickable$default(enabled, onClickLabel/role/source, onClick, mask); mask bit 1 = enabled defaulted. */
object oh2 {
    @JvmStatic fun d(m: x01, enabled: Boolean, unused: Any?, onClick: (() -> Any?)?, mask: Int): x01 =
        m.c(UiMod.Click(if (mask and 1 != 0) true else enabled, onClick))
}

/** Modifier.paint(painter). */
object ri2 { @JvmStatic fun a(m: x01, painter: Any?): x01 = m.c(UiMod.Paint(painter)) }

/** PaddingValues(start, top, end, bottom) in dp. */
class o91(@JvmField val a: Float, @JvmField val b: Float, @JvmField val c: Float, @JvmField val d: Float) {
    constructor(all: Float) : this(all, all, all, all)
}

/** TextAlign: 1 Left, 2 Right, 3 Center, 4 Justify, 5 Start, 6 End. */
class vz1(@JvmField val a: Int) {
    override fun equals(other: Any?) = other is vz1 && other.a == a
    override fun hashCode() = a
}

/** FontWeight; `i` = SemiBold. */
class cd0(@JvmField val a: Int) {
    override fun equals(other: Any?) = other is cd0 && other.a == a
    override fun hashCode() = a
    companion object {
        @JvmField val Normal = cd0(400)
        @JvmField val Medium = cd0(500)
        @JvmField val i = cd0(600)
        @JvmField val SemiBold = i
        @JvmField val Bold = cd0(700)
    }
}

/** TextStyle: size in sp, weight, colour (Compose colour long, 16 = unspecified). */
class i32(@JvmField val fontSize: Float, @JvmField val weight: Int = 400, @JvmField val color: Long = 16L)

/** Typography (material3 order): f = headlineSmall, k = bodyMedium. */
class p62 {
    @JvmField val a = i32(57f); @JvmField val b = i32(45f); @JvmField val c = i32(36f)
    @JvmField val d = i32(32f); @JvmField val e = i32(28f); @JvmField val f = i32(24f)
    @JvmField val g = i32(22f); @JvmField val h = i32(16f, 500); @JvmField val i = i32(14f, 500)
    @JvmField val j = i32(16f); @JvmField val k = i32(14f); @JvmField val l = i32(12f)
    @JvmField val m = i32(14f, 500); @JvmField val n = i32(12f, 500); @JvmField val o = i32(11f, 500)
}

/** ColorScheme (material3 order, light): p = surface, s = onSurfaceVariant. Colours are Compose longs. */
class kq {
    @JvmField val a = c(0xFF6750A4); @JvmField val b = c(0xFFFFFFFF); @JvmField val c = c(0xFFEADDFF)
    @JvmField val d = c(0xFF21005D); @JvmField val e = c(0xFFD0BCFF); @JvmField val f = c(0xFF625B71)
    @JvmField val g = c(0xFFFFFFFF); @JvmField val h = c(0xFFE8DEF8); @JvmField val i = c(0xFF1D192B)
    @JvmField val j = c(0xFF7D5260); @JvmField val k = c(0xFFFFFFFF); @JvmField val l = c(0xFFFFD8E4)
    @JvmField val m = c(0xFF31111D); @JvmField val n = c(0xFFFEF7FF); @JvmField val o = c(0xFF1D1B20)
    @JvmField val p = c(0xFFFEF7FF); @JvmField val q = c(0xFF1D1B20); @JvmField val r = c(0xFFE7E0EC)
    @JvmField val s = c(0xFF49454F); @JvmField val t = c(0xFF6750A4); @JvmField val u = c(0xFF322F35)
    @JvmField val v = c(0xFFF5EFF7); @JvmField val w = c(0xFFB3261E); @JvmField val x = c(0xFFFFFFFF)
    @JvmField val y = c(0xFFF9DEDC); @JvmField val z = c(0xFF410E0B)

    companion object {
        /** An ARGB int as a Compose colour long. */
        @JvmStatic fun c(argb: Long): Long = (argb and 0xFFFFFFFFL) shl 32
        /** A Compose colour long as an ARGB int (16 / 0 = unspecified gives 0). */
        @JvmStatic fun argb(color: Long): Int = (color ushr 32).toInt()
    }
}

/** RoundedCornerShape(dp). */
open class kk1(@JvmField val radius: Float)
object lk1 { @JvmStatic fun a(dp: Float): kk1 = kk1(dp) }
class FixedCorner(@JvmField val size: Float)
class PercentCorner(@JvmField val percent: Float)
class RoundedShape(@JvmField val topStart: Any?, @JvmField val topEnd: Any?, @JvmField val bottomEnd: Any?, @JvmField val bottomStart: Any?) :
    kk1((topStart as? FixedCorner)?.size ?: 0f)

/** Alignment.Horizontal (bias -1 start, 0 centre, 1 end). */
class ej(@JvmField val bias: Float) {
    companion object {
        @JvmField val Start = ej(-1f)
        @JvmField val CenterHorizontally = ej(0f)
        @JvmField val End = ej(1f)
    }
}

/** Painter. */
open class r91
abstract class PainterBase : r91() {
    open fun setAlpha(alpha: Float) {}
    open fun setColorFilter(colorFilter: ColorFilterValue?) {}
    abstract fun getIntrinsicSize(): Long
    abstract fun onDraw(scope: DrawingScope)
}
class ColorFilterValue
/** ImageBitmap. */
class BitmapImage(@JvmField val bitmap: android.graphics.Bitmap)
/** painterResource(id). */
class UiResourcePainter(@JvmField val resId: Int) : r91()
/** Merged class; mode 1 = DrawablePainter. */
class cy1(@JvmField val mode: Int, @JvmField val drawable: Drawable?) : r91()
/** painterResource(id, composer). */
object mx2 { @JvmStatic fun a(resId: Int, c: Composer?): r91 = UiResourcePainter(resId) }

/** A Dp constant (icon size). */
object xv { @JvmField val e = 24f }

/** Density. */
interface uz0 { val density: Float get() = 1f }

/** LayoutDirection. */
enum class mp0 { Ltr, Rtl }

/** computeFillMinDimension: min of the per-axis ratios dst/src. */
object lz0 {
    @JvmStatic fun f(src: Long, dst: Long): Float = minOf(
        Float.fromBits((dst shr 32).toInt()) / Float.fromBits((src shr 32).toInt()),
        Float.fromBits((dst and 0xffffffffL).toInt()) / Float.fromBits((src and 0xffffffffL).toInt()))
}

/** ScaleFactor companion. */
object qm1 { @JvmField val a: Any = Any() }

/** Arrangement: `d` the Column's arrangement (Center), `c` placeCenter. */
object cd2 {
    @JvmField val d: Any = "Arrangement.Center"
    @JvmStatic fun c(total: Int, sizes: IntArray, out: IntArray, reverse: Boolean) {
        var current = (total - sizes.sum()).toFloat() / 2
        val order = if (reverse) sizes.indices.reversed() else sizes.indices
        for (i in order) { out[i] = Math.round(current); current += sizes[i].toFloat() }
    }
}

/** MeasurePolicy: kind 0 column, 1 row, 2 box; gravity an android Gravity value. */
class vq(@JvmField val kind: Int, @JvmField val gravity: Int)

/** columnMeasurePolicy(arrangement, horizontalAlignment). */
object tq {
    @JvmStatic fun a(arrangement: Any?, horizontal: ej?, c: Composer?, changed: Int): vq =
        vq(0, UiViews.hGravity(horizontal) or (if (arrangement === cd2.d) android.view.Gravity.CENTER_VERTICAL else android.view.Gravity.TOP))
}

/** materializeModifier. */
object iz { @JvmStatic fun e(c: Composer?, m: x01): x01 = m }

/** LayoutNode.Constructor. */
class mu : () -> Any? { override fun invoke(): Any? = UiNode() }
class UiNode

/** ComposeUiNode setters: c modifier, d locals, e measure policy, f key hash, g deactivation check. */
class UiSetter(@JvmField val kind: Int)
object pt {
    @JvmField val b = mu()
    @JvmField val c = UiSetter(0)
    @JvmField val d = UiSetter(1)
    @JvmField val e = UiSetter(2)
    @JvmField val f = UiSetter(3)
    @JvmField val g = UiSetter(4)
}

/** Updater: `f` set (measure policy opens the node's view, modifier applies to it), `d`, `e` nothing. */
object nj2 {
    @JvmStatic fun f(c: Composer?, setter: UiSetter, value: Any?) {
        when (setter.kind) {
            2 -> ViewTree.openNode(value as vq)
            0 -> ViewTree.modifyNode(value as? x01)
        }
    }
    @JvmStatic fun d(c: Composer?, hash: Int, setter: UiSetter) {}
    @JvmStatic fun e(c: Composer?, setter: UiSetter) {}
}

/** AndroidCompositionLocals: a = LocalConfiguration, b = LocalContext (defaults: the activity of the pass). */
object x5 {
    @JvmField val a = LocalKey<android.content.res.Configuration> { ViewTree.context().resources.configuration }
    @JvmField val b = LocalKey<android.content.Context> { ViewTree.context() }
}

/** LocalLifecycleOwner (default: the activity of the pass, a zr). */
object iv0 { @JvmField val a = LocalKey<ut0> { ViewTree.activity as ut0 } }

/** LocalColorScheme. */
object mq { @JvmField val a = LocalKey<kq> { kq() } }

/** LocalTypography. */
object r62 { @JvmField val a = LocalKey<p62> { p62() } }
