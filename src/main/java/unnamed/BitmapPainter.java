/*
 * Draws a bitmap image over the whole drawing area. The constructor checks a packed source size
 * against the bitmap's dimensions. setAlpha and setColorFilter store values that onDraw later
 * passes to drawImage along with the filter quality. equals, hashCode and toString cover the
 * image, the source size and the filter quality, but not alpha or the color filter.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapPainter extends PainterBase {
    public int filterQuality;
    public final BitmapImage image;
    public float alpha = 1.0f;
    public ColorFilterValue colorFilter = null;
    public final long srcSize;
    public final long size;

    public BitmapPainter(BitmapImage image, long srcSize) {
        this.image = image;
        this.srcSize = srcSize;
        // Filter quality starts at 1, which toString prints as Low.
        this.filterQuality = 1;
        // srcSize packs the width in the high 32 bits and the height in the low 32 bits, so
        // 0x0000006400000032 means 100 wide by 50 high.
        int width = (int) (srcSize >> 32);
        int height = (int) (4294967295L & srcSize);
        // Each dimension must be non-negative and no larger than the bitmap, otherwise
        // construction fails through ErrorReporter.
        if (width < 0 || height < 0 || width > image.bitmap.getWidth() || height > image.bitmap.getHeight()) {
            ErrorReporter.throwIllegalArgument("Failed requirement.");
            throw null;
        }
        this.size = srcSize;
    }

    @Override
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public final void setColorFilter(ColorFilterValue colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override
    public final long getIntrinsicSize() {
        return SizeConversion.toSize(this.size);
    }

    @Override
    public final void onDraw(DrawingScope scope) {
        // The destination size is read from the scope's packed float size: each half is read as
        // float bits, rounded to an int and repacked with width high and height low, so a 120.6 by
        // 80.2 area becomes 121 by 80. The low half is masked so that a negative int cannot spill
        // sign bits into the width.
        DrawingScope.drawImage(scope, this.image, this.srcSize, (((long) Math.round(Float.intBitsToFloat((int) (scope.size() >> 32)))) << 32) | (((long) Math.round(Float.intBitsToFloat((int) (scope.size() & 4294967295L)))) & 4294967295L), this.alpha, this.colorFilter, this.filterQuality, 328);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BitmapPainter)) {
            return false;
        }
        BitmapPainter bitmapPainter = (BitmapPainter) obj;
        return Intrinsics.areEqual(this.image, bitmapPainter.image) && IntOffsets.equal(0L, 0L) && IntSizes.equal(this.srcSize, bitmapPainter.srcSize) && this.filterQuality == bitmapPainter.filterQuality;
    }

    public final int hashCode() {
        return Integer.hashCode(this.filterQuality) + OutlinedHelpers.mixLongHash(this.srcSize, OutlinedHelpers.mixLongHash(0L, this.image.hashCode() * 31, 31), 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("BitmapPainter(image=");
        builder.append(this.image);
        builder.append(", srcOffset=");
        builder.append((Object) IntOffsets.format(0L));
        builder.append(", srcSize=");
        builder.append((Object) IntSizes.format(this.srcSize));
        builder.append(", filterQuality=");
        int quality = this.filterQuality;
        // Quality codes 0 to 3 print as None, Low, Medium and High; any other value prints
        // Unknown.
        builder.append((Object) (quality == 0 ? "None" : quality == 1 ? "Low" : quality == 2 ? "Medium" : quality == 3 ? "High" : "Unknown"));
        builder.append(')');
        return builder.toString();
    }
}
