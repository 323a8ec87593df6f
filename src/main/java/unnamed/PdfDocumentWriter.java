package unnamed;

import kotlin.jvm.functions.Function1;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TreeMap;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Charsets;

/**
 * Writes a PDF 1.4 file with one page per JPEG image, writing objects as they are added. The
 * constructor writes the header. Each addJpegImage call writes an image object, a content stream
 * and a page, and records each object's byte offset through startObject. close writes the page
 * tree as object 2 and the catalog as object 1, then the cross-reference table and the trailer,
 * and closes the stream. Objects 1 and 2 are kept for those two, so numbering starts at 3.
 */
public final class PdfDocumentWriter implements AutoCloseable {
    /**
     * The stream counts bytesWritten; those counts are the offsets the cross-reference table
     * needs.
     */
    public final CountingStream output;
    /**
     * Maps each object number to the byte offset where that object starts.
     */
    public final TreeMap objectOffsets;
    public final ArrayList pageIds;
    public int nextObjectNumber;

    public PdfDocumentWriter(File file) throws IOException {
        // The file stream is buffered in 262144-byte blocks.
        CountingStream stream = new CountingStream(new BufferedOutputStream(new FileOutputStream(file), 262144));
        this.output = stream;
        TreeMap offsets = new TreeMap();
        MapsKt.putAll(offsets, new Pair[0]);
        this.objectOffsets = offsets;
        this.pageIds = new ArrayList();
        this.nextObjectNumber = 3;
        // The header is the version line plus a comment line of characters above 127, which
        // writeString emits as single ISO-8859-1 bytes.
        writeString("%PDF-1.4\n%âãÏÓ\n");
    }

    public final void startObject(int objectNumber) throws IOException {
        // The offset is taken before the "N 0 obj" line is written, so the cross-reference entry
        // points at the start of the object.
        this.objectOffsets.put(Integer.valueOf(objectNumber), this.output.bytesWritten);
        writeString(objectNumber + " 0 obj\n");
    }

    public final boolean addJpegImage(byte[] array) throws IOException {
        // readJpegSize returns null for bytes it cannot measure; that input is decoded, re-encoded
        // as JPEG and measured again.
        ImageSize imageSize = DocumentLoader.readJpegSize(array);

        if (imageSize == null) {
            // decodeSampledBitmap is called with 3000; a null bitmap makes the call return false
            // before anything is written to the file.
            Bitmap bitmap = DocumentLoader.decodeSampledBitmap(array, 3000);
            if (bitmap == null) { return false; }

            Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap2);
            // -1 is opaque white as an ARGB int, so transparent pixels turn white, because JPEG
            // has no alpha.
            canvas.drawColor(-1);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            bitmap.recycle();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Re-encoded at quality 90; if the result still cannot be measured, false is returned
            // and nothing is written.
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
            array = byteArrayOutputStream.toByteArray();
            bitmap2.recycle();

            imageSize = DocumentLoader.readJpegSize(array);
            if (imageSize == null) { return false; }
        }

        int width = imageSize.width.intValue();
        int height = imageSize.height.intValue();
        // One color component maps to DeviceGray, and any other count maps to DeviceRGB.
        String colorSpace = ((Number) imageSize.components).intValue() == 1 ? "DeviceGray" : "DeviceRGB";

        // Each page uses three consecutive object numbers for image, content and page. Example:
        // the first page uses 3, 4 and 5, and the next page starts at 6.
        int imageObject = this.nextObjectNumber;
        int contentObject = imageObject + 1;
        int pageObject = contentObject + 1;
        this.nextObjectNumber = imageObject + 3;

        StringBuilder sb = new StringBuilder();
        sb.append("<< /Type /XObject /Subtype /Image /Width ");
        sb.append(width);
        sb.append(" /Height ");
        sb.append(height);
        sb.append(" /ColorSpace /");
        sb.append(colorSpace);
        // DCTDecode lets the JPEG bytes be embedded unchanged, and Length is their byte count.
        sb.append(" /BitsPerComponent 8 /Filter /DCTDecode /Length ");
        sb.append(array.length);
        sb.append(" >>\nstream\n");


        startObject(imageObject);
        writeString(sb.toString());
        output.write(array);
        writeString("\nendstream\nendobj\n");

        // Page size in points is the pixel count times 0.48, formatted with Locale.ROOT so the
        // decimal separator is a dot. Example: 1000 pixels gives 480.00.
        String widthPt = String.format(Locale.ROOT, "%.2f", Arrays.copyOf(new Object[]{Float.valueOf(((float) width) * 0.48f)}, 1));
        String heightPt = String.format(Locale.ROOT, "%.2f", Arrays.copyOf(new Object[]{Float.valueOf(((float) height) * 0.48f)}, 1));

        // The cm matrix scales the unit-square image to the page size, Do draws it as resource /P,
        // and q and Q save and restore the graphics state around it.
        String content = "q " + widthPt + " 0 0 " + heightPt + " 0 0 cm /P Do Q";
        startObject(contentObject);
        // Length uses the char count, which matches the byte count because the content is plain
        // ASCII.
        writeString("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream\nendobj\n");

        startObject(pageObject);
        // Parent 2 0 R refers to the page tree, which close writes later.
        writeString("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + widthPt + " " + heightPt + "] /Resources << /XObject << /P " + imageObject + " 0 R >> >> /Contents " + contentObject + " 0 R >>\nendobj\n");

        this.pageIds.add(Integer.valueOf(pageObject));
        return true;
    }

    public final void writeString(String str) throws IOException {
        byte[] bytes = str.getBytes(Charsets.ISO_8859_1);

        this.output.write(bytes);
    }

    public final void close() throws IOException {
        try {
            startObject(2);
            StringBuilder sb = new StringBuilder();
            sb.append("<< /Type /Pages /Count ");
            sb.append(this.pageIds.size());
            sb.append(" /Kids [");
            // Each recorded page id is turned into text by PageRefOrNoop, and the results are
            // joined with spaces.
            sb.append(CollectionsKt.joinToString(this.pageIds, " ", "", "", -1, "...", (Function1) new PageRefOrNoop(3)));
            sb.append("] >>\nendobj\n");
            writeString(sb.toString());

            startObject(1);
            writeString("<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");

            CountingStream stream = this.output;
            // startxref must give the byte offset of the xref keyword, so the offset is read
            // before that keyword is written.
            long startXref = stream.bytesWritten;

            StringBuilder sb2 = new StringBuilder();
            // The table covers objects 0 to nextObjectNumber - 1, and entry 0 is the free-list
            // head with generation 65535.
            sb2.append("xref\n0 ");
            sb2.append(this.nextObjectNumber);
            sb2.append("\n0000000000 65535 f \n");
            writeString(sb2.toString());

            int count = this.nextObjectNumber;
            int objectNumber = 1;
            // Each entry is exactly 20 bytes: a ten-digit offset, generation 00000 and n. A number
            // with no recorded offset gets offset 0.
            while (objectNumber < count) {
                Long offset = (Long) objectOffsets.get(Integer.valueOf(objectNumber));
                String format = String.format(Locale.ROOT, "%010d 00000 n \n", Arrays.copyOf(new Object[]{Long.valueOf(offset != null ? offset.longValue() : 0)}, 1));
                writeString(format);
                objectNumber++;
            }

            StringBuilder sb3 = new StringBuilder();
            sb3.append("trailer\n<< /Size ");
            // Size equals the number of cross-reference entries, including object 0.
            sb3.append(this.nextObjectNumber);
            sb3.append(" /Root 1 0 R >>\nstartxref\n");
            sb3.append(startXref);
            sb3.append("\n%%EOF\n");
            writeString(sb3.toString());

        } finally {
            // The file is closed even when a write above fails.
            this.output.close();
        }
    }
}
