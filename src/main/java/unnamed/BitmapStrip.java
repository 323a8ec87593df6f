/*
 * Draws a strip of fixed-size slots, each a white card with a drop shadow and, on top of it, a
 * bitmap looked up by index in the map and fitted inside width by height. drawSlot draws the card
 * with shadowPaint and then calls drawScaledBitmap, which reads the map and draws through
 * bitmapPaint. drawEdgeFades adds gradients at x = 0 through fadePaint, and arrowPath builds a
 * quad on its own without any instance state. The paints are shared by every call, so each method
 * puts back the paint state it changes. The second constructor stores node objects in the same
 * fields and sets both sizes to NaN, so the drawing methods expect an instance built by the first
 * constructor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Map;

public final class BitmapStrip {
    public static BitmapStrip sharedInstance;
    /**
     * Map from Integer slot index to Bitmap in the first constructor, read by drawScaledBitmap;
     * the second constructor stores the source here.
     */
    public final Object bitmaps;
    public final Object bitmapPaint;
    public final Object fillPaint;
    public final Object fadePaint;
    public final Object shadowPaint;
    public float height;
    public float width;

    public BitmapStrip(float width, float height, Map map) {
        // getClass() throws NullPointerException when map is null, so a null map fails here and
        // not at the first draw.
        map.getClass();
        this.width = width;
        this.height = height;
        bitmaps = map;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Object obj = fillPaint;
        ((Paint) (obj)).setColor(-1);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        obj = shadowPaint;
        ((Paint) (obj)).setColor(-1);
        ((Paint) (obj)).setShadowLayer(0.03F * width, 0.0F, 0.006F * width, 0x66000000);
        // Bitmap filtering smooths the bitmaps that drawScaledBitmap scales up or down.
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    // In this form the same fields hold node state instead of bitmaps and paints.
    public BitmapStrip(NodeSource source, NodeTarget target, NodeOptions options, NodeListener listener) {
        bitmaps = source;
        fillPaint = target;
        shadowPaint = options;
        bitmapPaint = listener;
        fadePaint = NodeLinks.link(target, source);
        // NaN sizes make any size-based drawing produce NaN coordinates on an instance built this
        // way.
        width = Float.NaN;
        height = Float.NaN;
    }

    // Quad spanning `length` along (dirX, dirY) from (x, y), widened across it by `scale`.
    public static final Path arrowPath(float dirY, float scale, float dirX, float x, float y, float length) {
        Path path = new Path();
        // (-dirY, dirX) is the direction turned a quarter turn, so the two long edges lie on
        // either side of (x, y). Example: direction (1, 0), scale 2, origin (0, 0), length 5 gives
        // the corners (0, 2), (10, 2), (10, -2), (0, -2).
        float offsetX = -dirY * scale;
        float offsetY = dirX * scale;
        float startX = x + offsetX;
        float startY = y + offsetY;
        path.moveTo(startX, startY);
        float stepX = dirX * length * scale;
        float stepY = length * dirY * scale;
        path.lineTo(startX + stepX, startY + stepY);
        float endX = x - offsetX;
        float endY = y - offsetY;
        path.lineTo(stepX + endX, stepY + endY);
        path.lineTo(endX, endY);
        path.close();
        return path;
    }

    // Draws translucent gradients that darken the strip's left edge, inside and/or outside it.
    public void drawEdgeFades(Canvas canvas, boolean outer, boolean inner) {
        Shader shader = null;
        Paint paint = (Paint) fadePaint;
        // Fade band is 7% of the slot width, e.g. 14 for width 200.
        float fadeWidth = width * 0.07F;
        if (inner) {
            // Gradient goes from the dark colour at x = 0 to transparent at fadeWidth, inside the
            // strip.
            paint.setShader(new LinearGradient(0.0F, 0.0F, fadeWidth, 0.0F, 0x2e000000, 0, android.graphics.Shader.TileMode.CLAMP));
            canvas.drawRect(0.0F, 0.0F, fadeWidth, height, paint);
        }
        if (outer) {
            // Mirrored gradient runs from x = 0 to transparent at -fadeWidth, to the left of the
            // strip.
            paint.setShader(new LinearGradient(0.0F, 0.0F, -fadeWidth, 0.0F, 0x2e000000, 0, android.graphics.Shader.TileMode.CLAMP));
            canvas.drawRect(-fadeWidth, 0.0F, 0.0F, height, paint);
        }
        // Sets the shader back to null, so the shared fade paint holds no gradient between calls.
        paint.setShader(shader);
    }

    // Fits the bitmap for `index` into the slot starting at `left`, centered, with the given alpha.
    public void drawScaledBitmap(Canvas canvas, int index, float left, int alpha) {
        float slotHeight = height;
        float slotWidth = width;
        Paint paint = (Paint) bitmapPaint;
        Bitmap bitmap = (Bitmap) ((Map) bitmaps).get(Integer.valueOf(index));
        // An index with no bitmap in the map draws nothing.
        if (bitmap == null) {
            return;
        }
        // Takes the smaller ratio, so the whole bitmap fits and keeps its aspect. Example: slot
        // 200x100 with bitmap 400x100 gives scale 0.5, size 200x50, left offset 0 and top 25.
        float scale = Math.min(slotWidth / (float) bitmap.getWidth(), slotHeight / (float) bitmap.getHeight());
        float scaledWidth = (float) bitmap.getWidth() * scale;
        float scaledHeight = scale * (float) bitmap.getHeight();
        left += (slotWidth - scaledWidth) / 2.0F;
        float top = (slotHeight - scaledHeight) / 2.0F;
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, null, new RectF(left, top, scaledWidth + left, scaledHeight + top), paint);
        // Puts full opacity back because the same paint is used by every later call.
        paint.setAlpha(255);
    }

    /**
     * Draws the shadowed card across the slot and then the bitmap at full opacity on top of it;
     * the card is drawn first so the bitmap covers it.
     */
    public void drawSlot(Canvas canvas, int index, float left) {
        // A negative index means an empty slot, so neither the card nor the bitmap is drawn.
        if (index < 0) {
            return;
        } else {
            canvas.drawRect(left, 0.0F, width + left, height, (Paint) shadowPaint);
            drawScaledBitmap(canvas, index, left, 255);
            return;
        }
    }
}
