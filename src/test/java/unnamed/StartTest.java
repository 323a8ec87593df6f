/*
 * Robolectric tests drive MainActivity as a user would, through the Screen helpers: start builds
 * the activity, shows checks for text, back presses back, and started pops the next intent the
 * activity launched. They cover Home's text and card icons, each card's way in and out, a VIEW
 * intent whose file is held back by the SlowFile provider until the test opens its gate, and
 * screen state that must survive recomposition. The static GmsDocumentScanning.startError and the
 * server field can outlive a test body, so tearDown resets both.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.mlkit.vision.documentscanner.GmsDocumentScanning;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the app starts on Home, each card opens its screen, back returns, handed documents open. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Only one test starts a server, to answer a licence check; elsewhere it stays null, hence the
     * null check in tearDown.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        // The scanner error is static, so clearing it here also covers a test that fails before
        // clearing it itself.
        GmsDocumentScanning.startError = null;
        if (server != null) {
            server.stop();
        }
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume; Screen.idle then runs
        // before any test reads the screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.idle();
        return activity;
    }

    private static void shows(MainActivity activity, String... texts) {
        String shown = Screen.text(activity);
        for (String text : texts) {
            // The failure message carries the whole screen text, so a missing line shows what was
            // there instead.
            assertTrue("no \"" + text + "\" in:\n" + shown, shown.contains(text));
        }
    }

    private static void back(MainActivity activity) {
        activity.onBackPressed();
        Screen.idle();
    }

    /** The intent the app last started (scanner, picker), or null; each is returned once. */
    private static Intent started(MainActivity activity) {
        // Since each intent is handed out once, a null here right after a click means that click
        // launched nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static File pdf(File dir, String name) throws Exception {
        // mkdirs creates the folder when missing and does nothing when it exists; Files.write
        // replaces any earlier file of that name.
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        return file;
    }

    @Test
    public void startShowsHome() throws Exception {
        // One PDF in the app's scans folder is what makes Home read "1 saved PDF".
        pdf(new File(RuntimeEnvironment.getApplication().getFilesDir(), "scans"), "Letter.pdf");
        MainActivity activity = start();
        assertEquals("Flex-PDF\nPDF Pro\n"
                + "Scan to PDF\nScan paper pages with the camera and keep them as one PDF.\n"
                + "Photos to PDF\nTurn photos from this phone into one PDF.\n"
                + "Your PDFs\n1 saved PDF\n"
                + "Signature\nDraw your signature and keep it or send it to your PC.\n"
                + "Phone approvals\nApprove or deny requests from your PC on this phone.\n"
                + "Send to PC\nGet PDF Pro to send scans to your PC.\n", Screen.text(activity));
        for (String card : new String[]{"Scan to PDF", "Photos to PDF", "Your PDFs", "Signature", "Phone approvals", "Send to PC"}) {
            // A card's title sits two levels below its row and the row's first child is the icon,
            // so this walks up twice and checks that child has a drawable.
            ViewGroup row = (ViewGroup) Screen.find(activity, card).get(0).getParent().getParent();
            assertNotNull(card, ((ImageView) row.getChildAt(0)).getDrawable());
        }
        // Home handles no back: it leaves the app.
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachCardOpensItsScreenAndBackReturnsHome() {
        MainActivity activity = start();
        // Home's full text is kept so every way back is compared against it exactly.
        String home = Screen.text(activity);

        Screen.click(activity, "Scan to PDF");
        shows(activity, "Open a document", "Point the camera at a page.");
        assertEquals(GmsDocumentScanning.ACTION_SCAN, started(activity).getAction());
        back(activity);
        assertEquals(home, Screen.text(activity));

        Screen.click(activity, "Photos to PDF");
        shows(activity, "Open a document");
        Intent picker = started(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // Each screen is left a different way: system back, the Home button, the Back button and
        // Close.
        Screen.click(activity, "Home");
        assertEquals(home, Screen.text(activity));

        Screen.click(activity, "Your PDFs");
        shows(activity, "Open a document");
        assertNull(started(activity));
        Screen.click(activity, "Back");
        assertEquals(home, Screen.text(activity));

        Screen.click(activity, "Signature");
        shows(activity, "Sign above the line with your finger.");
        Screen.click(activity, "Back");
        assertEquals(home, Screen.text(activity));

        Screen.click(activity, "Phone approvals");
        shows(activity, "Link this phone to approve or deny");
        back(activity);
        assertEquals(home, Screen.text(activity));

        Screen.click(activity, "Send to PC");
        shows(activity, "Send scans to your PC", "Sign in with the Google account you bought it with.");
        Screen.click(activity, "Close");
        assertEquals(home, Screen.text(activity));

        Screen.click(activity, "PDF Pro");
        shows(activity, "Send scans to your PC");
        back(activity);
        assertEquals(home, Screen.text(activity));
        // Back from a screen lands on Home without finishing, unlike back on Home itself.
        assertFalse(activity.isFinishing());
    }

    /** Another app's provider that hands its file over only once the test opens the gate. */
    public static class SlowFile extends HandedFile {
        /**
         * Static because Robolectric creates the provider, not the test; it must be set before the
         * provider is registered. await returns once the gate opens or after 30 seconds, and the
         * file is opened either way.
         */
        static CountDownLatch gate;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                gate.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt while waiting is reported as a missing file, the only checked
                // exception openFile may throw.
                throw new FileNotFoundException();
            }
            return super.openFile(uri, mode);
        }
    }

    private static Intent view(String name) throws Exception {
        File file = pdf(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        return new Intent(Intent.ACTION_VIEW).setData(HandedFile.uriOf(file));
    }

    @Test
    public void handedDocumentOpensInViewerAndBackLeaves() throws Exception {
        // A fresh one-count latch per run; it must exist before setup() makes the activity read
        // the file.
        SlowFile.gate = new CountDownLatch(1);
        Robolectric.setupContentProvider(SlowFile.class, "handed");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, view("Lease.pdf")).setup();
        MainActivity activity = controller.get();
        Screen.idle();
        // The provider is still blocked here, the only moment the busy message can be checked.
        shows(activity, "Opening\u2026", "Turning it into a PDF. This can take a moment.");
        SlowFile.gate.countDown();
        Screen.waitWhile(() -> Boolean.TRUE.equals(activity.showBusyDialog.getValue()));
        shows(activity, "Lease.pdf", "Book view");
        assertFalse(Screen.text(activity).contains("Opening\u2026\n"));
        Screen.click(activity, "More");
        shows(activity, "Print");
        // The next document opens in a fresh viewer: the menu of the last one is gone.
        controller.newIntent(view("Deed.pdf"));
        Screen.waitWhile(() -> Boolean.TRUE.equals(activity.showBusyDialog.getValue()));
        String shown = Screen.text(activity);
        assertTrue(shown, shown.contains("Deed.pdf") && !shown.contains("Lease.pdf") && !shown.contains("Print"));
        back(activity);
        // With a handed document, back leaves the app instead of going to Home.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screensKeepTheirStateAcrossRecomposition() {
        MainActivity activity = start();
        // A scanner that can't start: its message shows in the snackbar.
        GmsDocumentScanning.startError = new IllegalStateException("No scanner on this phone.");
        Screen.click(activity, "Scan to PDF");
        shows(activity, "No scanner on this phone.");
        GmsDocumentScanning.startError = null;
        back(activity);
        // Each entry is a fresh list: the scanner starts again, once, and not on later passes.
        Screen.click(activity, "Scan to PDF");
        assertEquals(GmsDocumentScanning.ACTION_SCAN, started(activity).getAction());
        // Opening and closing the PDF Pro dialog recomposes the scan screen, which must not start
        // the scanner again, hence the null below.
        Screen.click(activity, "PDF Pro");
        shows(activity, "Send scans to your PC", "Point the camera at a page.");
        Screen.click(activity, "Close");
        shows(activity, "Open a document");
        assertNull(started(activity));
        back(activity);

        // Home reads the licence once, and again only after the licence dialog closes.
        server = StandInServer.start();
        // Server and stored licence agree on "L-1"; commit writes synchronously, so the next read
        // sees it.
        server.acceptLicence("L-1");
        activity.getSharedPreferences("account", 0).edit().putString("licence", "L-1").commit();
        Screen.click(activity, "PDF Pro");
        // The dialog already reports the licence active while Home still shows "Get PDF Pro",
        // proving Home did not re-read on this pass.
        shows(activity, "Get PDF Pro to send scans to your PC.", "PDF Pro is active on this phone.");
        Screen.click(activity, "Close");
        String shown = Screen.text(activity);
        assertTrue(shown, shown.contains("PDF Pro is active on this phone.") && !shown.contains("Get PDF Pro"));
    }
}
