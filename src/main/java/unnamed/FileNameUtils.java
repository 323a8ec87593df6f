/*
 * Keeps PDF scans in the app's private scans directory and turns requested names into valid,
 * unique file names. It imports or builds PDFs, lists saved scans, and makes content URIs and
 * intents to view or share them. importScan copies a picked document in under a name from
 * uniqueScanName, then tries a copy into the shared Downloads collection and clears the file's
 * book flag. buildPdfFromPhotos renders images into a PDF in the cache. tryClaimWaiter stands
 * apart: it reuses a waiter cached on a dispatched continuation.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import sun.misc.Unsafe;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public abstract class FileNameUtils {
    /**
     * Keeps characters from space (code 32) upward that are none of \ / : * ? " < > |, trims
     * whitespace, strips trailing dots, uses the fallback when nothing is left, and caps the
     * result at 80 characters. Example: " my:scan.. " loses ':' to give " myscan.. ", which trims
     * to "myscan..", and stripping the dots gives "myscan". "..." ends up empty, so the fallback
     * is returned.
     */
    public static final String sanitizeFileName(String raw, String fallback) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char charAt = raw.charAt(i);
            if (Intrinsics.compare(charAt, 32) >= 0 && !StringsKt.contains("\\/:*?\"<>|", charAt, false)) {
                sb.append(charAt);
            }
        }
        String trimmed = StringsKt.trim(sb.toString()).toString();
        // Drop trailing dots.
        int end = trimmed.length();
        while (end > 0 && trimmed.charAt(end - 1) == '.') {
            end--;
        }
        String cleaned = trimmed.substring(0, end);
        return StringsKt.take(cleaned.length() != 0 ? cleaned : fallback, 80);
    }

    /**
     * Publishes a copy of src in the shared Downloads collection under a subfolder. The entry
     * stays pending (is_pending 1) while bytes are written, and the flag is cleared afterwards so
     * the finished file shows up. If the insert gives no URI, the method returns without doing
     * anything.
     */
    public static final void exportToDownloads(Context context, File src) throws IOException {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", src.getName());
        contentValues.put("mime_type", "application/pdf");
        contentValues.put("relative_path", "Download/Flex-PDF");
        contentValues.put("is_pending", (Integer) 1);
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
        if (uri == null) {
            return;
        }
        // The input is closed before the output. On failure, closeFinally closes each stream while
        // the original throwable is the one rethrown.
        OutputStream output = contentResolver.openOutputStream(uri);
        if (output != null) {
            try {
                FileInputStream fileInputStream = new FileInputStream(src);
                try {
                    ByteStreamsKt.copyTo(fileInputStream, output, 8192);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(fileInputStream, th);
                    throw th;
                }
                fileInputStream.close();
            } catch (Throwable th) {
                CloseableKt.closeFinally(output, th);
                throw th;
            }
            output.close();
        }
        // The same ContentValues is reused after clearing, so the update changes only is_pending.
        contentValues.clear();
        contentValues.put("is_pending", (Integer) 0);
        contentResolver.update(uri, contentValues, null, null);
    }

    /**
     * Calls mkdirs on every call so the directory is created whenever it is missing; an existing
     * directory is left as it is.
     */
    public static final File getScansDir(Context context) {
        File file = new File(context.getFilesDir(), "scans");
        file.mkdirs();
        return file;
    }

    /**
     * Returns a name without the extension. Example: if "Report.pdf" and "Report (2).pdf" exist,
     * the request "Report" yields "Report (3)". The name is only checked, not reserved, so the
     * caller creates the file afterwards.
     */
    public static final String uniqueScanName(Context context, String requested) {
        String baseName = sanitizeFileName(requested, "Scan");
        String name = baseName;
        int i = 2;
        while (new File(getScansDir(context), name + ".pdf").exists()) {
            name = baseName + " (" + i + ")";
            i++;
        }
        return name;
    }

    /**
     * Without a DispatchedRef, always builds a new CancellableWaiter in mode 1. Otherwise it claims
     * the reusable slot without locking. An empty slot is set to the claimed marker. A cached
     * CancellableWaiter is taken by compare-and-swap and reused when possible. Otherwise a new
     * CancellableWaiter is built in mode 2.
     */
    public static final CancellableWaiter tryClaimWaiter(Continuation<Object> continuation) {
        if (!(continuation instanceof DispatchedRef)) {
            return new CancellableWaiter(1, continuation);
        }
        DispatchedRef dispatched = (DispatchedRef) continuation;
        long offset = DispatchedRef.reusableOffset;
        Unsafe unsafe;
        CancellableWaiter reusable = null;
        CancellableWaiter claimed;
        outer:
        while (true) {
            unsafe = UnsafeAccess.UNSAFE;
            Object current = unsafe.getObjectVolatile(dispatched, offset);
            Marker claimedMarker = Markers.claimed;
            if (current == null) {
                // An empty slot is taken with a plain volatile write. claimed stays null, so a
                // fresh mode-2 waiter is built below.
                unsafe.putObjectVolatile(dispatched, offset, claimedMarker);
                claimed = null;
                break;
            }
            if (current instanceof CancellableWaiter) {
                // Retries the swap while the slot still holds the same waiter; if the slot
                // changed, the outer loop reads it again.
                do {
                    unsafe = UnsafeAccess.UNSAFE;
                    if (unsafe.compareAndSwapObject(dispatched, DispatchedRef.reusableOffset, current, claimedMarker)) {
                        claimed = (CancellableWaiter) current;
                        break outer;
                    }
                } while (unsafe.getObjectVolatile(dispatched, offset) == current);
                continue;
            }
            // The claimed marker or a Throwable in the slot makes the loop read again; any other
            // value is reported as an inconsistent state.
            if (current != claimedMarker && !(current instanceof Throwable)) {
                ErrorReporter.throwIllegalStateFor(current, "Inconsistent state ");
                return null;
            }
        }
        if (claimed != null) {
            long stateOffset = CancellableWaiter.stateOffset;
            Object state = unsafe.getObjectVolatile(claimed, stateOffset);
            // An instance that still holds a resume token is detached and not reused, so a new
            // CancellableWaiter is returned below.
            if (state instanceof CompletedState && ((CompletedState) state).resumeToken != null) {
                claimed.detach();
            } else {
                // Reset the claimed instance so it can be reused.
                unsafe.putIntVolatile(claimed, CancellableWaiter.decisionOffset, 536870911);
                unsafe.putObjectVolatile(claimed, stateOffset, StateMarkers.active);
                reusable = claimed;
            }
            if (reusable != null) {
                return reusable;
            }
        }
        return new CancellableWaiter(2, continuation);
    }

    /**
     * Returns a SavedPdf for each file that ScanFileFilter accepts, ordered by
     * FileOrderComparator. A null from listFiles, such as for an unreadable directory, gives an
     * empty list.
     */
    public static final ArrayList listScans(Context context) {
        File[] files = getScansDir(context).listFiles(new ScanFileFilter());
        if (files == null) {
            files = new File[0];
        }
        FileOrderComparator comparator = new FileOrderComparator(10);
        if (files.length != 0) {
            // Sorts a copy of the array; zero or one file needs no sorting.
            files = Arrays.copyOf(files, files.length);
            if (files.length > 1) {
                Arrays.sort(files, comparator);
            }
        }
        List<File> fileList = Arrays.asList(files);
        // The source list's size is used as the initial capacity, since every file maps to exactly
        // one SavedPdf.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(fileList, 10));
        for (File file : fileList) {
            arrayList.add(new SavedPdf(file));
        }
        return arrayList;
    }

    /**
     * Book flags live in the "books" preferences, keyed by file name alone, so files that share a
     * name share a flag. Clearing removes the key instead of storing false. apply() writes
     * asynchronously.
     */
    public static final void setBookFlag(Context context, File file, boolean z) {
        SharedPreferences.Editor editor = context.getSharedPreferences("books", Context.MODE_PRIVATE).edit();
        String name = file.getName();
        if (z) {
            editor.putBoolean(name, true);
        } else {
            editor.remove(name);
        }
        editor.apply();
    }

    /**
     * Uses the same content URI that sharing uses, typed as a PDF.
     */
    public static final Intent viewIntent(Context context, SavedPdf scan) {
        // FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the content URI.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(getShareUri(context, scan), "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Builds one PDF page per image URI, in list order, and writes the result to a timestamped
     * file in the cache. The caller then owns the returned file.
     */
    public static final File buildPdfFromPhotos(Context context, List uris) {
        try {
            if (uris.isEmpty()) {
                ScanErrors.fail("No photos.");
                return null;
            }
            File openedDir = new File(context.getCacheDir(), "opened");
            // The cache folder is wiped on every call, so a PDF built by an earlier call is
            // deleted.
            FilesKt.deleteRecursively(openedDir);
            openedDir.mkdirs();
            // The name carries the current time to the minute, with a dot between hour and minute.
            File file = new File(openedDir, "Photos " + DateFormat.format("yyyy-MM-dd HH.mm", new Date()) + ".pdf");
            PdfDocument pdfDocument = new PdfDocument();
            FileOutputStream fileOutputStream;
            try {
                int i = 0;
                for (Object obj : uris) {
                    int pageNumber = i + 1;
                    // Guards the running page index against overflow.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    ImageDecoder.Source source = ImageDecoder.createSource(context.getContentResolver(), (Uri) obj);
                    Object decoded = ImageDecoder.decodeBitmap(source, new DownsamplingHeaderListener());
                    Bitmap bitmap = (Bitmap) decoded;
                    // Each page is 595 units wide and keeps the image's aspect ratio. A 1000 by
                    // 1500 bitmap gives 1500*595/1000 = 892.5, truncated to 892. A very wide image
                    // can truncate to 0, so the height has a floor of 1.
                    int height = (int) ((bitmap.getHeight() * 595.0f) / bitmap.getWidth());
                    if (height < 1) {
                        height = 1;
                    }
                    PdfDocument.Page page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(595, height, pageNumber).create());
                    // FILTER_BITMAP_FLAG smooths the scaled bitmap.
                    page.getCanvas().drawBitmap(bitmap, (Rect) null, new Rect(0, 0, 595, height), new Paint(Paint.FILTER_BITMAP_FLAG));
                    pdfDocument.finishPage(page);
                    // Each bitmap is recycled once it is drawn, so only one decoded image is held
                    // at a time.
                    bitmap.recycle();
                    i = pageNumber;
                }
                fileOutputStream = new FileOutputStream(file);
            } catch (Throwable th) {
                pdfDocument.close();
                throw th;
            }
            try {
                try {
                    pdfDocument.writeTo(fileOutputStream);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(fileOutputStream, th);
                    throw th;
                }
                fileOutputStream.close();
            } catch (Throwable th) {
                pdfDocument.close();
                throw th;
            }
            // The document is closed only after the bytes are written and the stream is closed.
            pdfDocument.close();
            return file;
        } catch (Throwable th) {
            // Checked exceptions from decoding or writing leave unwrapped through sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    /**
     * Copies the document at src into the scans directory under a unique sanitized name, with
     * "Scan" as the fallback. It then tries the Downloads copy and clears the book flag.
     */
    public static final SavedPdf importScan(Context context, Uri src, String requestedName) {
        try {
            File file = new File(getScansDir(context), uniqueScanName(context, requestedName) + ".pdf");
            InputStream input = context.getContentResolver().openInputStream(src);
            if (input != null) {
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        ByteStreamsKt.copyTo(input, fileOutputStream, 8192);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(fileOutputStream, th);
                        throw th;
                    }
                    fileOutputStream.close();
                } catch (Throwable th) {
                    CloseableKt.closeFinally(input, th);
                    throw th;
                }
                input.close();
                // Copying to Downloads is best effort.
                try {
                    exportToDownloads(context, file);
                } catch (Exception unused) {
                }
                // A newly imported scan starts without a book flag. This also clears any flag left
                // behind by an earlier file with the same name.
                setBookFlag(context, file, false);
                return new SavedPdf(file);
            }
            // A null input stream from the resolver ends in ScanErrors.fail.
            ScanErrors.fail("The scan couldn't be read.");
            return null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The inner send intent carries the content URI as EXTRA_STREAM and the read grant. The name
     * without ".pdf" is used as both the subject and the chooser title.
     */
    public static final Intent shareIntent(Context context, SavedPdf scan) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, getShareUri(context, scan));
        File file = scan.file;
        return Intent.createChooser(send.putExtra(Intent.EXTRA_SUBJECT, FilesKt.getNameWithoutExtension(file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), "Share " + FilesKt.getNameWithoutExtension(file));
    }

    /**
     * Looks up the FileProvider path strategy for the authority "<package>.files". It finds the
     * configured root that contains the file's canonical path and builds a content URI from the
     * root's name plus the path relative to that root.
     */
    public static final Uri getShareUri(Context context, SavedPdf scan) {
        String canonicalPath;
        Uri uri;
        File file = scan.file;
        SimplePathStrategy rootPaths = FileProvider.getPathStrategy(0, context, context.getPackageName() + ".files");
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException unused) {
            // The canonical path resolves symlinks and ".." parts, so the prefix match below
            // compares real locations.
            ErrorReporter.throwIllegalArgumentFor(file, "Failed to resolve canonical path for ");
            return null;
        }
        Map.Entry entry = null;
        for (Object item : rootPaths.roots.entrySet()) {
            Map.Entry entry2 = (Map.Entry) item;
            String path = ((File) entry2.getValue()).getPath();
            // Picks the longest configured root that is a directory prefix of the file. The
            // appended '/' stops a root such as /a/files from matching /a/files2.
            if (FileProvider.removeTrailingSlash(canonicalPath).startsWith(FileProvider.removeTrailingSlash(path) + '/') && (entry == null || path.length() > ((File) entry.getValue()).getPath().length())) {
                entry = entry2;
            }
        }
        if (entry == null) {
            ErrorReporter.throwIllegalArgument(OutlinedHelpers.concat("Failed to find configured root that contains ", canonicalPath));
            return null;
        }
        String rootPath = ((File) entry.getValue()).getPath();
        // Strips the root and its separator. A root that already ends in '/' has no extra
        // separator to skip.
        String fixedEncodedPath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length()) : canonicalPath.substring(rootPath.length() + 1);
        // Example: root name "docs" at /x/files and a file at /x/files/scans/A B.pdf give the
        // encoded path docs/scans/A%20B.pdf. The slashes are kept by passing "/" as allowed.
        String encodedPath = Uri.encode((String) entry.getKey()) + '/' + Uri.encode(fixedEncodedPath, "/");
        uri = new Uri.Builder().scheme("content").authority(rootPaths.authority).encodedPath(encodedPath).build();
        return uri;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(th), so
        // the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
