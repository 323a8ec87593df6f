/*
 * Drives the licence flow end to end under Robolectric. launch starts MainActivity, the tests
 * click through the account dialog, and the app talks to StandInServer or to an HttpServer built
 * by fake, whichever the flexpdf.server property names. setUp starts StandInServer and installs
 * AndroidKeyStoreStandIn. tearDown stops both servers, clears the property and resets
 * GoogleAccountStandIn's static backOut and failure fields, which would otherwise carry into the
 * next test. Results are read from the screen text and from the licence entry in the account
 * preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** PDF Pro: the account dialog, Google sign-in, the shop's refusal, check-in and release. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    /**
     * Follows either the email or "This Google account" in each refusal message the tests expect.
     */
    static final String REFUSED = " has no PDF Pro licence yet. You can buy one at vendor.example/pdf-pro.";
    private StandInServer server;
    private HttpServer fake;

    @Before
    public void setUp() {
        server = StandInServer.start();
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() {
        server.stop();
        if (fake != null) {
            fake.stop(0);
        }
        System.clearProperty("flexpdf.server");
        GoogleAccountStandIn.backOut = false;
        GoogleAccountStandIn.failure = null;
    }

    // Shared by the area's tests.

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets queued main-thread work from creation finish before the test looks at the screen.
        Screen.idle();
        return activity;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("account", 0);
    }

    static String licence() {
        return prefs().getString("licence", null);
    }

    /** Waits until the screen shows text; fails with the screen when it never does. */
    static void waitFor(Activity a, String text) throws InterruptedException {
        // waitWhile can return without the text appearing, so the check is repeated to fail with a
        // readable message.
        Screen.waitWhile(() -> !Screen.text(a).contains(text));
        assertTrue("No \"" + text + "\" on the screen:\n" + Screen.text(a), Screen.text(a).contains(text));
    }

    /** Types text into the field whose hint is hint. */
    static void type(Activity a, String hint, String text) {
        List<View> views = new ArrayList<>();
        collect(a.getWindow().getDecorView(), views);
        for (View v : views) {
            // contentEquals compares characters, because getHint returns a CharSequence that need
            // not be a String.
            if (v instanceof EditText && hint.contentEquals(((EditText) v).getHint())) {
                ((EditText) v).setText(text);
                Screen.idle();
                return;
            }
        }
        throw new AssertionError("No field " + hint);
    }

    /**
     * Depth-first walk that lists each view before its descendants.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A server that answers each path with replies' JSON (or {}), records "path body" into got, and takes flexpdf.server. */
    static HttpServer fake(Map<String, String> replies, List<String> got) throws Exception {
        // Port 0 asks for any free port on the loopback address; the real port is read back below.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            got.add(path + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = replies.getOrDefault(path, "{}").getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent up front, so the client reads a fixed-length reply.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        InetAddress host = http.getAddress().getAddress();
        // An IPv6 address must be bracketed in a URL so its colons aren't read as the port
        // separator.
        String name = host instanceof Inet6Address ? "[" + host.getHostAddress() + "]" : host.getHostAddress();
        System.setProperty("flexpdf.server", "http://" + name + ":" + http.getAddress().getPort());
        return http;
    }

    interface Call {
        /**
         * Receives the coroutine continuation so a Kotlin suspend function can be called from
         * Java.
         */
        Object call(Continuation<Object> c) throws Exception;
    }

    /** Runs a suspend call to its end on this thread; what it throws comes out unchanged. */
    @SuppressWarnings("unchecked")
    static Object run(Call call) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> {
            try {
                // If the call suspends, it returns COROUTINE_SUSPENDED and runBlocking keeps this
                // thread in its loop until the continuation resumes.
                return call.call((Continuation<Object>) c);
            } catch (Exception e) {
                // The lambda can't declare checked exceptions, so sneak rethrows the original
                // unwrapped; the cast in sneak is erased and never fails.
                throw LicenceTest.<RuntimeException>sneak(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <E extends Exception> E sneak(Exception e) throws E {
        throw (E) e;
    }

    /** Makes the stand-in unreachable: its address stays set, nothing listens there. */
    static void unreachable(StandInServer server) {
        String url = server.getUrl();
        server.stop();
        // Setting the property after stopping keeps the app pointed at an address where
        // connections fail.
        System.setProperty("flexpdf.server", url);
    }

    @Test
    public void signInWithGoogleReachesTheShopWhichRefuses() throws Exception {
        MainActivity a = launch();
        Screen.click(a, "PDF Pro");
        Screen.click(a, "Sign in with Google");
        waitFor(a, "reader@example.com" + REFUSED);
        assertNull(licence());
    }

    @Test
    public void signInBackOutBusyDialogDevTokenAndShopErrors() throws Exception {
        MainActivity a = launch();
        Screen.click(a, "PDF Pro");
        String dialog = Screen.text(a);
        GoogleAccountStandIn.backOut = true;
        Screen.click(a, "Sign in with Google");
        // Sign-in disables the dialog's buttons while busy; waiting until Close's parent is
        // enabled again means the backed-out attempt has ended.
        Screen.waitWhile(() -> !((View) Screen.find(a, "Close").get(0).getParent()).isEnabled());
        // Backing out leaves the dialog exactly as before, with no message added.
        assertEquals(dialog, Screen.text(a));
        GoogleAccountStandIn.backOut = false;
        // Holding the server's monitor keeps the shop from answering, so the sign-in stays pending
        // while back and Close are tried. Leaving the block lets the refusal arrive.
        synchronized (server) {
            // The shop is held: the dialog works and can't be closed.
            Screen.click(a, "Sign in with Google");
            a.onBackPressed();
            Screen.click(a, "Close");
            assertTrue(Screen.text(a).contains("Developer token (optional)"));
        }
        waitFor(a, "reader@example.com" + REFUSED);
        // Google refusing: a "cancellation" that is not the user's, then any other failure.
        GoogleAccountStandIn.failure = new GetCredentialCancellationException("[16] Account reauth failed.");
        Screen.click(a, "Sign in with Google");
        waitFor(a, "Google didn't let this app sign you in ([16] Account reauth failed.).");
        GoogleAccountStandIn.failure = new GetCredentialException("TYPE_NO_CREDENTIAL", "No credentials available");
        Screen.click(a, "Sign in with Google");
        waitFor(a, "Google sign-in didn't work: No credentials available");
        GoogleAccountStandIn.failure = null;

        Map<String, String> replies = new HashMap<>();
        List<String> got = new ArrayList<>();
        // From here the app talks to the HttpServer built by fake, whose replies map can be
        // changed between clicks.
        fake = fake(replies, got);
        String activate = "/shop/api/licence/activate";
        replies.put(activate, "{\"ok\":false,\"code\":\"blocked\"}");
        type(a, "Developer token (optional)", "abc");
        Screen.click(a, "Sign in with Google");
        waitFor(a, "The shop didn't accept the sign-in.");
        // The typed developer token is sent as the idToken with a dev: prefix instead of a Google
        // token.
        assertTrue(got.get(0), got.get(0).startsWith(activate) && got.get(0).contains("\"idToken\":\"dev:abc\""));
        // A message from the shop is shown as it is, in place of the generic refusal text.
        replies.put(activate, "{\"ok\":false,\"code\":\"blocked\",\"message\":\"Too many phones.\"}");
        Screen.click(a, "Sign in with Google");
        waitFor(a, "Too many phones.");
        replies.put(activate, "{\"ok\":false,\"code\":\"no_licence\"}");
        Screen.click(a, "Sign in with Google");
        waitFor(a, "This Google account" + REFUSED);
        // The property still names the stopped server, so the next attempt can't connect and shows
        // the unreachable message.
        fake.stop(0);
        Screen.click(a, "Sign in with Google");
        waitFor(a, "Couldn't reach vendor.example: ");
        assertNull(licence());
    }

    @Test
    public void checkInAtStartDropsARemovedLicence() throws Exception {
        prefs().edit().putString("licence", "L1").commit();
        MainActivity a = launch();
        // Launch triggers a check-in; the test expects StandInServer to report L1 as gone, so the
        // stored licence is cleared.
        Screen.waitWhile(() -> licence() != null);
        assertNull(licence());
        waitFor(a, "Get PDF Pro to send scans to your PC.");
    }

    @Test
    public void turningOffOnThisPhoneReleasesTheLicence() throws Exception {
        MainActivity a = launch();
        // Written after launch, so the start-up check-in has already run with nothing stored and
        // can't drop L1, as checkInAtStartDropsARemovedLicence shows it would.
        prefs().edit().putString("licence", "L1").putString("email", "reader@example.com").commit();
        Screen.click(a, "PDF Pro");
        waitFor(a, "PDF Pro is active on this phone for reader@example.com.");
        Screen.click(a, "Turn off on this phone");
        waitFor(a, "PDF Pro is no longer active on this phone.");
        assertNull(licence());
    }

    @Test
    public void offlineCheckInKeepsTheLicenceAndOfflineReleaseDropsIt() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        prefs().edit().putString("licence", "L1").commit();
        unreachable(server);
        // A check-in that can't reach the server keeps the licence, while a release that can't
        // reach it still removes it locally.
        run(c -> LicenceClient.INSTANCE.checkIn(context, c));
        assertEquals("L1", licence());
        run(c -> LicenceClient.INSTANCE.releaseLicence(context, c));
        assertNull(licence());
    }
}
