// Stands in for the Compose layouts and material3 components the app's missing composables need but
// that no first-commit file names (Column/Row/Box, TopAppBar, IconButton, TextField, DropdownMenu,
// LazyColumn, Canvas + pointerInput, progress, SnackbarHost).
package unnamed

/*
 * Entry points for the screen helpers (call from Java as Ui.X(...), Kotlin the same). "slot" is any
 * composable lambda callable as (composer, changed): an R8 lambda class implementing Function2, or
 * ComposableLambdaKt.rememberComposableLambda(key, lambda, c). A slot with a receiver (Button content,
 * Scaffold content) is called as (arg, composer, changed) when it has that form, else as
 * (composer, changed); its arg is Ui.SCOPE (Scaffold content: ScaffoldKt.ZERO_PADDING, a
 * PaddingValues) and need not be read. Every entry point opens its own replace group, so it may be
 * called conditionally only inside the caller's own replace or movable group (as ScanScreenKt does).
 *
 *   Column(c, Modifier modifier, slot content)            vertical LinearLayout
 *   Column(c, Modifier modifier, HorizontalAlignment horizontalAlignment, slot content)
 *   Row(c, Modifier modifier, slot content)               horizontal LinearLayout, centred vertically
 *   Box(c, Modifier modifier, slot content)               FrameLayout
 *   Text(c, String text)                                  TextView (bodyMedium)
 *   Text(c, String text, TextStyle style, boolean bold)   style e.g. ((Typography) c.consume(TypographyKt.LocalTypography)).headlineSmall
 *   Button(c, String label, Function0 onClick, boolean enabled)      filled button (clickable, text inside)
 *   TextButton(c, String label, Function0 onClick, boolean enabled)  text button
 *   Card(c, Modifier modifier, Function0 onClick /*nullable*/, slot content)  = Surface, clickable when onClick != null
 *   TopAppBar(c, String title, slot navigationIcon /*nullable*/, slot actions /*nullable*/)
 *   IconButton(c, String contentDescription, Function0 onClick, int iconRes /*0: none*/, boolean enabled)
 *                                                         clickable FrameLayout with an ImageView carrying
 *                                                         the content description (tests click it)
 *   TextField(c, MutableState state, String label, boolean singleLine, Function0 onDone /*nullable*/) -> EditText
 *                                                         bound to state (String); IME Done calls onDone
 *   TextField(c, String value, Function1 onValueChange, String label, boolean singleLine, Function0 onDone)
 *   DropdownMenu(c, boolean expanded, Function0 onDismiss, slot content)  panel in the overlay when expanded
 *   DropdownMenuItem(c, String text, Function0 onClick)   clickable row with a TextView
 *   LazyColumn(c, Modifier modifier, slot content)        ScrollView > vertical LinearLayout (also for
 *                                                         verticalScroll); key items with c.startMovableGroup(key, id)
 *   Canvas(c, Modifier modifier, Function1 onDraw /*(DrawingScope)*/,
 *          Function2 pointerBlock /*suspend (AwaitPointerEventScope, cont), nullable*/, Object pointerKey)
 *                                                         custom View; the pointer block restarts when
 *                                                         the key changes and reruns after each gesture
 *   ProgressBar(c, Modifier modifier)                     indeterminate ProgressBar
 *   SnackbarHost(c, SnackbarHostState host)               TextView with host's message, GONE when none
 *   Image(c, Bitmap bitmap, String contentDescription, Modifier modifier)
 *   Spacer(c, float dp)                                   vertical space
 * Modifiers: Ui.fillWidth(), Ui.fillSize(), Ui.weight(m, w), Ui.padding(m, dp), Ui.padding(m, h, v),
 *   Ui.height(m, dp), Ui.size(m, dp), Ui.background(m, colorLong).
 * Colours are Compose longs (ColorScheme.fromArgb(0xFFRRGGBB)); theme: (ColorScheme)
 * c.consume(ColorSchemeKt.LocalColorScheme), (Typography) c.consume(TypographyKt.LocalTypography).
 */
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

object Ui {
    /** The opaque receiver passed to slots with a receiver scope. */
    @JvmField val SCOPE: Any = Any()

    private const val ALL = 0x3FFFF

    // ---- layouts ----

    @JvmStatic fun Column(c: Composer, modifier: Modifier?, content: Any?) = Column(c, modifier, null, content)

    @JvmStatic fun Column(c: Composer, modifier: Modifier?, horizontalAlignment: HorizontalAlignment?, content: Any?) {
        c.startReplaceGroup(0x55690001)
        ViewTree.container("col", UiViews::vertical) { g ->
            UiViews.applyModifier(g, modifier)
            g.gravity = UiViews.hGravity(horizontalAlignment)
            UiViews.slot(content, SCOPE, c)
        }
        c.end(false)
    }

    @JvmStatic fun Row(c: Composer, modifier: Modifier?, content: Any?) {
        c.startReplaceGroup(0x55690002)
        ViewTree.container("row", UiViews::horizontal) { g ->
            UiViews.applyModifier(g, modifier)
            UiViews.slot(content, SCOPE, c)
        }
        c.end(false)
    }

    @JvmStatic fun Box(c: Composer, modifier: Modifier?, content: Any?) {
        c.startReplaceGroup(0x55690003)
        ViewTree.container("box", { ctx -> FrameLayout(ctx) }) { g ->
            UiViews.applyModifier(g, modifier)
            UiViews.slot(content, SCOPE, c)
        }
        c.end(false)
    }

    @JvmStatic fun LazyColumn(c: Composer, modifier: Modifier?, content: Any?) {
        c.startReplaceGroup(0x55690004)
        ViewTree.container("lazy", UiViews::scroll) { sv ->
            UiViews.applyModifier(sv, modifier)
            ViewTree.container("lazy.items", UiViews::vertical) { col ->
                col.layoutParams = FrameLayout.LayoutParams(-1, -2)
                UiViews.slot(content, SCOPE, c)
            }
        }
        c.end(false)
    }

    // ---- text and buttons ----

    @JvmStatic fun Text(c: Composer, text: String?) = TextKt.Text(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c, 0, 0, ALL - 1)

    @JvmStatic fun Text(c: Composer, text: String?, style: TextStyle?, bold: Boolean) =
        TextKt.Text(text, null, 0L, 0L, if (bold) FontWeight.Bold else null, null, 0L, null, 0L, 0, false, 0, 0, style, c, 0, 0,
            ALL and (1 or (1 shl 17) or (if (bold) 64 else 0)).inv())

    @JvmStatic fun Button(c: Composer, label: String?, onClick: (() -> Any?)?, enabled: Boolean) {
        ButtonKt.Button(onClick, null, enabled, null, null, null, null, null, UiLabel(label), c, 0, 0x1FA)
    }

    @JvmStatic fun TextButton(c: Composer, label: String?, onClick: (() -> Any?)?, enabled: Boolean) {
        c.startReplaceGroup(0x55690006)
        ViewTree.container("tbutton", { ctx -> UiViews.horizontal(ctx).apply { gravity = Gravity.CENTER } }) { row ->
            val h = ViewTree.dp(12f); val v = ViewTree.dp(8f)
            row.setPadding(h, v, h, v)
            UiViews.setClick(row, enabled, onClick)
            Text(c, label)
            UiViews.tintTexts(row, if (enabled) 0xFF6750A4.toInt() else 0x611D1B20)
        }
        c.end(false)
    }

    @JvmStatic fun Card(c: Composer, modifier: Modifier?, onClick: (() -> Any?)?, content: Any?) {
        val m = if (onClick != null) ClickableKt.clickable(modifier ?: Modifier, true, null, onClick, 0) else modifier
        SurfaceKt.Surface(m, RoundedCornerShapeKt.RoundedCornerShape(14f), ColorScheme.fromArgb(0xFFFEF7FF), 0L, 1f, 0f, content, c, 0, 0x68)
    }

    @JvmStatic fun TopAppBar(c: Composer, title: String?, navigationIcon: Any?, actions: Any?) {
        c.startReplaceGroup(0x55690007)
        ViewTree.container("topbar", UiViews::horizontal) { row ->
            row.layoutParams.width = -1
            row.minimumHeight = ViewTree.dp(64f)
            val p = ViewTree.dp(4f); row.setPadding(p, 0, p, 0)
            ViewTree.container("topbar.nav", UiViews::horizontal) { UiViews.slot(navigationIcon, c) }
            ViewTree.container("topbar.title", UiViews::horizontal) { t ->
                (t.layoutParams as LinearLayout.LayoutParams).apply { width = 0; weight = 1f }
                t.setPadding(ViewTree.dp(12f), 0, 0, 0)
                val tv = ViewTree.child("text") { ctx -> TextView(ctx) }
                tv.text = title ?: ""
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                tv.setTextColor(0xFF1D1B20.toInt())
                tv.maxLines = 1
            }
            ViewTree.container("topbar.actions", UiViews::horizontal) { UiViews.slot(actions, SCOPE, c) }
        }
        c.end(false)
    }

    @JvmStatic fun IconButton(c: Composer, contentDescription: String?, onClick: (() -> Any?)?, iconRes: Int, enabled: Boolean) {
        c.startReplaceGroup(0x55690008)
        ViewTree.container("iconbutton", { ctx -> FrameLayout(ctx) }) { f ->
            val s = ViewTree.dp(48f)
            f.layoutParams.width = s; f.layoutParams.height = s
            UiViews.setClick(f, enabled, onClick)
            val iv = ViewTree.child("icon") { ctx -> ImageView(ctx) }
            iv.layoutParams = FrameLayout.LayoutParams(ViewTree.dp(24f), ViewTree.dp(24f), Gravity.CENTER)
            iv.contentDescription = contentDescription
            UiViews.setPainter(iv, if (iconRes != 0) UiResourcePainter(iconRes) else null)
            iv.isDuplicateParentStateEnabled = true
        }
        c.end(false)
    }

    // ---- input ----

    @JvmStatic fun TextField(c: Composer, state: MutableState, label: String?, singleLine: Boolean, onDone: (() -> Any?)?) =
        TextField(c, state.value?.toString() ?: "", UiStateSetter(state), label, singleLine, onDone)

    @JvmStatic fun TextField(c: Composer, value: String?, onValueChange: Any?, label: String?, singleLine: Boolean, onDone: (() -> Any?)?) {
        c.startReplaceGroup(0x55690009)
        ViewTree.container("field", UiViews::vertical) { col ->
            col.layoutParams.width = -1
            if (label != null) {
                val lv = ViewTree.child("label") { ctx -> TextView(ctx) }
                lv.text = label
                lv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }
            val et = ViewTree.child("edit") { ctx -> EditText(ctx) }
            et.layoutParams.width = -1
            et.hint = label
            val meta = ViewTree.meta(et)!!
            if (meta.extra == null) {
                val holder = arrayOfNulls<Any>(2)
                meta.extra = holder
                et.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, a: Int, b: Int, d: Int) {}
                    override fun onTextChanged(s: CharSequence?, a: Int, b: Int, d: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        if (meta.callback == "sync") return
                        UiViews.invoke1(holder[0], s?.toString() ?: "")
                    }
                })
                et.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE && holder[1] != null) { UiViews.invoke0(holder[1]); true } else false
                }
            }
            @Suppress("UNCHECKED_CAST")
            val holder = meta.extra as Array<Any?>
            holder[0] = onValueChange
            holder[1] = onDone
            val text = value ?: ""
            if (et.text.toString() != text) {
                meta.callback = "sync"
                et.setText(text)
                et.setSelection(text.length)
                meta.callback = null
            }
            if (singleLine) { et.isSingleLine = true; et.imeOptions = EditorInfo.IME_ACTION_DONE; et.inputType = InputType.TYPE_CLASS_TEXT }
        }
        c.end(false)
    }

    // ---- menus ----

    @JvmStatic fun DropdownMenu(c: Composer, expanded: Boolean, onDismiss: (() -> Any?)?, content: Any?) {
        if (!expanded) { c.startReplaceGroup(0x5569000a); c.end(false); return }
        c.startReplaceGroup(0x5569000b)
        if (onDismiss != null) ViewTree.dialogDismissers.add(onDismiss)
        ViewTree.overlayContainer("menu", { ctx -> UiViews.vertical(ctx).apply { isClickable = true } }) { panel ->
            panel.layoutParams = FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END).apply { val m = ViewTree.dp(8f); setMargins(m, ViewTree.dp(56f), m, m) }
            panel.background = GradientDrawable().apply { setColor(0xFFF3EDF7.toInt()); cornerRadius = ViewTree.dp(4f).toFloat() }
            panel.setPadding(0, ViewTree.dp(8f), 0, ViewTree.dp(8f))
            UiViews.slot(content, SCOPE, c)
        }
        c.end(false)
    }

    @JvmStatic fun DropdownMenuItem(c: Composer, text: String?, onClick: (() -> Any?)?) {
        ViewTree.container("menuitem", UiViews::horizontal) { row ->
            row.minimumWidth = ViewTree.dp(160f)
            row.minimumHeight = ViewTree.dp(48f)
            row.setPadding(ViewTree.dp(12f), 0, ViewTree.dp(12f), 0)
            UiViews.setClick(row, true, onClick)
            Text(c, text)
        }
    }

    // ---- canvas, progress, images, snackbar ----

    @JvmStatic fun Canvas(c: Composer, modifier: Modifier?, onDraw: Any?, pointerBlock: Any?, pointerKey: Any?) {
        val v = ViewTree.child("canvas") { ctx -> UiCanvasView(ctx) }
        UiViews.applyModifier(v, modifier)
        v.onDraw = onDraw
        v.setPointerBlock(pointerBlock, pointerKey)
        v.invalidate()
    }

    @JvmStatic fun ProgressBar(c: Composer, modifier: Modifier?) {
        val pb = ViewTree.child("progress") { ctx -> ProgressBar(ctx).apply { isIndeterminate = true } }
        UiViews.applyModifier(pb, modifier)
    }

    @JvmStatic fun Image(c: Composer, bitmap: Bitmap?, contentDescription: String?, modifier: Modifier?) {
        val iv = ViewTree.child("image") { ctx -> ImageView(ctx) }
        UiViews.applyModifier(iv, modifier)
        iv.contentDescription = contentDescription
        iv.scaleType = ImageView.ScaleType.FIT_CENTER
        UiViews.setPainter(iv, bitmap)
    }

    @JvmStatic fun SnackbarHost(c: Composer, host: SnackbarHostState?) {
        val tv = ViewTree.child("snackbar") { ctx -> TextView(ctx) }
        val msg = host?.message?.value as String?
        tv.layoutParams.width = -1
        tv.text = msg ?: ""
        tv.visibility = if (msg == null) View.GONE else View.VISIBLE
        tv.setTextColor(Color.WHITE)
        tv.background = GradientDrawable().apply { setColor(0xFF322F35.toInt()); cornerRadius = ViewTree.dp(4f).toFloat() }
        val p = ViewTree.dp(16f); tv.setPadding(p, p, p, p)
    }

    @JvmStatic fun Spacer(c: Composer, dp: Float) = SpacerKt.Spacer(c, SizeKt.height(Modifier, dp))

    // ---- modifiers ----

    @JvmStatic fun fillWidth(): Modifier = SizeKt.FillWholeMaxWidth
    @JvmStatic fun fillSize(): Modifier = SizeKt.FillWholeMaxSize
    @JvmStatic fun weight(m: Modifier?, w: Float): Modifier = (m ?: Modifier).then(UiMod.Weight(w))
    @JvmStatic fun padding(m: Modifier?, dp: Float): Modifier = PaddingKt.padding(m ?: Modifier, dp)
    @JvmStatic fun padding(m: Modifier?, h: Float, v: Float): Modifier = (m ?: Modifier).then(UiMod.Padding(h, v, h, v))
    @JvmStatic fun height(m: Modifier?, dp: Float): Modifier = SizeKt.height(m ?: Modifier, dp)
    @JvmStatic fun size(m: Modifier?, dp: Float): Modifier = SizeKt.size(m ?: Modifier, dp)
    @JvmStatic fun background(m: Modifier?, color: Long): Modifier = (m ?: Modifier).then(UiMod.Background(color))
}

/** A Button content slot showing one label. */
class UiLabel(@JvmField val label: String?) : (Any?, Any?) -> Any? {
    override fun invoke(c: Any?, changed: Any?): Any? { Ui.Text(c as Composer, label); return Unit }
}

/** onValueChange writing a MutableState. */
class UiStateSetter(@JvmField val state: MutableState) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? { state.value = p; return Unit }
}
