// Stands in for the Compose UI / foundation / animation internals that the first commit's UI library
// fragments reach (AppBarLayoutPolicy, BitmapPainter, ChangeSize, ContextMenuPosition, CornerSize,
// DeleteAllCommand, FloatTransform, MaxSizeSpec, PairActionFunction, PinnedLayoutHandler,
// RectangleShapeFactory, ScrollCaptureCandidate, TextBoundarySegmenter, TraversalNodeVisitor,
// TransportContextStore, TimerCoroutine, MergingCollector, ActionModeItem, EmptyLayer, LayoutScope,
// PositionProvider, ScrollHandler, ScopedCollector, the ContinuationLambda UI cases): small fakes with
// the library's behaviour.
package unnamed

import java.util.concurrent.atomic.AtomicReference

// ---- layout and placement (AppBarLayoutPolicy, CL case 16, TraversalNodeVisitor, LayoutScope) ----

/** Placeable. */
open class MeasuredItem(@JvmField val width: Int, @JvmField val height: Int) {
    @JvmField var x = 0
    @JvmField var y = 0
}
class MeasuredChild(width: Int, height: Int) : MeasuredItem(width, height)

/** Placeable.PlacementScope. */
open class PlacementScope(@JvmField val density: Float = 1f, @JvmField val rtl: Boolean = false, @JvmField val parentWidth: Int = 0) {
    fun roundToPx(dp: Float): Int = Math.round(dp * density)
    companion object {
        @JvmStatic fun place(scope: PlacementScope, item: MeasuredItem?, x: Int, y: Int) { item?.x = x; item?.y = y }
        @JvmStatic fun placeRelative(scope: PlacementScope, item: MeasuredItem?, x: Int, y: Int) {
            if (item == null) return
            item.x = if (scope.rtl) scope.parentWidth - item.width - x else x
            item.y = y
        }
    }
}

/** WindowInsets. */
open class Insets(@JvmField val left: Int = 0, @JvmField val top: Int = 0, @JvmField val right: Int = 0, @JvmField val bottom: Int = 0) {
    open fun getLeft(density: Any?, dir: Any?): Int = left
    open fun getRight(density: Any?, dir: Any?): Int = right
}

/** SubcomposeMeasureScope. */
open class MeasureContext(@JvmField val direction: LayoutDirection = LayoutDirection.Ltr) {
    fun getLayoutDirection(): LayoutDirection = direction
}

/** FabPlacement. */
class HorizontalPosition(@JvmField val x: Int)

interface TraversableNode
enum class TraversalAction { ContinueTraversal, SkipSubtreeAndContinueTraversal, CancelTraversal }

/** An insets-consuming node. */
open class InsetsNode : TraversableNode {
    @JvmField var inherited: Insets? = null
    @JvmField var combined: Insets? = null
    @JvmField var changes = 0
    open fun onInsetsChanged() { changes++ }
}

class LayoutConstraints(@JvmField val maxWidth: Int, @JvmField val maxHeight: Int)
class PositionScope
interface NodeElement
class ScrollInput
class TargetNode

// ---- painters, sizes, shapes ----

object SizeConversion {
    /** IntSize → Size (packed ints → packed floats). */
    @JvmStatic fun toSize(intSize: Long): Long = Offset.pack((intSize shr 32).toInt().toFloat(), (intSize and 0xffffffffL).toInt().toFloat())
}

object IntOffsets {
    @JvmStatic fun equal(a: Long, b: Long): Boolean = a == b
    @JvmStatic fun format(v: Long): String = "(" + (v shr 32).toInt() + ", " + (v and 0xffffffffL).toInt() + ")"
}

object IntSizes {
    @JvmStatic fun equal(a: Long, b: Long): Boolean = a == b
    @JvmStatic fun format(v: Long): String = "" + (v shr 32).toInt() + " x " + (v and 0xffffffffL).toInt()
}

class ContentAlignment
class SizeAnimation

/** Dp.equals. */
object DpMath { @JvmStatic fun equal(a: Float, b: Float): Boolean = a.compareTo(b) == 0 }


/** Density. */
interface DensityScale { fun toPx(dp: Float): Float }

/** Rect. */
open class FloatRect(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float) {
    /**
     * Prints each edge as the raw Float, whereas Compose's Rect.toString rounds each edge to one
     * decimal place.
     */
    override fun equals(other: Any?) = other is FloatRect && other.left == left && other.top == top && other.right == right && other.bottom == bottom
    override fun hashCode() = ((left.hashCode() * 31 + top.hashCode()) * 31 + right.hashCode()) * 31 + bottom.hashCode()
    override fun toString() = "Rect.fromLTRB($left, $top, $right, $bottom)"
}
class Bounds(left: Float, top: Float, right: Float, bottom: Float) : FloatRect(left, top, right, bottom)

object RectFactory {
    @JvmStatic fun fromOffsetAndSize(offset: Long, size: Long): FloatRect {
        val x = Offset.x(offset); val y = Offset.y(offset)
        return FloatRect(x, y, x + Offset.x(size), y + Offset.y(size))
    }
}

object RectMath {
    @JvmStatic fun fromOffset(offset: Long, size: Long): Bounds {
        val x = Offset.x(offset); val y = Offset.y(offset)
        return Bounds(x, y, x + Offset.x(size), y + Offset.y(size))
    }
}

/** Outline. */
abstract class ShapeOutline
class RectOutline(@JvmField val rect: FloatRect) : ShapeOutline() {
    override fun equals(other: Any?) = other is RectOutline && other.rect == rect
    override fun hashCode() = rect.hashCode()
}
class PathOutline(@JvmField val path: PathHolder) : ShapeOutline()

interface OutlineShapeFactory { fun createOutline(size: Long, direction: LayoutDirection, density: DensityScale): ShapeOutline }
/** Shape. */
interface OutlineShape : OutlineShapeFactory

// ---- text (DeleteAllCommand, TextBoundarySegmenter, ActionModeItem) ----

interface EditCommand { fun write(writer: EditingBuffer) }

class EditingBuffer(text: String) {
    @JvmField val buffer = StringBuilder(text)
    fun replace(start: Int, end: Int, text: String) { buffer.replace(start, end, text) }
    override fun toString() = buffer.toString()
}

enum class ResolvedDirection { Ltr, Rtl }

/** AbstractTextSegmentIterator. */
abstract class SegmentIteratorBase {
    @JvmField protected var text: String = ""
    fun getText(): String = text
    protected fun range(start: Int, end: Int): IntArray? = if (start < 0 || end < 0 || start == end) null else intArrayOf(start, end)
    abstract fun following(i: Int): IntArray?
    abstract fun preceding(i: Int): IntArray?
}

/** MultiParagraph as TextLayoutResult.paragraphs uses it. */
open class ParagraphLines {
    @JvmField var lineCount = 0
    open fun lineForOffset(offset: Int): Int = 0
    open fun lineEnd(line: Int, visibleEnd: Boolean): Int = 0
}

/** TextLayoutResult. */
open class LayoutResult(@JvmField val paragraphs: ParagraphLines) {
    /**
     * Every line starts at offset 0 and every offset reads as Ltr here, unlike TextLayoutResult,
     * which takes both from the laid-out paragraphs.
     */
    open fun lineStart(line: Int): Int = 0
    open fun paragraphDirection(offset: Int): ResolvedDirection = ResolvedDirection.Ltr
}

object TextActionKeys {
    @JvmField val CUT: Any = "Cut"
    @JvmField val COPY: Any = "Copy"
    @JvmField val PASTE: Any = "Paste"
    @JvmField val SELECT_ALL: Any = "SelectAll"
    @JvmField val AUTOFILL: Any = "Autofill"
}

// ---- scrolling (FloatTransform, TransportContextStore, TimerCoroutine, CL case 20, ScrollCaptureCandidate) ----

interface DeltaHandler { fun transform(f: Float): Float }

class DeltaScrollState(@JvmField val onDelta: (Any?) -> Any?) {
    @JvmField val canScrollForward = MutableState(false)
    @JvmField val canScrollBackward = MutableState(false)
}

enum class Orientation { Vertical, Horizontal }


enum class MutatePriority { Default, UserInput, PreventUserInput }

/** The scroll block `(state, cont)` of variant 0: scrolls by the packed delta. */
class ScrollByBlock(@JvmField val delta: Long, completion: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, cont: Any?): Any? { (scope as? ScrollingLogic)?.consumed?.add(delta); return Unit }
}

/** ScrollingLogic: records what it is asked (no real scrolling). */
open class ScrollingLogic {
    @JvmField val consumed = ArrayList<Long>()
    @JvmField var stopped: Long? = null
    open fun scroll(priority: MutatePriority, block: (Any?, Any?) -> Any?, cont: Any?): Any? = block.invoke(this, cont)
    open fun onScrollStopped(velocity: Long, flinging: Boolean, cont: Any?): Any? { stopped = velocity; return Unit }
}

open class ScrollableNode(@JvmField val scrollingLogic: ScrollingLogic = ScrollingLogic(), @JvmField val orientation: Orientation = Orientation.Vertical)

object ScrollSupport {
    @JvmStatic fun scrollByOffset(logic: ScrollingLogic, offset: Long, cont: Any?): Any? { logic.consumed.add(offset); return Offset(offset) }
}

interface ScrollDispatcher { fun dispatchScroll(source: Int, delta: Long) }
class WheelEvent(@JvmField val reverse: Boolean, @JvmField val delta: Long)

class CaptureNode
class BoundsRect(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int)
class NodeCoordinates

// ---- popups (ContextMenuPosition) ----

interface Coordinates { fun localPositionOf(source: Coordinates, offset: Long): Long }
class AnchorHolder { @JvmField val placedCoordinates = MutableState(null) }
class Anchor(@JvmField val holder: AnchorHolder)
object Anchors { @JvmStatic fun of(holder: AnchorHolder): Anchor = Anchor(holder) }
interface PopupPositioner {
    fun positionIn(coordinates: Coordinates): Long
    fun boundsIn(coordinates: Coordinates): Bounds
    fun anchor(): Anchor
}

// ---- modifier nodes (MaxSizeSpec, PinnedLayoutHandler, EmptyLayer, PairActionFunction) ----

abstract class ModifierElement {
    abstract fun newConfig(): ModifierNode
    abstract fun applyConfig(config: ModifierNode)
}
open class ModifierNode
enum class SizeMode { Min, Max }
class SizeModeNode : ModifierNode() {
    @JvmField var mode: SizeMode = SizeMode.Min
    @JvmField var enabled = false
}

interface Releasable { fun release(); fun refresh() }
interface InputTracker { fun release(); fun refresh() }
class PinnedEntry
class PinnedState(@JvmField val tracker: InputTracker) { @JvmField val pinned = AtomicReference<PinnedEntry?>(null) }

open class Layer

/** A composable with one argument. */
interface ComposableAction { fun render(draft: () -> Any?, composer: Composer, changed: Int) }

// ---- interactions, ripple, animation (MergingCollector, ScopedCollector, ScrollAnimCoroutine, CL) ----

open class Interaction
open class PressInteraction : Interaction()
class FocusEnter : Interaction()
class FocusExit(@JvmField val focus: FocusEnter) : Interaction()
class HoverEnter : Interaction()
class HoverExit(@JvmField val enter: HoverEnter) : Interaction()
class DragStart : Interaction()
class DragStop(@JvmField val start: DragStart) : Interaction()
class DragCancel(@JvmField val start: DragStart) : Interaction()

/** RippleAlpha provider. */
fun interface AlphaProvider { fun get(): Any? }

class TweenSpec(@JvmField val duration: Int, @JvmField val easing: Easing)

object Easings {
    @JvmField val linear: Easing = object : Easing { override fun transform(f: Float) = f }
    /** FastOutSlowIn, approximated by smoothstep. */
    @JvmField val standard: Easing = object : Easing { override fun transform(f: Float) = f * f * (3 - 2 * f) }
}

object AnimationSpecs { @JvmStatic fun tween(duration: Int, easing: Easing?, mask: Int) = TweenSpec(duration, easing ?: Easings.standard) }

object RippleSpecs { @JvmField val defaultTween = TweenSpec(15, Easings.linear) }

/** Animatable: animations finish at once (value set, block run once). */
class AnimatedValue(@JvmField var value: Any?) {
    fun current(): Any? = value
    fun getValue(): Any? = value
    fun snapTo(cont: Any?, v: Any?): Any? { value = v; return Unit }
    companion object {
        /**
         * Returns Unit, whereas Animatable.animateTo suspends until the animation ends and returns
         * an AnimationResult with the end reason and end state.
         */
        @JvmStatic fun animateTo(anim: AnimatedValue, target: Any?, spec: Any?, block: Any?, cont: Any?, mask: Int): Any? {
            anim.value = target
            UiViews.invoke1(block, anim)
            return Unit
        }
    }
}

object AnimatableFactory { @JvmStatic fun of(v: Float): AnimatedValue = AnimatedValue(v) }

class StateLayer {
    @JvmField var bounded = false
    @JvmField var alphaProvider: Any? = null
    @JvmField var animatedAlpha: AnimatedValue? = null
    @JvmField var interactions: Any? = null
    @JvmField var currentInteraction: Any? = null
}

/** The material ripple node. */
open class RippleNode(@JvmField val bounded: Boolean = true, @JvmField val alphaProvider: Any? = null) {
    @JvmField var ready = false
    @JvmField val pendingInteractions = ArrayList<Any?>()
    @JvmField var stateLayer: StateLayer? = null
    @JvmField val presses = ArrayList<PressInteraction>()
    open fun handlePress(p: PressInteraction) { presses.add(p) }
}

/**
 * Does nothing, whereas Compose's invalidateDraw schedules the node to be redrawn.
 */
object NodeInvalidation { @JvmStatic fun invalidateDraw(node: Any?) {} }

/** State-layer fade-in `(layer, alpha, spec, cont)`: finishes at once. */
class AnimateAlphaTo(@JvmField val layer: StateLayer, @JvmField val alpha: Float, @JvmField val spec: TweenSpec, completion: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, cont: Any?): Any? { layer.animatedAlpha?.value = alpha; return Unit }
}

/** State-layer fade-out `(layer, spec, cont, 24)`. */
class LayerTask(@JvmField val layer: StateLayer, @JvmField val spec: TweenSpec, completion: Any?, kind: Int) : (Any?, Any?) -> Any? {
    /**
     * Sets the alpha straight to 0 and ignores the spec, whereas the ripple state layer fades out
     * over the tween's duration.
     */
    override fun invoke(scope: Any?, cont: Any?): Any? { layer.animatedAlpha?.value = 0f; return Unit }
}

/** Magnifier offset animation `(animated, packed, cont)`. */
class AnimateOffsetTo(@JvmField val animated: AnimatedValue, @JvmField val packed: Long, completion: Any?) : (Any?, Any?) -> Any? {
    /**
     * Jumps straight to the packed offset, whereas the magnifier animates toward it over several
     * frames.
     */
    override fun invoke(scope: Any?, cont: Any?): Any? { animated.value = Offset(packed); return Unit }
}

/** PressInteraction's press / release / cancel (ScopedCollector kind 2). */
class PressStart : Interaction()
class PressRelease : Interaction()
class PressCancel : Interaction()

/** The indication node: pressed, hovered, focused. */
open class DefaultDebugIndicationInstance {
    @JvmField var isPressed = false
    @JvmField var isHovered = false
    @JvmField var isFocused = false
    @JvmField var invalidations = 0
}

/** invalidateDraw. */
object DrawModifierNodeKt { @JvmStatic fun invalidateDraw(node: DefaultDebugIndicationInstance) { node.invalidations++ } }

/** Legacy text field pieces (ScopedCollector kind 1). */
open class LegacyTextFieldState { @JvmField var focused = false; @JvmField var inputActive = false; fun getHasFocus(): Boolean = focused }
open class TextFieldSelectionManager { @JvmField var offsetMapping: Any? = null; @JvmField var value: Any? = null; fun getValue(): Any? = value }
class TextInputService
class ImeOptions
object CoreTextFieldKt {
    @JvmStatic fun startInputSession(service: TextInputService?, session: LegacyTextFieldState, value: Any?, options: ImeOptions?, imeOptions: Any?) { session.inputActive = true }
    @JvmStatic fun endInputSession(session: LegacyTextFieldState) { session.inputActive = false }
}

class HighlightState { @JvmField val pressed = MutableState(false); @JvmField val focused = MutableState(false) }
class InteractionEvent
class InteractionTracker { @JvmField val interactions = ArrayList<Any?>(); @JvmField val active = MutableState(false) }

class OffsetModifierNode(@JvmField val offsetX: Float, @JvmField val offsetY: Float, @JvmField val rtlAware: Boolean)

class FrameState
class StateTransition(@JvmField val previous: Any?, @JvmField val next: Any?)
class TransitionHolder { @JvmField val current = MutableState(null) }

class ColorValue(@JvmField val value: Long)
class ColorHolder { @JvmField val colorRef = AtomicReference(ColorValue(ColorScheme.fromArgb(0xFF000000))) }

object OutlineDrawing {
    @JvmStatic fun drawOutline(scope: DrawingScope, outline: ShapeOutline, color: Long) {
        val c = scope.canvas ?: return
        val p = android.graphics.Paint().apply { this.color = ColorScheme.argb(color) }
        when (outline) {
            is RectOutline -> c.drawRect(outline.rect.left, outline.rect.top, outline.rect.right, outline.rect.bottom, p)
            is PathOutline -> c.drawPath(outline.path.path, p)
        }
    }
}

/** CacheDrawScope's params. */
class DrawCacheParams(@JvmField val size: Long, @JvmField val direction: LayoutDirection) {
    fun getSize(): Long = size
    fun getLayoutDirection(): LayoutDirection = direction
}

/** CacheDrawScope. */
class DrawCacheScope(@JvmField val cacheParams: DrawCacheParams, @JvmField val density: Float) : DensityScale {
    @JvmField var drawBehind: Any? = null
    override fun toPx(dp: Float): Float = dp * density
    fun onDrawBehind(block: DrawLambda): Any? { drawBehind = block; return block }
}

/** A draw block holder (kind 6 = drawBehind). */
class DrawLambda(@JvmField val kind: Int, @JvmField val block: Any?) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = UiViews.invoke1(block, p)
}

open class AnimatedFloat(@JvmField var value: Float) { fun getValue(): Any? = value }

class PackedSize(@JvmField val packedValue: Long) {
    override fun equals(other: Any?) = other is PackedSize && other.packedValue == packedValue
    override fun hashCode() = packedValue.hashCode()
}

/** A transition's animation state: the animated float that the id-23 lambda scales by. */
class AnimationEntry : AnimatedFloat(1f)
class AnimationOwner
class AnimationGroup { @JvmField val entries = ArrayList<Any?>(); @JvmField val childGroups = ArrayList<Any?>() }

/** Transition.animateTo coroutine `(group, cont)`: nothing to animate here. */
class AnimationRunner(@JvmField val group: AnimationGroup, completion: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, cont: Any?): Any? = Unit
}

// ---- BitmapStrip's second constructor (a merged library role, not identified) ----
interface NodeSource
interface NodeTarget
interface NodeOptions
interface NodeListener
class NodeLink(@JvmField val target: NodeTarget?, @JvmField val source: NodeSource?)
object NodeLinks { @JvmStatic fun link(target: NodeTarget?, source: NodeSource?): Any = NodeLink(target, source) }
