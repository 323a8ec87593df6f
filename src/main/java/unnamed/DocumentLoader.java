/*
 * Turns a document opened through a content URI into a PDF file in the app cache. It converts
 * image archives (ZIP, RAR, 7z, tar), EPUB books and flipbook HTML pages into PDF pages.
 * openDocument copies the stream to a cache file, sniffs its leading bytes to choose a
 * DocumentType, then hands the copy to a matching helper. Each image-based helper returns a list
 * of PageRenderJob entries, which buildPdfFromPages sorts and writes into the PDF. The helpers
 * share the cache folder "opened" and its "parts" subfolder, which openDocument wipes first and
 * cleans afterwards. Exceptions raised during conversion come back as DocumentException messages
 * naming the file.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.SetsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import com.github.junrar.Archive;
import com.github.junrar.exception.HeaderNotInArchiveException;
import com.github.junrar.exception.RarException;
import com.github.junrar.exception.UnsupportedRarV5Exception;
import com.github.junrar.rarfile.BaseBlock;
import com.github.junrar.rarfile.FileHeader;
import com.github.junrar.rarfile.UnrarHeadertype;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.io.build.AbstractOrigin;

/**
 * Holds only static members and is never instantiated by the code here.
 */
public abstract class DocumentLoader {

    /**
     * openDocument never reads this list; it identifies the format from the file's own bytes, so
     * the declared MIME type plays no part in detection.
     */
    public static final String[] SUPPORTED_MIME_TYPES = {"application/pdf", "application/epub+zip", "application/vnd.comicbook+zip", "application/vnd.comicbook-rar", "application/x-cbz", "application/x-cbr", "application/x-cb7", "application/x-cbt", "application/zip", "application/x-zip-compressed", "application/vnd.rar", "application/x-rar-compressed", "application/x-7z-compressed", "application/x-tar", "text/html", "application/octet-stream"};
    /**
     * Lowercase extensions without the dot; isImageEntry lower-cases an entry's extension with
     * Locale.ROOT before the lookup, so "PNG" matches too.
     */
    public static final Set IMAGE_EXTENSIONS = SetsKt.setOf(new String[]{"jpg", "jpeg", "jpe", "png", "gif", "bmp", "webp"});

    /**
     * Decodes twice: first only the bounds, then the pixels with a power-of-two inSampleSize so
     * the larger side stays at least minSize. For example 4000x3000 with minSize 1000: 4000/2=2000
     * and 4000/4=1000 both pass, 4000/8=500 fails, so the sample size is 4 and the bitmap is about
     * 1000x750. Returns null when the bounds can't be read.
     */
    public static Bitmap decodeSampledBitmap(byte[] data, int minSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; undecodable
        // data leaves them non-positive, which selects the null return.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            int sampleSize = 1;
            // keep halving while the larger side still reaches minSize
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= minSize) {
                sampleSize *= 2;
            }
            int length = data.length;
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            // The second decode may itself return null if the pixel data fails even though the
            // header was readable.
            return BitmapFactory.decodeByteArray(data, 0, length, decodeOptions);
        }
        return null;
    }

    /**
     * Reads the whole file as UTF-8 text and parses the JSON object assigned to BOOK. Each page
     * whose src is a base64 data URI becomes a PageRenderJob named by its 1-based, zero-padded
     * index, so index 0 gives "00001". Pages with any other src are skipped, which can leave gaps
     * in the numbering.
     */
    public static ArrayList readFlipbookPages(File file, String name) throws IOException, JSONException {
        InputStreamReader reader = new InputStreamReader(new FileInputStream(file), Charsets.UTF_8);
        String html;
        // The closeFinally pattern used throughout closes the stream on failure without losing the
        // original exception; the plain close after the block runs on success.
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[8192];
            for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                writer.write(buffer, 0, read);
            }
            html = writer.toString();
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(reader, th);
            }
        }
        reader.close();
        // The JSON object starts at the first '{' after the marker and ends just before
        // ";</script>". A missing marker or end is reported to the user (report throws).
        int markerStart = StringsKt.indexOf(html, "const BOOK = {\"title\":", 0, false);
        int jsonStart = StringsKt.indexOf(html, '{', markerStart, false);
        int jsonEnd = StringsKt.indexOf(html, ";</script>", jsonStart, false);
        if (markerStart < 0 || jsonEnd < 0) {
            ErrorReporter.report(name, " couldn't be opened. The flipbook may be damaged.", null);
            return null;
        }
        // A malformed literal or one without a "pages" array throws JSONException, which
        // openDocument turns into its damaged-file message.
        JSONArray pagesArray = new JSONObject(html.substring(jsonStart, jsonEnd)).getJSONArray("pages");
        IntRange indices = RangesKt.until(0, pagesArray.length());
        ArrayList pages = new ArrayList();
        Iterator it = indices.iterator();
        while (true) {
            IntIterator indexIterator = (IntIterator) it;
            if (!indexIterator.hasNext()) {
                return pages;
            }
            int index = indexIterator.nextInt();
            // optString gives an empty string when src is absent, which then fails the data-URI
            // test and is skipped.
            String src = pagesArray.getJSONObject(index).optString("src");
            // The header before the comma must start with "data:" and end in ";base64", ignoring
            // case, as in "data:image/jpeg;base64,...". A header shorter than ";base64" fails
            // because regionMatches returns false for a negative offset. PageDataSource receives
            // the comma position and the full src string.
            int commaIndex = StringsKt.indexOf(src, ',', 0, false);
            // only base64 data URIs carry embedded page images
            PageRenderJob pageRenderJob = (src.regionMatches(true, 0, "data:", 0, 5) && commaIndex >= 0 && src.substring(0, commaIndex).regionMatches(true, commaIndex - ";base64".length(), ";base64", 0, ";base64".length())) ? new PageRenderJob(String.format("%05d", Arrays.copyOf(new Object[]{Integer.valueOf(index + 1)}, 1)), new PageDataSource(commaIndex, 2, src)) : null;
            if (pageRenderJob != null) {
                pages.add(pageRenderJob);
            }
        }
    }

    /**
     * Accepts an entry by the extension of its last path segment. "Comic/Page01.JPG" passes,
     * "._page.jpg" and anything under "__MACOSX/" are rejected, and "cover" has no dot, giving an
     * empty extension and false. Only '/' separates segments, so RAR names are converted before
     * they reach here.
     */
    public static boolean isImageEntry(String path) {
        String fileName = StringsKt.substringAfterLast(path, '/', path);
        if (fileName.startsWith(".") || path.startsWith("__MACOSX/")) {
            return false;
        }
        String extension = StringsKt.substringAfterLast(fileName, '.', "").toLowerCase(Locale.ROOT);
        return IMAGE_EXTENSIONS.contains(extension);
    }

    /**
     * Finds the frame header of a JPEG and returns its width, height and component count, or null.
     * The first two bytes must be the JPEG start-of-image marker 0xFF 0xD8, held as the signed
     * bytes -1 and -40.
     */
    public static ImageSize readJpegSize(byte[] data) {
        if (data.length < 4 || data[0] != -1 || data[1] != -40) {
            return null;
        }
        int offset = 2;
        // walk the JPEG segments up to the start-of-frame marker
        while (offset + 9 < data.length && data[offset] == -1) {
            int markerOffset = offset + 1;
            int marker = data[markerOffset] & 0xff;
            // A 0xFF after 0xFF is padding, so the walk steps one byte and tests again.
            if (marker == 255) {
                offset = markerOffset;
            } else {
                // Big-endian segment length, which counts its own two length bytes but not the two
                // marker bytes; hence the +2 below. A segment at offset 2 with length 16 moves the
                // walk to offset 20.
                int segmentLength = ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
                // Start-of-frame markers are 0xC0 to 0xCF, except 0xC4, 0xC8 and 0xCC, which carry
                // other JPEG segments.
                if (192 <= marker && marker < 208 && marker != 196 && marker != 200 && marker != 204) {
                    // After the length comes one precision byte at offset+4, then big-endian
                    // height and width, then the component count.
                    int height = ((data[offset + 5] & 0xff) << 8) | (data[offset + 6] & 0xff);
                    int width = ((data[offset + 7] & 0xff) << 8) | (data[offset + 8] & 0xff);
                    int components = data[offset + 9] & 0xff;
                    // Only one-component (grayscale) or three-component images are accepted;
                    // four-component JPEGs, for example, give null.
                    if (width <= 0 || height <= 0 || (components != 1 && components != 3)) {
                        return null;
                    }
                    return new ImageSize(width, height, components);
                }
                offset += segmentLength + 2;
            }
        }
        return null;
    }

    /**
     * Compares the first signature.length bytes of data with signature values narrowed to byte, so
     * 188 matches the signed byte -68. length is the number of valid bytes in data; a shorter read
     * returns false, and an empty signature returns true.
     */
    public static final boolean startsWithBytes(int length, byte[] data, int... signature) {
        if (length < signature.length) {
            return false;
        }
        IntProgression indices = new IntRange(0, signature.length - 1);
        if ((indices instanceof Collection) && ((Collection) indices).isEmpty()) {
            return true;
        }
        Iterator it = indices.iterator();
        while (true) {
            IntIterator indexIterator = (IntIterator) it;
            if (!indexIterator.hasNext()) {
                return true;
            }
            int index = indexIterator.nextInt();
            if (data[index] != ((byte) signature[index])) {
                return false;
            }
        }
    }

    /**
     * Copies the document to a cache file, detects its type from content, and produces a PDF. A
     * PDF is moved in place and returned with false; every converted result is returned with true.
     */
    public static OpenedDocument openDocument(Context context, Uri uri) {
        try {
            // The display name falls back to "Document" when there is no cursor, no row or a null
            // name; it feeds both the output file name and every error message.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
            String displayName;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        displayName = cursor.getString(0);
                        if (displayName == null) {
                            displayName = "Document";
                        }
                    } else {
                        displayName = "Document";
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(cursor, th);
                    }
                }
                cursor.close();
            } else {
                displayName = "Document";
            }
            // Each call wipes "opened", so the PDF produced by an earlier call in this folder is
            // deleted here.
            File dir = new File(context.getCacheDir(), "opened");
            FilesKt.deleteRecursively(dir);
            dir.mkdirs();
            File source = new File(dir, "source");
            InputStream input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                throw new DocumentException("It couldn't be read.", null);
            }
            // The stream is copied whole because detection reads the start twice, and ZipFile and
            // the 7z channel need random access to a real file.
            try {
                FileOutputStream output = new FileOutputStream(source);
                try {
                    ByteStreamsKt.copyTo(input, output, 8192);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(output, th);
                    }
                }
                output.close();
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(input, th);
                }
            }
            input.close();
            // Only the last extension is stripped, and only when the name has a dot: "My
            // Comic.cbz" gives "My Comic.pdf", "a.tar.gz" gives "a.tar.pdf", and "README" gives
            // "README.pdf".
            int dotIndex = StringsKt.lastIndexOf(displayName, '.', StringsKt.getLastIndex(displayName), false);
            String baseName = dotIndex == -1 ? displayName : displayName.substring(0, dotIndex);
            if (!StringsKt.contains(displayName, '.', false)) {
                baseName = null;
            }
            String safeName = FileNameUtils.sanitizeFileName(baseName == null ? displayName : baseName, "Document");
            File target = new File(dir, safeName.concat(".pdf"));
            // Lowercase extension, or empty when there is no dot; detection uses it only to accept
            // a .cbt tar that lacks the ustar magic.
            String extension = StringsKt.substringAfterLast(displayName, '.', "").toLowerCase(Locale.ROOT);
            // Reads up to 512 bytes in a loop because read may return fewer than asked;
            // headerLength ends below 512 for short files.
            byte[] header = new byte[512];
            FileInputStream headerInput = new FileInputStream(source);
            int headerLength = 0;
            try {
                while (headerLength < 512) {
                    int read = headerInput.read(header, headerLength, 512 - headerLength);
                    if (read < 0) {
                        break;
                    }
                    headerLength += read;
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(headerInput, th);
                }
            }
            headerInput.close();
            // ISO-8859-1 maps each byte to one char, so character positions line up with byte
            // offsets.
            String headerText = new String(header, 0, Math.min(headerLength, 1024), Charsets.ISO_8859_1);
            CharSequence trimmedHeader = "";
            int textLength = headerText.length();
            // Leading whitespace is skipped so a PDF with blank bytes before "%PDF" is still
            // recognised.
            for (int k = 0; k < textLength; k++) {
                if (!CharsKt.isWhitespace(headerText.charAt(k))) {
                    trimmedHeader = headerText.subSequence(k, headerText.length());
                    break;
                }
            }
            DocumentType docType;
            if (trimmedHeader.toString().startsWith("%PDF")) {
                docType = DocumentType.Pdf;
            } else if (startsWithBytes(headerLength, header, 80, 75, 3, 4) || startsWithBytes(headerLength, header, 80, 75, 5, 6)) {
                ZipFile zipFile;
                try {
                    zipFile = new ZipFile(source);
                } catch (IOException e) {
                    // Fault mended: a zip whose directory can't be read (cut short) escaped as a raw
                    // ZipException ("zip END header not found"); it gets the damaged-file message.
                    throw new DocumentException(displayName + " couldn't be opened. It may be damaged, or not really a " + DocumentType.Zip.label + ".", e);
                }
                boolean isEpub;
                try {
                    // A ZIP is taken as EPUB if it holds META-INF/container.xml, or a "mimetype"
                    // entry whose trimmed text is exactly "application/epub+zip"; otherwise it is
                    // a comic ZIP.
                    if (zipFile.getEntry("META-INF/container.xml") != null) {
                        isEpub = true;
                    } else {
                        ZipEntry entry = zipFile.getEntry("mimetype");
                        if (entry != null) {
                            InputStream mimeInput = zipFile.getInputStream(entry);
                            isEpub = Intrinsics.areEqual(StringsKt.trim(new String(ByteStreamsKt.readBytes(mimeInput), Charsets.UTF_8)).toString(), "application/epub+zip");
                        } else {
                            isEpub = false;
                        }
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(zipFile, th);
                    }
                }
                zipFile.close();
                docType = isEpub ? DocumentType.EPub : DocumentType.Zip;
            } else if (startsWithBytes(headerLength, header, 82, 97, 114, 33, 26, 7)) {
                docType = DocumentType.Rar;
            } else if (startsWithBytes(headerLength, header, 55, 122, 188, 175, 39, 28)) {
                docType = DocumentType.SevenZip;
            } else {
                // Tar is assumed when the read header holds the "ustar" magic at offset 257 (which
                // needs at least 262 bytes) or the extension is cbt. Otherwise the file is probed
                // for a flipbook, and Unknown is the last resort.
                docType = DocumentType.Tar;
                if ((headerLength < 262 || !new String(header, 257, 5, Charsets.ISO_8859_1).equals("ustar")) && !extension.equals("cbt")) {
                    FileInputStream probeInput = new FileInputStream(source);
                    boolean isFlipbook;
                    try {
                        byte[] probe = new byte[262144];
                        int probeLength = 0;
                        while (probeLength < 262144) {
                            int read = probeInput.read(probe, probeLength, 262144 - probeLength);
                            if (read < 0) {
                                break;
                            }
                            probeLength += read;
                        }
                        // The marker must occur within the first 256 KiB; a flipbook whose marker
                        // lies further in is classed as Unknown.
                        isFlipbook = StringsKt.contains(new String(probe, 0, probeLength, Charsets.UTF_8), "const BOOK = {\"title\":", false);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(probeInput, th);
                        }
                    }
                    probeInput.close();
                    docType = isFlipbook ? DocumentType.Flipbook : DocumentType.Unknown;
                }
            }
            try {
                switch (docType) {
                    case Pdf:
                        // The copied file itself becomes the result, so no conversion runs; the
                        // finally block's delete of source then finds nothing.
                        if (!source.renameTo(target)) {
                            throw new IOException("rename");
                        }
                        return new OpenedDocument(target, false);
                    case Zip:
                        // collectZipImagePages reads entries lazily from this ZipFile, so it stays
                        // open until buildPdfFromPages has loaded every page.
                        ZipFile archive = new ZipFile(source);
                        try {
                            buildPdfFromPages(collectZipImagePages(archive), target, displayName, true);
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                CloseableKt.closeFinally(archive, th);
                            }
                        }
                        archive.close();
                        break;
                    case Rar:
                        // RAR, 7z and tar pages are extracted to numbered files in "parts", which
                        // the finally block removes.
                        buildPdfFromPages(extractRarPages(source, new File(dir, "parts"), displayName), target, displayName, true);
                        break;
                    case SevenZip:
                        buildPdfFromPages(extractSevenZipPages(source, new File(dir, "parts")), target, displayName, true);
                        break;
                    case Tar:
                        buildPdfFromPages(extractTarPages(source, new File(dir, "parts")), target, displayName, true);
                        break;
                    case EPub:
                        // EpubArchive writes the PDF itself; on success it is closed through
                        // closeFinally with no cause.
                        EpubArchive epubArchive = new EpubArchive(source, displayName);
                        try {
                            epubArchive.exportPdf(target, displayName);
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                AutoCloseableKt.closeFinally(epubArchive, th);
                            }
                        }
                        AutoCloseableKt.closeFinally(epubArchive, null);
                        break;
                    case Flipbook:
                        buildPdfFromPages(readFlipbookPages(source, displayName), target, displayName, true);
                        break;
                    case Unknown:
                        throw new DocumentException(displayName + " isn't something Flex-PDF opens. It opens PDFs, comic books (.cbz, .cbr, .cb7, .cbt), e-books (.epub) and flipbooks.", null);
                    default:
                        throw new IllegalTypeException();
                }
            } catch (DocumentException e) {
                throw e;
            } catch (OutOfMemoryError e) {
                throw new DocumentException(displayName + " is too big to open on this phone.", e);
            } catch (Exception e) {
                throw new DocumentException(displayName + " couldn't be opened. It may be damaged, or not really a " + docType.label + ".", e);
            } finally {
                source.delete();
                FilesKt.deleteRecursively(new File(dir, "parts"));
            }
            return new OpenedDocument(target, true);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Throws DocumentException for an empty page list. When sort is true, pages are ordered with
     * PageComparator before writing. Each page's bytes go to addJpegImage, and pages it declines
     * are skipped.
     */
    public static void buildPdfFromPages(ArrayList pages, File file, String name, boolean sort) throws IOException {
        List orderedPages = pages;
        if (pages.isEmpty()) {
            throw new DocumentException(name.concat(" has no pages (no pictures) in it."), null);
        }
        int count = 0;
        if (sort) {
            PageIndexer pageIndexer = new PageIndexer(1);
            orderedPages = CollectionsKt.sortedWith(pages, new PageComparator(0, pageIndexer));
        }
        PdfDocumentWriter pdfDocumentWriter = new PdfDocumentWriter(file);
        try {
            if (!orderedPages.isEmpty()) {
                Iterator it = orderedPages.iterator();
                while (it.hasNext()) {
                    // Every page is loaded fully into memory before it is handed to the writer, so
                    // a huge page can raise the OutOfMemoryError that openDocument reports as too
                    // big.
                    if (pdfDocumentWriter.addJpegImage((byte[]) ((PageRenderJob) it.next()).source.load())) {
                        count++;
                        if (count < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                }
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                AutoCloseableKt.closeFinally(pdfDocumentWriter, th);
            }
        }
        // The writer is closed before the count check, so the file is finished even when no page
        // was accepted and the error follows.
        AutoCloseableKt.closeFinally(pdfDocumentWriter, null);
        if (count == 0) {
            throw new DocumentException(name.concat("'s pictures couldn't be read."), null);
        }
    }

    /**
     * Lists the file headers first, then extracts each image entry into outDir as "0", "1", "2"
     * and so on, in header order. Entry names from the archive are never used as file paths.
     */
    public static ArrayList extractRarPages(File file, File outDir, String name) throws IOException, RarException {
        ArrayList pages = new ArrayList();
        outDir.mkdirs();
        try {
            Archive rarReader = new Archive(file);
            List headers = rarReader.getHeaders();
            try {
                ArrayList fileEntries = new ArrayList();
                for (Object obj : headers) {
                    BaseBlock rarEntryHeader = (BaseBlock) obj;
                    if (rarEntryHeader.getHeaderType() == UnrarHeadertype.FileHeader) {
                        fileEntries.add((FileHeader) rarEntryHeader);
                    }
                }
                for (Object obj : fileEntries) {
                    FileHeader rarFileEntry = (FileHeader) obj;
                    String entryName = rarFileEntry.getFileName().replace('\\', '/');
                    // 0xe0 in the header flags marks a directory
                    if ((rarFileEntry.getFlags() & 0xe0) != 224 && isImageEntry(entryName)) {
                        // The file number is the count of pages so far, so the numbering has no
                        // gaps even though non-image entries are skipped.
                        File pageFile = new File(outDir, String.valueOf(pages.size()));
                        FileOutputStream fileOutputStream = new FileOutputStream(pageFile);
                        try {
                            // The entry must come from this reader's own header list before
                            // extraction. Any non-extraction failure is wrapped as
                            // RarException.
                            if (!headers.contains(rarFileEntry)) {
                                throw new HeaderNotInArchiveException();
                            }
                            try {
                                rarReader.extractFile(rarFileEntry, fileOutputStream);
                            } catch (Exception e) {
                                if (e instanceof RarException) {
                                    throw (RarException) e;
                                }
                                throw new RarException(e);
                            }
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                CloseableKt.closeFinally(fileOutputStream, th);
                            }
                        }
                        fileOutputStream.close();
                        // The page keeps the archive entry name, with backslashes turned into
                        // slashes, for ordering; the bytes come from the numbered file.
                        pages.add(new PageRenderJob(entryName, new FileSource(3, pageFile)));
                    }
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(rarReader, th);
                }
            }
            rarReader.close();
            return pages;
        } catch (Throwable th) {
            // Only UnsupportedRarV5Exception is turned into a user report naming the file (report
            // throws). Every other failure propagates.
            if (th instanceof UnsupportedRarV5Exception) {
                ErrorReporter.report(name, " is packed with RAR 5, which the phone can't open yet. Open it with Flex-PDF on the PC, or save it as .cbz.", th);
                return null;
            }
            throw th;
        }
    }

    /**
     * Reads the 7z archive entry by entry through a seekable channel and writes each regular image
     * entry to a numbered file in outDir. Entries must be copied before nextEntry is called,
     * because the reader moves forward only.
     */
    public static ArrayList extractSevenZipPages(File file, File outDir) throws IOException {
        ArrayList pages = new ArrayList();
        outDir.mkdirs();
        ArchiveOptions options = new ArchiveOptions();
        // The memory limit is lifted so large comic archives aren't cut short.
        options.maxMemoryLimitKb = Integer.MAX_VALUE;
        options.origin = new AbstractOrigin.FileOrigin(file);
        AbstractOrigin.FileOrigin pathOrigin = options.origin;
        SevenZipReader sevenZipReader = null;
        if (pathOrigin != null) {
            OpenOption[] openOptions = options.openOptions;
            if (openOptions.length == 0) {
                openOptions = new OpenOption[]{StandardOpenOption.READ};
            }
            if (pathOrigin != null) {
                Path path = pathOrigin.getPath();
                // With no open options given, the channel is opened for reading only.
                SeekableByteChannel channel = Files.newByteChannel(path, openOptions);
                String absolutePath = path.toAbsolutePath().toString();
                sevenZipReader = new SevenZipReader(channel, absolutePath, options.maxMemoryLimitKb);
            } else {
                ErrorReporter.illegalState("origin == null");
            }
        } else {
            ErrorReporter.illegalState("origin == null");
        }
        try {
            // One 64 KiB buffer is shared by every entry's extractor, since entries are copied one
            // at a time.
            byte[] buffer = new byte[65536];
            while (true) {
                SevenZipEntry sevenZipEntry = sevenZipReader.nextEntry();
                if (sevenZipEntry == null) {
                    break;
                }
                // Directories, non-regular entries and non-image names are skipped without reading
                // their data.
                if (!sevenZipEntry.directory && sevenZipEntry.regularFile && isImageEntry(sevenZipEntry.name)) {
                    String entryName = sevenZipEntry.name;
                    SevenZipEntryExtractor sevenZipEntryExtractor = new SevenZipEntryExtractor(3, sevenZipReader, buffer);
                    File pageFile = new File(outDir, String.valueOf(pages.size()));
                    FileOutputStream fileOutputStream = new FileOutputStream(pageFile);
                    try {
                        sevenZipEntryExtractor.writeTo(fileOutputStream);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(fileOutputStream, th);
                        }
                    }
                    fileOutputStream.close();
                    // As with RAR, the entry name is kept for ordering while the numbered file
                    // holds the bytes.
                    pages.add(new PageRenderJob(entryName, new FileSource(3, pageFile)));
                }
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(sevenZipReader, th);
            }
        }
        sevenZipReader.close();
        return pages;
    }

    /**
     * Streams the tar once, copying each accepted image entry into a numbered file in outDir.
     */
    public static ArrayList extractTarPages(File tarFile, File outDir) throws IOException {
        ArrayList pages = new ArrayList();
        outDir.mkdirs();
        TarArchiveInputStream reader = new TarArchiveInputStream(new BufferedInputStream(new FileInputStream(tarFile), 8192));
        try {
            while (true) {
                TarArchiveEntry tarEntry = reader.getNextEntry();
                if (tarEntry == null) {
                    break;
                }
                byte type = tarEntry.getLinkFlag();
                // type '5' (53) is a directory; 0 and '0' (48) are regular files
                if ((type == 0 || type == 48 || (type != 53 && !tarEntry.getName().endsWith("/"))) && isImageEntry(tarEntry.getName())) {
                    String entryName = tarEntry.getName();
                    File file = new File(outDir, String.valueOf(pages.size()));
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // The reader is positioned at the current entry's data, so the copy takes
                        // just this entry before getNextEntry is called.
                        ByteStreamsKt.copyTo(reader, fileOutputStream, 8192);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(fileOutputStream, th);
                        }
                    }
                    fileOutputStream.close();
                    FileSource source = new FileSource(3, file);
                    pages.add(new PageRenderJob(entryName, source));
                }
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(reader, th);
            }
        }
        reader.close();
        return pages;
    }

    /**
     * Builds pages without extracting anything: each ZipEntrySource reads its entry from zipFile
     * when loaded. The caller must therefore keep zipFile open until the pages are written. Pages
     * come in central-directory order; sorting is left to buildPdfFromPages.
     */
    public static ArrayList collectZipImagePages(ZipFile zipFile) {
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        ArrayList<? extends ZipEntry> allEntries = Collections.list(entries);
        ArrayList imageEntries = new ArrayList();
        for (ZipEntry zipEntry : allEntries) {
            if (!zipEntry.isDirectory()) {
                String name = zipEntry.getName();
                if (isImageEntry(name)) {
                    imageEntries.add(zipEntry);
                }
            }
        }
        // collectionSizeOrDefault returns the list's size here, so the result list is allocated
        // once at the right capacity.
        ArrayList pages = new ArrayList(CollectionsKt.collectionSizeOrDefault(imageEntries, 10));
        for (Object obj : imageEntries) {
            ZipEntry zipEntry = (ZipEntry) obj;
            pages.add(new PageRenderJob(zipEntry.getName(), new ZipEntrySource(5, zipFile, zipEntry)));
        }
        return pages;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked after erasure, so no ClassCastException occurs; the
        // RuntimeException return type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }

}
