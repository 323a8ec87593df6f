/*
 * Tests sending saved PDFs and the signature to a PC through the relay, with the app talking to a
 * StandInServer that accepts licence "L1". Each test begins on the list of saved PDFs, which holds
 * the one file Bill.pdf, with "L1" stored as the licence. It then checks the messages shown and
 * what the server received: the kind, name, target PC id, content type and bytes. tearDown stops
 * both servers and clears the "flexpdf.server" system property, so the next test starts without
 * it.
 */
package unnamed;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Sending a saved PDF to the user's PC through the relay, with a licence the test stores itself. */
@RunWith(RobolectricTestRunner.class)
public class SendToPcTest {
    private final byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes();
    private StandInServer server;
    private HttpServer fake;
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start().acceptLicence("L1");
        AndroidKeyStoreStandIn.install();
        // The file is written before the activity launches, so the list opened below already has a
        // Bill row.
        File scans = new File(RuntimeEnvironment.getApplication().getFilesDir(), "scans");
        scans.mkdirs();
        Files.write(new File(scans, "Bill.pdf").toPath(), pdf);
        a = LicenceTest.launch();
        // commit() writes synchronously, so the licence is stored before the first click.
        LicenceTest.prefs().edit().putString("licence", "L1").commit();
        Screen.click(a, "Your PDFs");
    }

    @After
    public void tearDown() {
        server.stop();
        if (fake != null) {
            fake.stop(0);
        }
        System.clearProperty("flexpdf.server");
    }

    @Test
    public void aSavedPdfGoesToTheOnlyPc() throws Exception {
        server.addPc("pc1", "Desk", "", "");
        Screen.click(a, "Send to PC");
        LicenceTest.waitFor(a, "Sent Bill to Desk.");
        StandInServer.Received got = server.received.get(0);
        // The four fields are joined so a single assertion shows them all on failure; with only
        // one PC listed, no chooser appears and the file goes to that PC's id.
        assertEquals("scan Bill pc1 application/pdf", got.kind + " " + got.name + " " + got.to + " " + got.contentType);
        assertArrayEquals(pdf, got.bytes);
    }

    /** The signature goes to no chosen PC (SendToPcHandler kind 1); the viewer's PDF goes as a scan (ViewerSendToPc). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void theSignatureAndTheViewedPdf() throws Exception {
        server.addPc("pc1", "Desk", "", "");
        Screen.click(a, "Home");
        Screen.click(a, "Signature");
        ScanListViewerTest.drag(ScanListViewerTest.views(a.getWindow().getDecorView(), UiCanvasView.class, new ArrayList<>()).get(0),
                .1f, .6f, .5f, .3f, .9f, .7f);
        Screen.click(a, "Save");
        Screen.click(a, "Send to PC");
        LicenceTest.waitFor(a, "Sent Signature to your PC.");
        StandInServer.Received got = server.received.get(0);
        // The signature is sent with no target even though Desk is listed, which is why "to" reads
        // null and the message says "your PC".
        assertEquals("signature Signature null image/png", got.kind + " " + got.name + " " + got.to + " " + got.contentType);
        assertArrayEquals(Files.readAllBytes(new File(a.getFilesDir(), "signature.png").toPath()), got.bytes);
        byte[] viewed = ScanListViewerTest.pdf(2);
        // Overwriting Bill.pdf with a two-page PDF makes the viewer's send distinguishable from
        // the earlier one, so the bytes check proves it sends the file as it now is on disk.
        Files.write(new File(a.getFilesDir(), "scans/Bill.pdf").toPath(), viewed);
        Screen.click(a, "Back");
        Screen.click(a, "Your PDFs");
        Screen.click(a, "Bill");
        LicenceTest.waitFor(a, "[Page 2 of 2]");
        Screen.click(a, "Send to PC");
        LicenceTest.waitFor(a, "Sent Bill to Desk.");
        got = server.received.get(1);
        assertEquals("scan Bill pc1 application/pdf", got.kind + " " + got.name + " " + got.to + " " + got.contentType);
        assertArrayEquals(viewed, got.bytes);
    }

    @Test
    public void withSeveralPcsADialogAsksWhich() throws Exception {
        server.addPc("pc1", "Desk", "Dell", "today").addPc("pc2", "Laptop", "", "");
        Screen.click(a, "Send to PC");
        LicenceTest.waitFor(a, "Send to which PC?");
        // Desk has a model and a last-seen text, so its row gets a subtitle joined by a middle
        // dot; Laptop's blank fields give it no such line.
        assertTrue(Screen.text(a).contains("Dell \u00b7 last seen today"));
        synchronized (server) {
            // The relay is held, so the first message shows.
            Screen.click(a, "Laptop");
            assertTrue(Screen.text(a), Screen.text(a).contains("Sending Bill to Laptop\u2026"));
            // The chooser is already gone while the send is still in progress.
            assertFalse(Screen.text(a).contains("Send to which PC?"));
        }
        LicenceTest.waitFor(a, "Sent Bill to Laptop.");
        assertEquals("pc2", server.received.get(0).to);
        assertArrayEquals(pdf, server.received.get(0).bytes);
    }

    @Test
    public void withoutALicenceOrWhenTheRelayFails() throws Exception {
        // Clearing the prefs removes the licence, so Send to PC offers Google sign-in instead of
        // sending.
        LicenceTest.prefs().edit().clear().commit();
        Screen.click(a, "Send to PC");
        LicenceTest.waitFor(a, "Sign in with Google");
        Screen.click(a, "Close");
        // A licence the relay refuses with code "licence" is dropped.
        LicenceTest.prefs().edit().putString("licence", "L2").commit();
        Screen.click(a, "Send to PC");
        LicenceTest.waitFor(a, "This licence isn't valid any more.");
        // The refusal also deletes the stored licence, so the next attempt would ask to sign in.
        assertNull(LicenceTest.licence());
        // Blank messages get fixed texts; no PC listed sends to "your PC".
        LicenceTest.prefs().edit().putString("licence", "L1").commit();
        Map<String, String> replies = new HashMap<>();
        // Replies are keyed by request path, and each put below changes what the next Send to PC
        // receives.
        fake = LicenceTest.fake(replies, new ArrayList<>());
        replies.put("/shop/api/relay/pcs", "{\"ok\":false,\"code\":\"busy\",\"message\":\"\"}");
        Screen.click(a, "Send to PC");
        LicenceTest.waitFor(a, "Couldn't find your PCs.");
        // A successful reply listing no PCs makes the send go to "your PC"; a send reply whose
        // message is only a space still gets the fixed text.
        replies.put("/shop/api/relay/pcs", "{\"ok\":true}");
        replies.put("/shop/api/relay/send", "{\"ok\":false,\"code\":\"busy\",\"message\":\" \"}");
        Screen.click(a, "Send to PC");
        LicenceTest.waitFor(a, "It wasn't sent.");
        // With the server stopped the request can't connect, and "L1" survives because only a
        // "licence" code drops it; the error detail after the colon is not checked.
        fake.stop(0);
        Screen.click(a, "Send to PC");
        LicenceTest.waitFor(a, "Couldn't reach app.example: ");
        assertEquals("L1", LicenceTest.licence());
    }

    @Test
    public void relayRequestRules() throws Exception {
        server.addPc("pc1", "Desk", "", "");
        // Called directly with a null target: the name keeps its spaces and ampersand on arrival,
        // and kind "signature" arrives as image/png.
        LicenceTest.run(c -> ModeHandler.DEFAULT_MODE.sendToRelay(a, "signature", "My sign & co", new byte[]{1, 2}, null, c));
        StandInServer.Received got = server.received.get(0);
        assertEquals("signature|My sign & co|null|image/png", got.kind + "|" + got.name + "|" + got.to + "|" + got.contentType);
        LicenceTest.prefs().edit().clear().commit();
        try {
            LicenceTest.run(c -> ModeHandler.DEFAULT_MODE.fetchPcs(a, c));
            // fail() guards that fetchPcs threw at all; the catch then checks that the missing
            // licence is reported with code "signin".
            fail();
        } catch (ServiceException e) {
            assertEquals("signin", e.code);
        }
    }
}
