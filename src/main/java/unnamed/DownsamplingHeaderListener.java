/*
 * ImageDecoder calls onHeaderDecoded once the image size is known and before it decodes the
 * pixels, so the allocator and sample size set here apply to that decode.
 */
package unnamed;

import android.graphics.ImageDecoder;

// Requests software allocation and downsamples images whose larger side exceeds 2000 px.
public final class DownsamplingHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        // getClass() works as a null check on each argument and throws NullPointerException on
        // null.
        decoder.getClass();
        info.getClass();
        source.getClass();
        int size;
        decoder.setAllocator(1);
        size = Math.max(info.getSize().getWidth(), info.getSize().getHeight());
        if (size > 2000) {
            // Sample size is the ratio rounded up. For example, 4500 px gives ceil(2.25) = 3,
            // decoding at 1500 px, and 4000 px gives 2. Exactly 2000 px fails the strict test and
            // is left at full size.
            size = (int) Math.ceil(size / 2000.0);
            decoder.setTargetSampleSize(size);
        }
    }
}
