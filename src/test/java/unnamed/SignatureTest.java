/*
 * Tests the signature pad under native graphics, so the saved PNG has real pixels to count.
 * Strokes are finger drags over the pad's UiCanvasView. Save either writes signature.png and shows
 * "Signature saved." or refuses with "Draw your signature first." while the pad is empty. The
 * tests also check that reopening shows the saved image, and that Clear and "Draw again" empty the
 * pad.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureTest {
    private static final String PAD = "Sign above the line with your finger.";
    private MainActivity a;
    private File kept;

    @Before
    public void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.idle();
        kept = new File(a.getFilesDir(), "signature.png");
    }

    private String shown() {
        return Screen.text(a);
    }

    private void sign(float... xy) {
        ScanListViewerTest.drag(ScanListViewerTest.views(a.getWindow().getDecorView(), UiCanvasView.class, new ArrayList<>()).get(0), xy);
    }

    private void saveExpecting(String message) {
        Screen.click(a, "Save");
        assertTrue(shown(), shown().contains(message));
    }

    @Test
    public void drawKeepReopenAndGoBack() throws Exception {
        Screen.click(a, "Signature");
        assertTrue(shown(), shown().contains(PAD));
        sign(.1f, .6f, .3f, .3f, .5f, .7f, .7f, .4f);
        sign(.2f, .8f, .5f, .8f, .9f, .8f);
        saveExpecting("Signature saved.");
        byte[] png = Files.readAllBytes(kept.toPath());
        // These four bytes open every PNG file.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        Bitmap drawn = BitmapFactory.decodeByteArray(png, 0, png.length);
        int ink = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // Only pixels exactly matching the opaque ink colour count; needing more than the
                // width rules out a stray dot, so a 400-pixel-wide pad needs over 400 ink pixels.
                ink += drawn.getPixel(x, y) == 0xFF16206B ? 1 : 0;
            }
        }
        assertTrue("ink pixels: " + ink, ink > drawn.getWidth());
        // Once saved, the pad's prompt is replaced by the saved image.
        assertFalse(shown(), shown().contains(PAD));
        Screen.click(a, "Back");
        assertTrue(shown(), shown().contains("Scan paper pages with the camera"));
        Screen.click(a, "Signature");
        assertFalse(shown(), shown().contains(PAD));
        ImageView image = ScanListViewerTest.views(a.getWindow().getDecorView(), ImageView.class, new ArrayList<>()).stream()
                .filter(v -> "Signature".contentEquals(String.valueOf(v.getContentDescription()))).findFirst().get();
        Bitmap showing = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Matching sizes show the reopened screen displays the saved bitmap at full size rather
        // than a scaled copy.
        assertEquals(drawn.getWidth() + "x" + drawn.getHeight(), showing.getWidth() + "x" + showing.getHeight());
    }

    @Test
    public void clearThenDrawAgain() throws Exception {
        Screen.click(a, "Signature");
        saveExpecting("Draw your signature first.");
        sign(.1f, .5f, .5f, .5f, .9f, .5f);
        Screen.click(a, "Clear");
        saveExpecting("Draw your signature first.");
        // Clearing before the first save leaves no file behind.
        assertFalse(kept.exists());
        sign(.1f, .5f, .3f, .5f, .5f, .5f);
        saveExpecting("Signature saved.");
        long first = kept.length();
        Screen.click(a, "Draw again");
        assertTrue(shown(), shown().contains(PAD));
        // Even with a saved file present, Save refuses after "Draw again" until a new stroke is
        // drawn.
        saveExpecting("Draw your signature first.");
        sign(.1f, .2f, .5f, .5f, .9f, .9f);
        saveExpecting("Signature saved.");
        // A different length shows the file was rewritten with the new strokes.
        assertNotEquals(first, kept.length());
    }
}
