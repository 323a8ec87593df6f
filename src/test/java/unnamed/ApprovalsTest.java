/*
 * Drives the phone-approvals screen of MainActivity under Robolectric against a local server
 * object. setUp opens that screen for every test. Each test links the phone, either at once or
 * through an emailed or recovery code, and then checks four things: what the screen shows, which
 * answers the server recorded, the "phone" entry in the "approvals" shared preferences, and
 * whether the "flexpdf-approvals" alias exists in the AndroidKeyStore. The helpers link, hasKey,
 * phone and answers reach that shared state, and tearDown stops whichever server is current.
 */
package unnamed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.KeyStore;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Phone approvals: link this phone, answer the PC's requests, remove. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalsTest {
    /**
     * Account the server's emailCode and recoveryCodes are looked up by; it is the same address
     * that appears in LINKED and in the screen texts the tests wait for.
     */
    private static final String EMAIL = "reader@example.com";
    /**
     * Text the screen shows once linking has succeeded, by any route.
     */
    private static final String LINKED = "This phone is linked to reader@example.com.";
    /**
     * The last test replaces this mid-run, so tearDown stops whichever instance is current at the
     * end.
     */
    private StandInServer server;
    private ActivityController<MainActivity> app;
    private MainActivity a;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Called before the activity is built, so nothing the activity does during setup runs
        // ahead of it.
        AndroidKeyStoreStandIn.install();
        // setup() drives the activity to resumed; the controller is kept so tests can pause and
        // resume it to make the app look for requests again.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        a = app.get();
        Screen.idle();
        Screen.click(a, "Phone approvals");
    }

    @After
    public void tearDown() {
        server.stop();
        // System properties outlive a test, so the one named flexpdf.server is cleared here rather
        // than left for the next test.
        System.clearProperty("flexpdf.server");
    }

    /**
     * Used while server.requireCode is unset, so the tap links at once and LINKED is the next
     * text; it returns only after the first request load has finished.
     */
    private void link() throws Exception {
        Screen.click(a, "Link this phone");
        LicenceTest.waitFor(a, LINKED);
        // The first load of requests ends before the user acts.
        Screen.waitWhile(() -> Screen.busy(a));
    }

    /**
     * Loads the keystore with a null parameter and reports whether the approvals alias is present;
     * tests use it to prove that unlinking or a refused code leaves no key.
     */
    private static boolean hasKey() throws Exception {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        return store.containsAlias("flexpdf-approvals");
    }

    /**
     * A null result means the app holds no link record.
     */
    private String phone() {
        return a.getSharedPreferences("approvals", 0).getString("phone", null);
    }

    /**
     * Flattens the server's recorded answers in list order into "askId approve|deny number;"
     * entries, for example "ask-2 approve 5;ask-1 deny 5;".
     */
    private String answers() {
        StringBuilder out = new StringBuilder();
        for (StandInServer.Answer answer : server.answers) {
            out.append(answer.askId).append(answer.approve ? " approve " : " deny ").append(answer.number).append(';');
        }
        return out.toString();
    }

    @Test
    public void linkThisPhoneWithTheEmailedCode() throws Exception {
        // With requireCode set, tapping Link asks for a code instead of linking at once.
        server.requireCode = true;
        Screen.click(a, "Link this phone");
        LicenceTest.waitFor(a, "The shop can email a code to reader@example.com. Type it here to link this phone.");
        Screen.click(a, "Email me a code");
        LicenceTest.waitFor(a, "A code is on its way to reader@example.com.");
        // The code is read back from the server, as the user would read it from the email.
        LicenceTest.type(a, "Code", server.emailCode(EMAIL));
        Screen.click(a, "Use the emailed code");
        LicenceTest.waitFor(a, LINKED);
        // A first link by emailed code shows the account's recovery codes, joined with ", ".
        LicenceTest.waitFor(a, "Keep these recovery codes somewhere safe: " + String.join(", ", server.recoveryCodes(EMAIL)));
        assertEquals(1, server.phoneCount());
    }

    @Test
    public void aWrongCodeIsRefusedAndARecoveryCodeLinksWithoutNewCodes() throws Exception {
        link();
        // Saved before unlinking so one of them can be used for the second link.
        List<String> codes = server.recoveryCodes(EMAIL);
        Screen.click(a, "Turn off approvals");
        LicenceTest.waitFor(a, "Link this phone");
        server.requireCode = true;
        Screen.click(a, "Link this phone");
        LicenceTest.waitFor(a, "Use a recovery code");
        LicenceTest.type(a, "Code", "999");
        Screen.click(a, "Use a recovery code");
        LicenceTest.waitFor(a, "That code didn't work.");
        // A refused code must not leave a key behind.
        assertFalse(hasKey());
        // Linking with the second saved code shows no new recovery codes, and the server then
        // lists three.
        LicenceTest.type(a, "Code", codes.get(1));
        Screen.click(a, "Use a recovery code");
        LicenceTest.waitFor(a, LINKED);
        assertFalse(Screen.text(a).contains("recovery codes"));
        assertEquals(3, server.recoveryCodes(EMAIL).size());
    }

    @Test
    public void pendingRequestsAreListedAndAnswered() throws Exception {
        // Both requests wait before linking, so the first load after link lists them both.
        server.addAsk("Flex-PDF", "sign", "Contract.pdf");
        server.addAsk("Flex-PDF", "sign", "Lease.pdf");
        link();
        LicenceTest.waitFor(a, "Flex-PDF asks to sign on Lease.pdf. Answer within 2 min.");
        assertTrue(Screen.text(a).contains("Flex-PDF asks to sign on Contract.pdf."));
        Screen.click(a, "Approve");
        LicenceTest.waitFor(a, "Approved. Signing is open on your PC.");
        Screen.waitWhile(() -> Screen.text(a).contains("Lease.pdf"));
        Screen.click(a, "Deny");
        LicenceTest.waitFor(a, "Refused.");
        LicenceTest.waitFor(a, "No requests are waiting.");
        // The first Approve answered ask-2 (Lease.pdf) and the Deny answered ask-1; a plain
        // Approve or Deny sends 5.
        assertEquals("ask-2 approve 5;ask-1 deny 5;", answers());
    }

    @Test
    public void aRequestArrivingOnHomeShowsTheApprovalDialog() throws Exception {
        link();
        Screen.click(a, "Back");
        server.addAsk("Flex-PDF", "sign", "Contract.pdf");
        // Back on home, pause then resume is what brings the new request in as a dialog.
        app.pause().resume();
        LicenceTest.waitFor(a, "Approve on your PC?");
        LicenceTest.waitFor(a, "Flex-PDF asks to sign on Contract.pdf.");
        // This button sends 15 as the answer's number, against 5 for a plain Approve.
        Screen.click(a, "Approve for 15 min");
        LicenceTest.waitFor(a, "Approved. Signing is open on your PC.");
        assertEquals("ask-1 approve 15;", answers());
        // A dismissed request is not offered again; the next one is.
        server.addAsk("Flex-PDF", "sign", "Lease.pdf");
        app.pause().resume();
        LicenceTest.waitFor(a, "Lease.pdf");
        // Dismissing with Back answers nothing: ask-2 never appears in the answers, and the next
        // resume offers only ask-3.
        a.onBackPressed();
        Screen.idle();
        assertFalse(Screen.text(a).contains("Approve on your PC?"));
        server.addAsk("Flex-PDF", "sign", "Deed.pdf");
        app.pause().resume();
        LicenceTest.waitFor(a, "Deed.pdf");
        assertFalse(Screen.text(a).contains("Lease.pdf"));
        Screen.click(a, "Deny");
        LicenceTest.waitFor(a, "Refused.");
        assertEquals("ask-1 approve 15;ask-3 deny 5;", answers());
    }

    @Test
    public void turningOffApprovalsForgetsTheLink() throws Exception {
        link();
        Screen.click(a, "Turn off approvals");
        LicenceTest.waitFor(a, "Approvals are off on this phone.");
        LicenceTest.waitFor(a, "Link this phone");
        assertEquals(0, server.phoneCount());
        assertNull(phone());
        assertFalse(hasKey());
    }

    @Test
    public void theLinkGoesWhenTheShopForgetsThePhoneOrIsUnreachableAndAMissingKeyIsReported() throws Exception {
        link();
        // A shop that doesn't know the phone: it is forgotten at its next call.
        server.stop();
        // A fresh server knows no phones, so the next check makes the app drop its preference and
        // key.
        server = StandInServer.start();
        Screen.click(a, "Check for requests");
        LicenceTest.waitFor(a, "Link this phone");
        assertNull(phone());
        assertFalse(hasKey());
        // Removed while the shop can't be reached.
        link();
        // Unlinking offline still clears the local link and key.
        LicenceTest.unreachable(server);
        Screen.click(a, "Turn off approvals");
        LicenceTest.waitFor(a, "Approvals are off on this phone.");
        assertNull(phone());
        assertFalse(hasKey());
        // A linked phone whose key is gone.
        server = StandInServer.start();
        link();
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        // Removes the key behind the app's back while the link record stays.
        store.deleteEntry("flexpdf-approvals");
        try {
            // Called directly so the failure surfaces as a UserFacingException whose code is
            // "unlinked".
            LicenceTest.run(c -> LicenceClient.INSTANCE.fetchPendingAsks(a, c));
            fail();
        } catch (UserFacingException e) {
            assertEquals("unlinked: This phone's key is missing. Set up approvals again.", e.code + ": " + e.getMessage());
        }
    }
}
