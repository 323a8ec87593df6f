package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfDocument
import android.text.Html
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

/**
 * An e-book laid out as a PDF of 340 x 520 pt pages. Text pages put the HTML (with its pictures) into a
 * pageWidth x pageHeight frame at (20, 50), split across as many pages as it needs, with the page number in
 * the 14 pt footer below. Picture pages draw what their block draws on the whole page.
 */
class EbookPdfWriter : AutoCloseable {
    @JvmField val pageWidth: Int = 300
    @JvmField val pageHeight: Int = 406
    @JvmField var pageCount: Int = 0
    @JvmField val output: PdfDocument = PdfDocument()

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 11f; color = Color.BLACK }
    private val footerPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 8f; color = Color.GRAY; textAlign = Paint.Align.CENTER
    }

    private fun startPage(): PdfDocument.Page =
        output.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageCount + 1).create())

    private fun finish(page: PdfDocument.Page) {
        output.finishPage(page)
        pageCount++
    }

    /** One page; [draw] gets its canvas. */
    fun addImagePage(draw: (Canvas) -> Any?) {
        val page = startPage()
        try {
            draw(page.canvas)
        } finally {
            finish(page)
        }
    }

    /** The page's text from [html]; [loadImage] turns an <img> link into a Bitmap, or null. Blank pages add none. */
    fun addTextPage(html: String, loadImage: (String) -> Any?) {
        val bitmaps = ArrayList<Bitmap>()
        try {
            val spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, { src -> picture(src, loadImage, bitmaps) }, null)
            var end = spanned.length
            while (end > 0 && spanned[end - 1].isWhitespace()) end--
            if (end == 0) return
            val text = spanned.subSequence(0, end)
            if (bitmaps.isEmpty() && text.isBlank()) return
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, pageWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(2f, 1f).setIncludePad(false).build()
            var line = 0
            while (line < layout.lineCount) {
                val top = layout.getLineTop(line)
                var last = line
                while (last + 1 < layout.lineCount && layout.getLineBottom(last + 1) - top <= pageHeight) last++
                val bottom = layout.getLineBottom(last)
                val page = startPage()
                try {
                    val canvas = page.canvas
                    canvas.save()
                    canvas.translate(MARGIN_LEFT, MARGIN_TOP)
                    canvas.clipRect(0f, 0f, pageWidth.toFloat(), (bottom - top).toFloat())
                    canvas.translate(0f, -top.toFloat())
                    layout.draw(canvas)
                    canvas.restore()
                    canvas.drawText((pageCount + 1).toString(), PAGE_WIDTH / 2f, MARGIN_TOP + pageHeight + 11f, footerPaint)
                } finally {
                    finish(page)
                }
                line = last + 1
            }
        } finally {
            for (b in bitmaps) b.recycle()
        }
    }

    /** A picture scaled down to fit the text frame; a missing one takes no room. */
    private fun picture(src: String?, loadImage: (String) -> Any?, bitmaps: MutableList<Bitmap>): Drawable {
        val bitmap = (if (src.isNullOrEmpty()) null else loadImage(src)) as? Bitmap
        if (bitmap == null || bitmap.width <= 0 || bitmap.height <= 0) return ColorDrawable(Color.TRANSPARENT).apply { setBounds(0, 0, 0, 0) }
        bitmaps += bitmap
        val scale = minOf(1f, pageWidth.toFloat() / bitmap.width, (pageHeight - 16f) / bitmap.height)
        return BitmapDrawable(Resources.getSystem(), bitmap).apply {
            setBounds(0, 0, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()))
        }
    }

    override fun close() = output.close()

    companion object {
        const val PAGE_WIDTH = 340
        const val PAGE_HEIGHT = 520
        const val MARGIN_LEFT = 20f
        const val MARGIN_TOP = 50f
    }
}
