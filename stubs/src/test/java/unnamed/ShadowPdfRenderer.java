/*
 * The constructor reads the whole descriptor once and regex-matches each page's MediaBox width and
 * height into sizes; each ShadowPage looks up its size by index through the renderer's shadow.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A host stand-in for the tests and the start command: Android's android.graphics.pdf.PdfRenderer
 * (Robolectric has none; its PDFium calls fail). The pages are the file's /Type /Page objects,
 * sized by their MediaBox; render fills the bitmap with grey.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern PAGE = Pattern.compile(
            "/Type\\s*/Page(?![a-zA-Z])[^>]*?/MediaBox\\s*\\[\\s*[\\d.]+\\s+[\\d.]+\\s+([\\d.]+)\\s+([\\d.]+)");
    private final List<int[]> sizes = new ArrayList<>();
    @RealObject
    private PdfRenderer real;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The descriptor stays the caller's to close.
        byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        Matcher m = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        while (m.find()) {
            sizes.add(new int[]{(int) Float.parseFloat(m.group(1)), (int) Float.parseFloat(m.group(2))});
        }
        if (sizes.isEmpty()) {
            throw new IOException("not a PDF");
        }
    }

    @Implementation
    protected int getPageCount() {
        return sizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Does not check the index or whether another page is open, unlike Android, which throws;
        // an index out of range fails only at the list lookup in ShadowPage.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            size = ((ShadowPdfRenderer) Shadow.extract(renderer)).sizes.get(index);
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int mode) {
            destination.eraseColor(0xFF808080);
        }

        @Implementation
        protected void close() {
        }
    }
}
