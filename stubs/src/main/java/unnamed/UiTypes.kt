// Stands in for Compose UI / foundation / material3 value types: Modifier and its elements (SizeKt,
// PaddingKt, ClipKt, ClickableKt, PainterModifierKt), PaddingValues, TextAlign, FontWeight, TextStyle,
// Typography, ColorScheme, shapes, alignments, painters and small constants.
package unnamed

import android.graphics.drawable.Drawable

/** Modifier: an immutable list of elements. */
interface Modifier {
    fun then(other: Modifier): Modifier = when {
        other === Companion -> this
        this === Companion -> other
        else -> UiModList(UiMod.flatten(this) + UiMod.flatten(other))
    }

    /** The empty modifier. */
    companion object : Modifier {
        override fun toString() = "Modifier"
    }
}

class UiModList(@JvmField val items: List<Modifier>) : Modifier

/** Modifier elements the stand-in views understand. */
sealed class UiMod : Modifier {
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
        fun flatten(m: Modifier?): List<Modifier> = when (m) {
            null, Modifier.Companion -> emptyList()
            is UiModList -> m.items
            else -> listOf(m)
        }
    }
}

/** SizeKt: fillMaxWidth(), fillMaxSize(), height, size. */
object SizeKt {
    @JvmField val FillWholeMaxWidth: Modifier = UiMod.FillWidth()
    @JvmField val FillWholeMaxSize: Modifier = UiModList(listOf(UiMod.FillWidth(), UiMod.FillHeight()))
    @JvmStatic fun height(m: Modifier, dp: Float): Modifier = m.then(UiMod.Height(dp))
    @JvmStatic fun size(m: Modifier, dp: Float): Modifier = m.then(UiModList(listOf(UiMod.Width(dp), UiMod.Height(dp))))
}

/** Modifier.padding(all). */
object PaddingKt { @JvmStatic fun padding(m: Modifier, dp: Float): Modifier = m.then(UiMod.Padding(dp, dp, dp, dp)) }

/** Modifier.clip(shape): kept, draws nothing. */
object ClipKt { @JvmStatic fun clip(m: Modifier, shape: Any?): Modifier = m.then(UiMod.Clip(shape)) }

/** Modifier.clickable$default(enabled, onClickLabel/role/source, onClick, mask); mask bit 1 = enabled defaulted. */
object ClickableKt {
    @JvmStatic fun clickable(m: Modifier, enabled: Boolean, unused: Any?, onClick: (() -> Any?)?, mask: Int): Modifier =
        m.then(UiMod.Click(if (mask and 1 != 0) true else enabled, onClick))
}

/** Modifier.paint(painter). */
object PainterModifierKt { @JvmStatic fun paint(m: Modifier, painter: Any?): Modifier = m.then(UiMod.Paint(painter)) }

/** PaddingValues(start, top, end, bottom) in dp. */
class PaddingValues(@JvmField val start: Float, @JvmField val top: Float, @JvmField val end: Float, @JvmField val bottom: Float) {
    constructor(all: Float) : this(all, all, all, all)
}

/** TextAlign: 1 Left, 2 Right, 3 Center, 4 Justify, 5 Start, 6 End. */
class TextAlign(@JvmField val value: Int) {
    override fun equals(other: Any?) = other is TextAlign && other.value == value
    override fun hashCode() = value
}

/** FontWeight. */
class FontWeight(@JvmField val weight: Int) {
    override fun equals(other: Any?) = other is FontWeight && other.weight == weight
    override fun hashCode() = weight
    companion object {
        @JvmField val Normal = FontWeight(400)
        @JvmField val Medium = FontWeight(500)
        @JvmField val SemiBold = FontWeight(600)
        @JvmField val Bold = FontWeight(700)
    }
}

/** TextStyle: size in sp, weight, colour (Compose colour long, 16 = unspecified). */
class TextStyle(@JvmField val fontSize: Float, @JvmField val weight: Int = 400, @JvmField val color: Long = 16L)

/** Typography (material3 order). */
class Typography {
    /**
     * Only font size and weight are set here; material3's type scale also gives each style its own
     * line height and letter spacing.
     */
    @JvmField val displayLarge = TextStyle(57f)
    @JvmField val displayMedium = TextStyle(45f)
    @JvmField val displaySmall = TextStyle(36f)
    @JvmField val headlineLarge = TextStyle(32f)
    @JvmField val headlineMedium = TextStyle(28f)
    @JvmField val headlineSmall = TextStyle(24f)
    @JvmField val titleLarge = TextStyle(22f)
    @JvmField val titleMedium = TextStyle(16f, 500)
    @JvmField val titleSmall = TextStyle(14f, 500)
    @JvmField val bodyLarge = TextStyle(16f)
    @JvmField val bodyMedium = TextStyle(14f)
    @JvmField val bodySmall = TextStyle(12f)
    @JvmField val labelLarge = TextStyle(14f, 500)
    @JvmField val labelMedium = TextStyle(12f, 500)
    @JvmField val labelSmall = TextStyle(11f, 500)
}

/** ColorScheme (material3 order, light). Colours are Compose longs. */
class ColorScheme {
    /**
     * Fixed to these light values, unlike material3's ColorScheme, whose colours are constructor
     * parameters and which also has outline, outlineVariant and scrim roles.
     */
    @JvmField val primary = fromArgb(0xFF6750A4)
    @JvmField val onPrimary = fromArgb(0xFFFFFFFF)
    @JvmField val primaryContainer = fromArgb(0xFFEADDFF)
    @JvmField val onPrimaryContainer = fromArgb(0xFF21005D)
    @JvmField val inversePrimary = fromArgb(0xFFD0BCFF)
    @JvmField val secondary = fromArgb(0xFF625B71)
    @JvmField val onSecondary = fromArgb(0xFFFFFFFF)
    @JvmField val secondaryContainer = fromArgb(0xFFE8DEF8)
    @JvmField val onSecondaryContainer = fromArgb(0xFF1D192B)
    @JvmField val tertiary = fromArgb(0xFF7D5260)
    @JvmField val onTertiary = fromArgb(0xFFFFFFFF)
    @JvmField val tertiaryContainer = fromArgb(0xFFFFD8E4)
    @JvmField val onTertiaryContainer = fromArgb(0xFF31111D)
    @JvmField val background = fromArgb(0xFFFEF7FF)
    @JvmField val onBackground = fromArgb(0xFF1D1B20)
    @JvmField val surface = fromArgb(0xFFFEF7FF)
    @JvmField val onSurface = fromArgb(0xFF1D1B20)
    @JvmField val surfaceVariant = fromArgb(0xFFE7E0EC)
    @JvmField val onSurfaceVariant = fromArgb(0xFF49454F)
    @JvmField val surfaceTint = fromArgb(0xFF6750A4)
    @JvmField val inverseSurface = fromArgb(0xFF322F35)
    @JvmField val inverseOnSurface = fromArgb(0xFFF5EFF7)
    @JvmField val error = fromArgb(0xFFB3261E)
    @JvmField val onError = fromArgb(0xFFFFFFFF)
    @JvmField val errorContainer = fromArgb(0xFFF9DEDC)
    @JvmField val onErrorContainer = fromArgb(0xFF410E0B)

    companion object {
        /** An ARGB int as a Compose colour long. */
        @JvmStatic fun fromArgb(argb: Long): Long = (argb and 0xFFFFFFFFL) shl 32
        /** A Compose colour long as an ARGB int (16 / 0 = unspecified gives 0). */
        @JvmStatic fun argb(color: Long): Int = (color ushr 32).toInt()
    }
}

/** RoundedCornerShape(dp). */
open class RoundedCornerShape(@JvmField val radius: Float)
object RoundedCornerShapeKt { @JvmStatic fun RoundedCornerShape(dp: Float): RoundedCornerShape = unnamed.RoundedCornerShape(dp) }
class FixedCorner(@JvmField val size: Float)
class PercentCorner(@JvmField val percent: Float)
/**
 * Only a fixed top-start corner sets the radius, so a percent corner gives 0 and the other three
 * corners are ignored, unlike Compose, which rounds each corner by its own size.
 */
class RoundedShape(@JvmField val topStart: Any?, @JvmField val topEnd: Any?, @JvmField val bottomEnd: Any?, @JvmField val bottomStart: Any?) :
    RoundedCornerShape((topStart as? FixedCorner)?.size ?: 0f)

/** Alignment.Horizontal (bias -1 start, 0 centre, 1 end). */
class HorizontalAlignment(@JvmField val bias: Float) {
    companion object {
        @JvmField val Start = HorizontalAlignment(-1f)
        @JvmField val CenterHorizontally = HorizontalAlignment(0f)
        @JvmField val End = HorizontalAlignment(1f)
    }
}

/** Painter. */
open class Painter
abstract class PainterBase : Painter() {
    open fun setAlpha(alpha: Float) {}
    open fun setColorFilter(colorFilter: ColorFilterValue?) {}
    abstract fun getIntrinsicSize(): Long
    abstract fun onDraw(scope: DrawingScope)
}
class ColorFilterValue
/** ImageBitmap. */
class BitmapImage(@JvmField val bitmap: android.graphics.Bitmap)
/** painterResource(id). */
class UiResourcePainter(@JvmField val resId: Int) : Painter()
/** Merged class; mode 1 = DrawablePainter. */
class DrawablePainter(@JvmField val mode: Int, @JvmField val drawable: Drawable?) : Painter()
/** painterResource(id, composer). */
object PainterResourcesKt { @JvmStatic fun painterResource(resId: Int, c: Composer?): Painter = UiResourcePainter(resId) }

/** A Dp constant (icon size). */
object DpConstants { @JvmField val IconSize = 24f }

/** Density. */
interface Density { val density: Float get() = 1f }

/** LayoutDirection. */
enum class LayoutDirection { Ltr, Rtl }

/** computeFillMinDimension: min of the per-axis ratios dst/src. */
object ContentScaleKt {
    @JvmStatic fun computeFillMinDimension(src: Long, dst: Long): Float = minOf(
        Float.fromBits((dst shr 32).toInt()) / Float.fromBits((src shr 32).toInt()),
        Float.fromBits((dst and 0xffffffffL).toInt()) / Float.fromBits((src and 0xffffffffL).toInt()))
}


/** Arrangement: Center (the Column's arrangement) and placeCenter. */
object Arrangement {
    @JvmField val Center: Any = "Arrangement.Center"
    @JvmStatic fun placeCenter(total: Int, sizes: IntArray, out: IntArray, reverse: Boolean) {
        var current = (total - sizes.sum()).toFloat() / 2
        val order = if (reverse) sizes.indices.reversed() else sizes.indices
        for (i in order) { out[i] = Math.round(current); current += sizes[i].toFloat() }
    }
}

/** MeasurePolicy: kind 0 column, 1 row, 2 box; gravity an android Gravity value. */
class MeasurePolicy(@JvmField val kind: Int, @JvmField val gravity: Int)

/** columnMeasurePolicy(arrangement, horizontalAlignment). */
object ColumnKt {
    /**
     * Every arrangement other than Center maps to top gravity, unlike Compose, where Bottom or
     * SpaceBetween place children differently; the composer and changed arguments are ignored.
     */
    @JvmStatic fun columnMeasurePolicy(arrangement: Any?, horizontal: HorizontalAlignment?, c: Composer?, changed: Int): MeasurePolicy =
        MeasurePolicy(0, UiViews.hGravity(horizontal) or (if (arrangement === Arrangement.Center) android.view.Gravity.CENTER_VERTICAL else android.view.Gravity.TOP))
}

/** materializeModifier. */
object ComposedModifierKt { @JvmStatic fun materializeModifier(c: Composer?, m: Modifier): Modifier = m }

/** LayoutNode.Constructor. */
class LayoutNodeConstructor : () -> Any? { override fun invoke(): Any? = UiNode() }
class UiNode

/** ComposeUiNode setters: modifier, locals, measure policy, key hash, deactivation check. */
class UiSetter(@JvmField val kind: Int)
object ComposeUiNode {
    @JvmField val Constructor = LayoutNodeConstructor()
    @JvmField val SetModifier = UiSetter(0)
    @JvmField val SetResolvedCompositionLocals = UiSetter(1)
    @JvmField val SetMeasurePolicy = UiSetter(2)
    @JvmField val SetCompositeKeyHash = UiSetter(3)
    @JvmField val ApplyOnDeactivatedNodeAssertion = UiSetter(4)
}

/** Updater: set (a measure policy opens the node's view, a modifier applies to it); the others do nothing. */
object Updater {
    /**
     * Applies on every call, unlike Compose's Updater.set, which applies only when the node is new
     * or the value changed; the kind 2 call pushes a node frame that the composer's endNode later
     * pops.
     */
    @JvmStatic fun set(c: Composer?, setter: UiSetter, value: Any?) {
        when (setter.kind) {
            2 -> ViewTree.openNode(value as MeasurePolicy)
            0 -> ViewTree.modifyNode(value as? Modifier)
        }
    }
    @JvmStatic fun set(c: Composer?, hash: Int, setter: UiSetter) {}
    @JvmStatic fun reconcile(c: Composer?, setter: UiSetter) {}
}

/** AndroidCompositionLocals: LocalConfiguration, LocalContext (defaults: the activity of the pass). */
object AndroidCompositionLocals {
    /**
     * These defaults read the pass's activity, unlike Compose, whose defaults for
     * LocalConfiguration and LocalContext throw when no provider is present.
     */
    @JvmField val LocalConfiguration = ProvidableCompositionLocal<android.content.res.Configuration> { ViewTree.context().resources.configuration }
    @JvmField val LocalContext = ProvidableCompositionLocal<android.content.Context> { ViewTree.context() }
}

/** LocalLifecycleOwner (default: the activity of the pass, a ComponentActivity). */
object LocalLifecycleOwnerKt { @JvmField val LocalLifecycleOwner = ProvidableCompositionLocal<LifecycleOwner> { ViewTree.activity as LifecycleOwner } }

/** LocalColorScheme. */
object ColorSchemeKt { @JvmField val LocalColorScheme = ProvidableCompositionLocal<ColorScheme> { ColorScheme() } }

/** LocalTypography. */
object TypographyKt { @JvmField val LocalTypography = ProvidableCompositionLocal<Typography> { Typography() } }
