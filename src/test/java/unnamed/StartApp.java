package unnamed;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start command (README): runs the app in its host, Robolectric, with the stand-in shop and
 * relay, the stand-in key store and the host's PDF writer, renderer and print service (stubs/src/test),
 * and prints what the screen shows. With -Dflexpdf.open=FILE the
 * file is handed over as another app's VIEW intent would hand it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfDocument.class, ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class, ShadowPrintManager.class})
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        AndroidKeyStoreStandIn.install();
        System.out.println("flexpdf.server=" + server.getUrl());
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String open = System.getProperty("flexpdf.open", "");
        if (!open.isEmpty()) {
            Robolectric.setupContentProvider(HandedFile.class, "handed");
            intent = new Intent(Intent.ACTION_VIEW).setData(HandedFile.uriOf(new File(open).getAbsoluteFile()));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Screen.waitWhile(() -> Boolean.TRUE.equals(activity.showBusyDialog.getValue()) || Screen.text(activity).contains("Opening "));
        String toast = ShadowToast.getTextOfLatestToast();
        System.out.println("---- the screen shows:\n" + Screen.text(activity) + (toast != null ? "(message: " + toast + ")\n" : "") + "----");
        server.stop();
    }
}
