package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** Scratch check of helper F2 (deleted after use). */
@RunWith(RobolectricTestRunner.class)
public class F2ScratchSmokeTest {
    private static void show(String step, Activity a) {
        System.out.println("=== " + step + "\n" + Screen.text(a));
    }

    static void waitIdle() {
        for (int i = 0; i < 30; i++) {
            Screen.idle();
            try { Thread.sleep(30); } catch (InterruptedException e) { }
        }
        Screen.idle();
    }

    static File pdf(File dir, int pages) throws Exception {
        StringBuilder s = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Count " + pages + " >> endobj\n");
        for (int i = 0; i < pages; i++) s.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >> endobj\n");
        s.append("%%EOF\n");
        File f = new File(dir, "scanned.pdf");
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(s.toString().getBytes(StandardCharsets.ISO_8859_1)); }
        return f;
    }

    @Test
    public void walk() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.idle();
        show("home", a);
        try {
            Screen.click(a, "Scan to PDF");
            waitIdle();
            show("list scan mode", a);
            ShadowActivity.IntentSenderRequest req = shadowOf(a).getLastIntentSenderRequest();
            System.out.println("request " + (req == null ? null : req.requestCode + " " + req.intentSender));
            File f = pdf(a.getCacheDir(), 3);
            shadowOf(a).callOnActivityResult(req.requestCode, Activity.RESULT_OK, GmsDocumentScanningResult.toResultIntent(Uri.fromFile(f), 3));
            waitIdle();
            show("save dialog", a);
            Screen.click(a, "Save");
            waitIdle();
            show("saved", a);
            Screen.click(a, "More");
            show("menu", a);
            Screen.click(a, "Rename");
            show("rename", a);
            Screen.click(a, "Rename");
            waitIdle();
            show("renamed?", a);
            Screen.click(a, "Send to PC");
            waitIdle();
            show("send", a);
        } catch (Throwable t) { t.printStackTrace(System.out); }
        try {
            a.onBackPressed(); waitIdle();
            Screen.click(a, "Your PDFs"); waitIdle();
            show("list", a);
            java.util.List<android.view.View> cards = Screen.find(a, "3 pages");
            System.out.println("cards " + cards.size());
            android.view.View v = cards.get(0);
            while (!v.isClickable()) v = (android.view.View) v.getParent();
            v.performClick(); waitIdle();
            show("viewer", a);
            Screen.click(a, "Book view"); waitIdle();
            show("book", a);
            Screen.click(a, "More"); show("viewer menu", a);
            Screen.click(a, "Share"); waitIdle();
            System.out.println("started " + shadowOf(a).getNextStartedActivity());
            a.onBackPressed(); waitIdle(); show("back to list", a);
            Screen.click(a, "More"); Screen.click(a, "Delete"); show("delete dialog", a);
            Screen.click(a, "Delete"); waitIdle(); show("deleted", a);
        } catch (Throwable t) { t.printStackTrace(System.out); }
        try {
            a.onBackPressed(); waitIdle(); a.onBackPressed(); waitIdle();
            Screen.click(a, "Signature"); waitIdle();
            show("signature", a);
            Screen.click(a, "Save"); waitIdle(); show("save empty", a);
        } catch (Throwable t) { t.printStackTrace(System.out); }
    }
}
