// Stands in for the material3 / foundation composables ScanScreenKt calls: AlertDialog
// (AlertDialogKt), Scaffold (ScaffoldKt), Text (TextKt), Button (ButtonKt), Surface (SurfaceKt), Image
// (ImageKt), Spacer (SpacerKt), content-less Box (BoxKt). Each builds plain Android views through
// ViewTree and decodes its $default mask.
package unnamed

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

/** AlertDialog(onDismissRequest, confirmButton, modifier, dismissButton, title, text, …): a panel in the overlay. */
object AlertDialogKt {
    /**
     * Ignores shape, containerColor, the three content colours and properties, so the panel is
     * always white with 28 dp corners and sits in an overlay of the host view. The material3
     * AlertDialog applies each of these and shows in its own dialog window.
     */
    @JvmStatic fun AlertDialog(onDismissRequest: (() -> Any?)?, confirmButton: Any?, modifier: Modifier?, dismissButton: Any?, title: Any?, text: Any?,
                     shape: Any?, containerColor: Long, iconContentColor: Long, titleContentColor: Long, textContentColor: Long,
                     properties: Any?, c: Composer, changed: Int, defaults: Int) {
        c.startReplaceGroup(0x6c7832)
        val dismiss = if (defaults and 8 != 0) null else dismissButton
        if (onDismissRequest != null) ViewTree.dialogDismissers.add(onDismissRequest)
        ViewTree.overlayContainer("dialog", { ctx ->
            UiViews.vertical(ctx).apply {
                background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = 28f * ctx.resources.displayMetrics.density }
                isClickable = true
            }
        }) { panel ->
            UiViews.applyModifier(panel, if (defaults and 4 != 0) null else modifier)
            panel.layoutParams = FrameLayout.LayoutParams(-1, -2, Gravity.CENTER).apply {
                val m = ViewTree.dp(24f); setMargins(m, m, m, m)
            }
            val p = ViewTree.dp(24f)
            panel.setPadding(p, p, p, p)
            ViewTree.container("dialog.title", UiViews::vertical) { UiViews.slot(title, c) }
            ViewTree.container("dialog.text", UiViews::vertical) { UiViews.slot(text, c) }
            ViewTree.container("dialog.buttons", UiViews::horizontal) { row ->
                row.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                (row.layoutParams as LinearLayout.LayoutParams).width = -1
                ViewTree.container("dialog.dismiss", UiViews::horizontal) { UiViews.slot(dismiss, c) }
                ViewTree.container("dialog.confirm", UiViews::horizontal) { UiViews.slot(confirmButton, c) }
            }
        }
        c.end(false)
    }
}

/**
 * Scaffold(modifier, topBar, bottomBar, snackbarHost, fab, fabPosition, colours, insets, content):
 * a FrameLayout holding [topBar, content (weight 1), bottomBar] with the FAB and the snackbar host
 * laid over it. The content receives PaddingValues PaddingValues(0).
 */
object ScaffoldKt {
    @JvmField val ZERO_PADDING = PaddingValues(0f)

    /**
     * Ignores fabPosition, containerColor, contentColor and insets. The FAB always sits at the
     * bottom end and the content always gets zero padding, whereas material3 Scaffold passes
     * padding that clears the top bar, bottom bar and insets.
     */
    @JvmStatic fun Scaffold(modifier: Modifier?, topBar: Any?, bottomBar: Any?, snackbarHost: Any?, fab: Any?, fabPosition: Int,
                     containerColor: Long, contentColor: Long, insets: Any?, content: Any?, c: Composer, changed: Int, defaults: Int) {
        c.startReplaceGroup(0x637a32)
        ViewTree.container("scaffold", { ctx -> FrameLayout(ctx) }) { frame ->
            UiViews.applyModifier(frame, if (defaults and 1 != 0) null else modifier)
            frame.layoutParams.width = -1
            frame.layoutParams.height = -1
            ViewTree.container("scaffold.column", UiViews::vertical) { col ->
                col.layoutParams.width = -1; col.layoutParams.height = -1
                ViewTree.container("scaffold.top", UiViews::vertical) { it.layoutParams.width = -1; UiViews.slot(if (defaults and 2 != 0) null else topBar, c) }
                ViewTree.container("scaffold.content", UiViews::vertical) {
                    (it.layoutParams as LinearLayout.LayoutParams).apply { width = -1; height = 0; weight = 1f }
                    UiViews.slot(content, ZERO_PADDING, c)
                }
                ViewTree.container("scaffold.bottom", UiViews::vertical) { it.layoutParams.width = -1; UiViews.slot(if (defaults and 4 != 0) null else bottomBar, c) }
            }
            ViewTree.container("scaffold.fab", { ctx -> FrameLayout(ctx) }) {
                it.layoutParams = FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.END).apply {
                    val m = ViewTree.dp(16f); setMargins(m, m, m, m)
                }
                UiViews.slot(if (defaults and 16 != 0) null else fab, c)
            }
            ViewTree.container("scaffold.snackbar", UiViews::vertical) {
                it.layoutParams = FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM)
                UiViews.slot(if (defaults and 8 != 0) null else snackbarHost, c)
            }
        }
        c.end(false)
    }
}

/**
 * Text (material3 1.4, String). Mask bits index the full 18-parameter list: 0 text, 1 modifier,
 * 2 color, 3 autoSize, 4 fontSize, 5 fontStyle, 6 fontWeight, 7 fontFamily, 8 letterSpacing,
 * 9 textDecoration, 10 textAlign, 11 lineHeight, 12 overflow, 13 softWrap, 14 maxLines,
 * 15 minLines, 16 onTextLayout, 17 style.
 */
object TextKt {
    /**
     * Ignores fontFamily, letterSpacing, lineHeight and softWrap, unlike the material3 Text, which
     * applies them all.
     */
    @JvmStatic fun Text(text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: Any?,
                     letterSpacing: Long, textAlign: TextAlign?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
                     minLines: Int, style: TextStyle?, c: Composer?, changed: Int, changed1: Int, defaults: Int) {
        val tv = ViewTree.child("text") { ctx -> TextView(ctx) }
        UiViews.applyModifier(tv, if (defaults and 2 != 0) null else modifier)
        val st = if (defaults and (1 shl 17) != 0) null else style
        tv.text = text ?: ""
        val col = if (defaults and 4 != 0) 16L else color
        val argb = when {
            UiViews.isColor(col) -> ColorScheme.argb(col)
            st != null && UiViews.isColor(st.color) -> ColorScheme.argb(st.color)
            else -> 0xFF1D1B20.toInt()
        }
        tv.setTextColor(argb)
        val sp = when {
            defaults and 16 == 0 && UiViews.spOf(fontSize) > 0f -> UiViews.spOf(fontSize)
            st != null -> st.fontSize
            else -> 14f
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        val weight = if (defaults and 64 == 0 && fontWeight != null) fontWeight.weight else st?.weight ?: 400
        // Only two faces are possible: a weight of 600 or more renders bold and any lower weight
        // normal, whereas Compose requests the exact FontWeight from the font.
        tv.setTypeface(null, if (weight >= 600) Typeface.BOLD else Typeface.NORMAL)
        val align = if (defaults and 1024 == 0) textAlign?.value ?: 0 else 0
        tv.gravity = when (align) {
            2, 6 -> Gravity.END
            3 -> Gravity.CENTER_HORIZONTAL
            else -> Gravity.START
        }
        tv.textAlignment = when (align) { 3 -> View.TEXT_ALIGNMENT_CENTER; 2, 6 -> View.TEXT_ALIGNMENT_VIEW_END; else -> View.TEXT_ALIGNMENT_VIEW_START }
        val lines = if (defaults and (1 shl 14) != 0 || maxLines <= 0) Int.MAX_VALUE else maxLines
        tv.maxLines = lines
        val ellipsize = defaults and (1 shl 12) == 0 && overflow == 2
        tv.ellipsize = if (ellipsize) TextUtils.TruncateAt.END else null
        tv.minLines = if (defaults and (1 shl 15) != 0 || minLines <= 0) 1 else minLines
        tv.isClickable = false
    }
}

/**
 * Button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, content):
 * a clickable horizontal LinearLayout holding the content's views. Mask bit 2 = enabled defaulted (true).
 */
object ButtonKt {
    /**
     * Ignores shape, colors, elevation and border, so an enabled button is always one fixed purple
     * rounded row with white text. The material3 Button takes its colours, shape, shadow and
     * border from these arguments.
     */
    @JvmStatic fun Button(onClick: (() -> Any?)?, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?, border: Any?,
                     contentPadding: PaddingValues?, content: Any?, c: Composer, changed: Int, defaults: Int) {
        c.startReplaceGroup(0x627a32)
        val on = if (defaults and 4 != 0) true else enabled
        ViewTree.container("button", { ctx -> UiViews.horizontal(ctx).apply { gravity = Gravity.CENTER } }) { row ->
            UiViews.applyModifier(row, if (defaults and 2 != 0) null else modifier)
            val pad = if (defaults and 128 != 0 || contentPadding == null) PaddingValues(24f, 10f, 24f, 10f) else contentPadding
            row.setPadding(ViewTree.dp(pad.start), ViewTree.dp(pad.top), ViewTree.dp(pad.end), ViewTree.dp(pad.bottom))
            row.background = GradientDrawable().apply { setColor(if (on) 0xFF6750A4.toInt() else 0x1F1D1B20); cornerRadius = ViewTree.dp(20f).toFloat() }
            UiViews.setClick(row, on, onClick)
            UiViews.slot(content, Ui.SCOPE, c)
            UiViews.tintTexts(row, if (on) Color.WHITE else 0x611D1B20)
        }
        c.end(false)
    }
}

/** Surface(modifier, shape, color, contentColor, tonalElevation, shadowElevation, content): a vertical LinearLayout. */
object SurfaceKt {
    /**
     * Ignores contentColor, tonalElevation and shadowElevation, and the shape only rounds the
     * background. The material3 Surface also draws the shadow, tints by elevation, provides
     * contentColor and clips its content to the shape.
     */
    @JvmStatic fun Surface(modifier: Modifier?, shape: RoundedCornerShape?, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float,
                     content: Any?, c: Composer, changed: Int, defaults: Int) {
        c.startReplaceGroup(0x797831)
        ViewTree.container("surface", UiViews::vertical) { box ->
            UiViews.applyModifier(box, if (defaults and 1 != 0) null else modifier)
            val argb = if (defaults and 4 == 0 && UiViews.isColor(color)) ColorScheme.argb(color) else Color.WHITE
            box.background = GradientDrawable().apply {
                setColor(argb)
                cornerRadius = if (defaults and 2 == 0 && shape != null) ViewTree.dp(shape.radius).toFloat() else 0f
            }
            UiViews.slot(content, c)
        }
        c.end(false)
    }
}

/** Image(painter, contentDescription, modifier, alignment, contentScale, alpha): an ImageView. */
object ImageKt {
    /**
     * Ignores alignment and contentScale, so the picture always fits centred; the foundation Image
     * honours both.
     */
    @JvmStatic fun Image(painter: Painter?, contentDescription: String?, modifier: Modifier?, alignment: Any?, contentScale: Any?, alpha: Float,
                     c: Composer?, changed: Int, defaults: Int) {
        val iv = ViewTree.child("image") { ctx -> ImageView(ctx) }
        UiViews.applyModifier(iv, if (defaults and 4 != 0) null else modifier)
        iv.contentDescription = contentDescription
        iv.scaleType = ImageView.ScaleType.FIT_CENTER
        iv.alpha = if (defaults and 32 != 0) 1f else alpha
        UiViews.setPainter(iv, painter)
    }
}

/** Spacer(modifier). */
object SpacerKt {
    @JvmStatic fun Spacer(c: Composer?, modifier: Modifier?) {
        val s = ViewTree.child("space") { ctx -> Space(ctx) }
        UiViews.applyModifier(s, modifier)
    }
}

/** A content-less Box(modifier) (ModeHandler.paintDrawable). */
object BoxKt {
    @JvmStatic fun Box(modifier: Modifier?) {
        val v = ViewTree.child("box0") { ctx -> View(ctx) }
        UiViews.applyModifier(v, modifier)
    }
}
