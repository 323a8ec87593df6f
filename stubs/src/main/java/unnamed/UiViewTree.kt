// Stands in for the Compose UI layout tree (LayoutNode / AndroidComposeView): the UI functions build
// plain Android views under the activity's root FrameLayout.
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import java.util.WeakHashMap

/**
 * The view tree one composition pass builds. Views are reused by position (a child of the same kind
 * at the same place is kept, so an EditText keeps its text and a canvas its touch state); children a
 * pass no longer produces are removed when their parent closes. The root holds the content layer
 * (child 0) and the overlay layer (child 1) for dialogs and menus.
 */
object ViewTree {
    @JvmField var activity: Activity? = null
    private var root: FrameLayout? = null
    private var content: FrameLayout? = null
    private var overlay: FrameLayout? = null

    private class Frame(val group: ViewGroup, val node: Boolean) { var index = 0 }
    private val stack = ArrayList<Frame>()
    private var contentFrame: Frame? = null
    private var overlayFrame: Frame? = null
    private val meta = WeakHashMap<View, Meta>()
    private var pendingTrim = false
    private val main = Handler(Looper.getMainLooper())

    /** Per-view data the stand-ins keep between passes. */
    class Meta(@JvmField val kind: String) {
        @JvmField var callback: Any? = null
        @JvmField var extra: Any? = null
    }

    /** onDismissRequest of the dialogs drawn this pass (the last one gets the back key). */
    @JvmField val dialogDismissers = ArrayList<() -> Any?>()
    /** BackHandlers of this pass in order: (enabled, onBack). */
    @JvmField val backHandlers = ArrayList<Pair<Boolean, () -> Any?>>()

    init {
        // The composer's end(true) closes the node's view.
        Composer.nodeHook = object : NodeHook { override fun endNode(composer: Composer, node: Any?) = ViewTree.endNode() }
    }

    @JvmStatic fun beginPass(activity: Activity, root: FrameLayout) {
        this.activity = activity
        if (this.root !== root || content?.parent !== root || overlay?.parent !== root) {
            this.root = root
            root.removeAllViews()
            content = FrameLayout(activity).also { root.addView(it, FrameLayout.LayoutParams(-1, -1)) }
            overlay = FrameLayout(activity).also { root.addView(it, FrameLayout.LayoutParams(-1, -1)) }
        }
        trim()
        stack.clear()
        contentFrame = Frame(content!!, false).also { stack.add(it) }
        overlayFrame = Frame(overlay!!, false)
        dialogDismissers.clear()
        backHandlers.clear()
        pendingTrim = true
        // The pass has no end hook: leftovers of the root layers go once this pass's message ends.
        main.postAtFrontOfQueue { trim() }
    }

    /** Removes what the last pass did not produce at the root (also run by beginPass). */
    @JvmStatic fun trim() {
        if (!pendingTrim) return
        pendingTrim = false
        contentFrame?.let { removeFrom(it.group, it.index) }
        overlayFrame?.let { removeFrom(it.group, it.index) }
        overlay?.visibility = if ((overlay?.childCount ?: 0) > 0) View.VISIBLE else View.GONE
    }

    private fun removeFrom(g: ViewGroup, index: Int) {
        while (g.childCount > index) g.removeViewAt(g.childCount - 1)
    }

    @JvmStatic fun context(): Context = activity ?: error("ViewTree: no pass is running (beginPass first)")

    @JvmStatic fun density(): Float = context().resources.displayMetrics.density

    @JvmStatic fun dp(v: Float): Int = Math.round(v * density())

    @JvmStatic fun meta(v: View): Meta? = meta[v]

    private fun top(): Frame {
        if (stack.isEmpty()) stack.add(contentFrame ?: error("ViewTree: no pass is running"))
        return stack[stack.size - 1]
    }

    /** The view of this kind at the current place of the current parent: the old one, or a new one. */
    @JvmStatic fun <T : View> child(kind: String, make: (Context) -> T): T {
        val f = top()
        val g = f.group
        val old = if (f.index < g.childCount) g.getChildAt(f.index) else null
        @Suppress("UNCHECKED_CAST")
        val v: T = if (old != null && meta[old]?.kind == kind) old as T else {
            val n = make(context())
            meta[n] = Meta(kind)
            g.addView(n, f.index, defaultParams(g))
            n
        }
        f.index++
        v.layoutParams = defaultParams(g)
        v.setPadding(0, 0, 0, 0)
        return v
    }

    /** Makes [group] the current parent (its children are reconciled from the start). */
    @JvmStatic fun open(group: ViewGroup) { stack.add(Frame(group, false)) }

    /** Closes the current parent, removing children this pass did not produce. */
    @JvmStatic fun close() {
        while (stack.size > 1 && stack[stack.size - 1].node) popFrame()
        if (stack.size > 1) popFrame()
    }

    private fun popFrame() {
        val f = stack.removeAt(stack.size - 1)
        removeFrom(f.group, f.index)
    }

    /** A container child: added or reused, opened, [body] run, closed. */
    @JvmStatic fun <T : ViewGroup> container(kind: String, make: (Context) -> T, body: (T) -> Unit): T {
        val v = child(kind, make)
        open(v)
        try { body(v) } finally { close() }
        return v
    }

    /** As [container], but placed in the overlay layer (dialogs, menus). */
    @JvmStatic fun <T : ViewGroup> overlayContainer(kind: String, make: (Context) -> T, body: (T) -> Unit): T {
        val of = overlayFrame ?: error("ViewTree: no pass is running")
        overlay?.visibility = View.VISIBLE
        val depth = stack.size
        stack.add(of)
        try {
            return container(kind, make, body)
        } finally {
            while (stack.size > depth) stack.removeAt(stack.size - 1)
        }
    }

    /** Layout nodes written out inline (ScanIntro): Updater.set(ComposeUiNode.SetMeasurePolicy, policy) opens the node's view. */
    @JvmStatic fun openNode(policy: MeasurePolicy) {
        val kind = "node" + policy.kind
        val v: ViewGroup = child(kind) { ctx -> UiViews.layoutFor(ctx, policy.kind) }
        if (v is LinearLayout) v.gravity = policy.gravity
        stack.add(Frame(v, true))
    }

    /** Updater.set(ComposeUiNode.SetModifier, modifier) on the node just opened. */
    @JvmStatic fun modifyNode(m: Modifier?) {
        val f = stack.lastOrNull() ?: return
        if (f.node) UiViews.applyModifier(f.group, m)
    }

    /** The composer's endNode (`end(true)`) closes the node's view; without the call the node closes with its parent. */
    @JvmStatic fun endNode() {
        if (stack.size > 1 && stack[stack.size - 1].node) popFrame()
    }

    private fun defaultParams(parent: ViewGroup): ViewGroup.LayoutParams = when (parent) {
        is LinearLayout -> LinearLayout.LayoutParams(-2, -2)
        else -> FrameLayout.LayoutParams(-2, -2)
    }
}

/** View helpers shared by the UI functions. */
object UiViews {
    @JvmStatic fun hGravity(a: HorizontalAlignment?): Int = when {
        a == null -> Gravity.START
        a.bias < 0f -> Gravity.START
        a.bias > 0f -> Gravity.END
        else -> Gravity.CENTER_HORIZONTAL
    }

    @JvmStatic fun layoutFor(ctx: Context, kind: Int): ViewGroup = when (kind) {
        0 -> LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        1 -> LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
        else -> FrameLayout(ctx)
    }

    @JvmStatic fun vertical(ctx: Context) = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
    @JvmStatic fun horizontal(ctx: Context) = LinearLayout(ctx).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }
    @JvmStatic fun scroll(ctx: Context) = ScrollView(ctx).apply { isFillViewport = false }

    /** Applies size, weight, padding, background, click and paint elements to [v]. */
    @JvmStatic fun applyModifier(v: View, m: Modifier?) {
        val lp = v.layoutParams ?: ViewGroup.LayoutParams(-2, -2)
        var pl = 0; var pt = 0; var pr = 0; var pb = 0
        v.setOnClickListener(null)
        v.isClickable = false
        for (e in UiMod.flatten(m)) {
            when (e) {
                is UiMod.FillWidth -> lp.width = -1
                is UiMod.FillHeight -> lp.height = -1
                is UiMod.Width -> lp.width = ViewTree.dp(e.dp)
                is UiMod.Height -> lp.height = ViewTree.dp(e.dp)
                is UiMod.Weight -> if (lp is LinearLayout.LayoutParams) {
                    lp.weight = e.weight
                    val vert = (v.parent as? LinearLayout)?.orientation == LinearLayout.VERTICAL
                    if (vert) lp.height = 0 else lp.width = 0
                }
                is UiMod.Padding -> {
                    pl += ViewTree.dp(e.l); pt += ViewTree.dp(e.t); pr += ViewTree.dp(e.r); pb += ViewTree.dp(e.b)
                }
                is UiMod.Background -> v.background = GradientDrawable().apply { setColor(ColorScheme.argb(e.color)) }
                is UiMod.Click -> setClick(v, e.enabled, e.onClick)
                is UiMod.Paint -> paint(v, e.painter)
                else -> {}
            }
        }
        v.layoutParams = lp
        v.setPadding(pl, pt, pr, pb)
    }

    /** A click listener that honours enabled (performClick on a disabled view does nothing). */
    @JvmStatic fun setClick(v: View, enabled: Boolean, onClick: Any?) {
        v.isEnabled = enabled
        if (onClick == null) return
        v.setOnClickListener { if (it.isEnabled) invoke0(onClick) }
        v.isClickable = true
    }

    @JvmStatic fun paint(v: View, painter: Any?) {
        when (painter) {
            is DrawablePainter -> v.background = painter.drawable
            is UiResourcePainter -> try { v.setBackgroundResource(painter.resId) } catch (_: RuntimeException) {}
            is BitmapPainter -> v.background = android.graphics.drawable.BitmapDrawable(v.resources, painter.image.bitmap)
        }
    }

    /** A Compose colour long that is specified (not Unspecified 16, not the R8 placeholder 0). */
    @JvmStatic fun isColor(c: Long): Boolean = (c ushr 32) != 0L

    /** A TextUnit long in sp, or 0 when it is not an sp value. */
    @JvmStatic fun spOf(v: Long): Float = if (v and 0xFF00000000L == 0x100000000L) Float.fromBits(v.toInt()) else 0f

    @JvmStatic fun tintTexts(g: ViewGroup, color: Int) {
        for (i in 0 until g.childCount) {
            val ch = g.getChildAt(i)
            if (ch is android.widget.TextView && ch !is android.widget.EditText) ch.setTextColor(color)
            else if (ch is ViewGroup) tintTexts(ch, color)
        }
    }

    @JvmStatic fun setPainter(iv: android.widget.ImageView, painter: Any?) {
        when (painter) {
            is UiResourcePainter -> if (iv.getTag(0x7f7f0001) != painter.resId) {
                try { iv.setImageResource(painter.resId) } catch (_: RuntimeException) {}
                iv.setTag(0x7f7f0001, painter.resId)
            }
            is DrawablePainter -> iv.setImageDrawable(painter.drawable)
            is BitmapPainter -> iv.setImageBitmap(painter.image.bitmap)
            is android.graphics.Bitmap -> iv.setImageBitmap(painter)
            is BitmapImage -> iv.setImageBitmap(painter.bitmap)
            null -> iv.setImageDrawable(null)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun invoke0(f: Any?): Any? = (f as? Function0<Any?>)?.invoke()

    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun invoke1(f: Any?, a: Any?): Any? = (f as? Function1<Any?, Any?>)?.invoke(a)

    /** Calls a composable slot `(composer, changed)`. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun slot(s: Any?, c: Composer) {
        if (s == null) return
        (s as (Any?, Any?) -> Any?).invoke(c, 0)
    }

    /** Calls a composable slot with a parameter `(arg, composer, changed)` (Scaffold content, Button content). */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun slot(s: Any?, arg: Any?, c: Composer) {
        if (s == null) return
        // An ComposableLambdaImpl whose block has no 3-argument form is called as (composer, changed).
        if (s is ComposableLambdaImpl && s.block !is Function3<*, *, *, *>) { slot(s, c); return }
        if (s is Function3<*, *, *, *>) { (s as Function3<Any?, Any?, Any?, Any?>).invoke(arg, c, 0); return }
        val m = s.javaClass.methods.firstOrNull { it.name == "invoke" && it.parameterCount == 3 }
        if (m != null) {
            try { m.invoke(s, arg, c, 0) } catch (e: java.lang.reflect.InvocationTargetException) { throw e.cause ?: e }
        } else slot(s, c)
    }
}
