package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.mlkit.vision.documentscanner.GmsDocumentScanning;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class, ShadowPrintManager.class})
public class ScanListViewerTest {
    private MainActivity a;
    private File scans;

    @Before
    public void start() {
        Robolectric.setupContentProvider(HandedFile.class, "handed");
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.idle();
        scans = new File(a.getFilesDir(), "scans");
    }

    @After
    public void reset() {
        GmsDocumentScanning.startError = null;
        ShadowPrintManager.printed = null;
    }

    static byte[] pdf(int pages) {
        StringBuilder s = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Pages /Count " + pages + " >> endobj\n");
        for (int i = 0; i < pages; i++) {
            s.append(i + 2).append(" 0 obj << /Type /Page /MediaBox [0 0 200 300] >> endobj\n");
        }
        return s.append("%%EOF\n").toString().getBytes();
    }

    private File saved(String name, int pages, long modified) throws Exception {
        File f = new File(scans, name + ".pdf");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), pdf(pages));
        f.setLastModified(modified);
        return f;
    }

    private String shown() {
        return Screen.text(a);
    }

    private void until(String text) throws InterruptedException {
        Screen.waitWhile(() -> !shown().contains(text));
        assertTrue(shown(), shown().contains(text));
    }

    private SharedPreferences books() {
        return a.getSharedPreferences("books", 0);
    }

    private void answerScan(int result, Intent data) {
        ShadowActivity.IntentSenderRequest req = shadowOf(a).getLastIntentSenderRequest();
        shadowOf(a).callOnActivityResult(req.requestCode, result, data);
        Screen.idle();
    }

    static <T extends View> List<T> views(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /** A finger drawn across view through the points (x, y as fractions of its size), one event a frame. */
    static void drag(View v, float... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(down, down + 8 * i, action, xy[i] * v.getWidth(), xy[i + 1] * v.getHeight(), 0));
            Screen.idle();
        }
    }

    private EditText field() {
        return views(a.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0);
    }

    private void openList() {
        Screen.click(a, "Your PDFs");
    }

    @Test
    public void scanToPdfSavesItAndListsIt() throws Exception {
        File src = new File(a.getCacheDir(), "scanner.pdf");
        Files.write(src.toPath(), pdf(3));
        Screen.click(a, "Scan to PDF");
        answerScan(Activity.RESULT_OK, GmsDocumentScanningResult.toResultIntent(HandedFile.uriOf(src), 3));
        assertTrue(shown(), shown().contains("Save 3 pages as a PDF"));
        String name = field().getText().toString();
        assertTrue(name, name.matches("Scan \\d{4}-\\d\\d-\\d\\d \\d\\d\\.\\d\\d"));
        Screen.click(a, "Save");
        until(name + "\n3 pages");
        assertTrue(shown(), shown().contains("Saved " + name + ".pdf."));
        assertArrayEquals(pdf(3), Files.readAllBytes(new File(scans, name + ".pdf").toPath()));
        ShadowContentResolver resolver = shadowOf(a.getContentResolver());
        ShadowContentResolver.InsertStatement download = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, download.getUri());
        assertEquals("Download/Flex-PDF " + name + ".pdf", download.getContentValues().getAsString("relative_path") + " "
                + download.getContentValues().getAsString("_display_name"));
        assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues().getAsInteger("is_pending"));
    }

    @Test
    public void cancelledScanOrNoScannerSavesNothing() throws Exception {
        Screen.click(a, "Scan to PDF");
        answerScan(Activity.RESULT_CANCELED, null);
        assertFalse(shown(), shown().contains("as a PDF"));
        ShadowActivity.IntentSenderRequest last = shadowOf(a).getLastIntentSenderRequest();
        GmsDocumentScanning.startError = new IllegalStateException(" ");
        Screen.click(a, "Scan");
        until("The scanner couldn't start.");
        assertSame(last, shadowOf(a).getLastIntentSenderRequest());
        GmsDocumentScanning.startError = null;
        Screen.click(a, "Scan a page");
        File src = new File(a.getCacheDir(), "one.pdf");
        Files.write(src.toPath(), pdf(1));
        answerScan(Activity.RESULT_OK, GmsDocumentScanningResult.toResultIntent(HandedFile.uriOf(src), 1));
        assertTrue(shown(), shown().contains("Save 1 page as a PDF"));
        Screen.click(a, "Cancel");
        assertFalse(shown(), shown().contains("as a PDF"));
        assertEquals(0, scans.list().length);
    }

    @Test
    public void listShowsNewestFirstWithThumbnailAndPageCount() throws Exception {
        saved("Alpha", 2, 1_000_000);
        saved("Beta", 1, 2_000_000);
        Files.write(new File(scans, "notes.txt").toPath(), pdf(1));
        openList();
        until("[First page]\nBeta\n1 page\n[Send to PC]\n[More]\n[First page]\nAlpha\n2 pages\n");
        assertFalse(shown(), shown().contains("notes"));
    }

    @Test
    public void shareHandsTheFileOverThroughTheFileProvider() throws Exception {
        saved("My scan", 2, 1_000_000);
        openList();
        Screen.click(a, "More");
        Screen.click(a, "Share");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share My scan", String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertEquals("My scan", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://unnamed.app.files/scans/My%20scan.pdf", uri.toString());
        assertArrayEquals(pdf(2), a.getContentResolver().openInputStream(uri).readAllBytes());
    }

    @Test
    public void renameKeepsTheNameUniqueCleanAndTheBookFlag() throws Exception {
        saved("Alpha", 2, 1_000_000);
        saved("Beta", 1, 2_000_000);
        books().edit().putBoolean("Alpha.pdf", true).commit();
        openList();
        Screen.click(a, "More"); // Alpha's row is the last
        Screen.click(a, "Rename");
        assertEquals("Alpha", field().getText().toString());
        field().setText("Be/ta");
        Screen.click(a, "Rename");
        until("Beta (2)\n2 pages");
        assertFalse(new File(scans, "Alpha.pdf").exists());
        assertArrayEquals(pdf(2), Files.readAllBytes(new File(scans, "Beta (2).pdf").toPath()));
        assertTrue(books().getBoolean("Beta (2).pdf", false));
        assertFalse(books().contains("Alpha.pdf"));
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        File f = saved("Alpha", 2, 1_000_000);
        books().edit().putBoolean("Alpha.pdf", true).commit();
        openList();
        Screen.click(a, "More");
        Screen.click(a, "Delete");
        assertTrue(shown(), shown().contains("Delete Alpha.pdf?"));
        Screen.click(a, "Cancel");
        assertTrue(f.exists());
        Screen.click(a, "More");
        Screen.click(a, "Delete");
        Screen.click(a, "Delete");
        assertFalse(f.exists());
        assertFalse(books().contains("Alpha.pdf"));
        assertTrue(shown(), shown().contains("Scan a page"));
    }

    @Test
    public void printHandsThePdfToThePrintService() throws Exception {
        saved("Alpha", 2, 1_000_000);
        openList();
        Screen.click(a, "More");
        Screen.click(a, "Print");
        Screen.idle();
        assertEquals("Alpha.pdf", ShadowPrintManager.printed.getName());
        assertArrayEquals(pdf(2), Files.readAllBytes(ShadowPrintManager.printed.toPath()));
        assertFalse(shown(), shown().contains("It couldn't be printed."));
        Files.delete(ShadowPrintManager.printed.toPath());
        Screen.click(a, "Alpha");
        until("[Page 2 of 2]");
        Screen.click(a, "More");
        Screen.click(a, "Print");
        Screen.idle();
        assertArrayEquals(pdf(2), Files.readAllBytes(ShadowPrintManager.printed.toPath()));
        assertFalse(shown(), shown().contains("It couldn't be printed."));
    }

    @Test
    public void viewerShowsPagesTurnsThemInBookModeAndGoesBack() throws Exception {
        saved("Alpha", 3, 1_000_000);
        openList();
        Screen.click(a, "Alpha");
        until("[Page 1 of 3]\n[Page 2 of 3]\n[Page 3 of 3]");
        assertTrue(shown(), shown().contains("Alpha.pdf"));
        Screen.click(a, "Book view");
        assertTrue(books().getBoolean("Alpha.pdf", false));
        // The spread replaces the page list: one "Page n of 3" line, no page images listed.
        assertTrue(shown(), shown().contains("\nPage 1 of 3\n") && !shown().contains("[Page 2 of 3]"));
        drag(views(a.getWindow().getDecorView(), UiCanvasView.class, new ArrayList<>()).get(0), .9f, .5f, .7f, .5f, .4f, .5f, .1f, .5f, .1f, .5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        until("\nPage 2 of 3\n");
        Screen.click(a, "Back");
        Screen.click(a, "Alpha");
        Screen.click(a, "Page view");
        assertFalse(books().contains("Alpha.pdf"));
        Screen.click(a, "Back");
        Screen.click(a, "Back");
        assertTrue(shown(), shown().contains("Scan paper pages with the camera"));
    }

    @Test
    public void fileNameRules() throws Exception {
        assertEquals("ab", FileNameUtils.sanitizeFileName("  a/b.. ", "x"));
        assertEquals("Tax return", FileNameUtils.sanitizeFileName("Tax:\u0007 return?", "x"));
        assertEquals("Scan", FileNameUtils.sanitizeFileName(" .. ", "Scan"));
        assertEquals("y".repeat(80), FileNameUtils.sanitizeFileName("y".repeat(100), "x"));
        assertEquals("Doc", FileNameUtils.uniqueScanName(a, "Doc"));
        saved("Doc", 1, 1_000_000);
        assertEquals("Doc (2)", FileNameUtils.uniqueScanName(a, "Doc"));
        saved("Doc (2)", 1, 1_000_000);
        assertEquals("Doc (3)", FileNameUtils.uniqueScanName(a, " Doc* "));
        assertEquals("Scan", FileNameUtils.uniqueScanName(a, "///"));
    }

    @Test
    public void listOrderAndBookFlags() throws Exception {
        saved("b", 1, 1_000_000);
        saved("A", 1, 1_000_000);
        saved("new", 1, 3_000_000);
        new File(scans, "dir.pdf").mkdirs();
        saved("UP", 1, 2_000_000).renameTo(new File(scans, "UP.PDF"));
        StringBuilder names = new StringBuilder();
        for (Object o : FileNameUtils.listScans(a)) {
            names.append(((SavedPdf) o).file.getName()).append(' ');
        }
        assertEquals("new.pdf UP.PDF A.pdf b.pdf ", names.toString());
        File b = new File(scans, "b.pdf");
        FileNameUtils.setBookFlag(a, b, true);
        assertTrue(books().getBoolean("b.pdf", false));
        MutableState pcs = SnapshotStateKt.mutableStateOf(null);
        FilesTasks.rename(a, new SavedPdf(b), "  ", pcs);
        FilesTasks.rename(a, new SavedPdf(b), "b", pcs);
        assertTrue(b.exists() && books().getBoolean("b.pdf", false));
        FileNameUtils.setBookFlag(a, b, false);
        assertFalse(books().contains("b.pdf"));
    }

    @Test
    public void shareUriRoots() throws Exception {
        File opened = new File(a.getCacheDir(), "opened/x y.pdf");
        opened.getParentFile().mkdirs();
        Files.write(opened.toPath(), pdf(1));
        assertEquals("content://unnamed.app.files/opened/x%20y.pdf", FileNameUtils.getShareUri(a, new SavedPdf(opened)).toString());
        Intent view = FileNameUtils.viewIntent(a, new SavedPdf(saved("s", 1, 1_000_000)));
        assertEquals("content://unnamed.app.files/scans/s.pdf", view.getData().toString());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try {
            FileNameUtils.getShareUri(a, new SavedPdf(new File(a.getFilesDir(), "signature.png")));
            fail("a file outside the shared folders got a uri");
        } catch (IllegalArgumentException expected) {
        }
    }
}
