package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.Arrays;

import kotlin.Unit;

/**
 * The app's start. It draws ScanScreenKt.ScanContent through the stand-in composer into a plain
 * FrameLayout, and opens documents that other apps hand over (VIEW or SEND of a type in
 * DocumentLoader.SUPPORTED_MIME_TYPES): the busy dialog shows while DocumentLoader.openDocument
 * converts the document on a background thread, then externalRequest carries the PDF to the
 * viewer (effect ExternalRequestEffect).
 */
public class MainActivity extends ComponentActivity {
    /** The PDF file of a handed-over document, waiting to be shown; cleared by the viewer. */
    final MutableState externalRequest = SnapshotStateKt.mutableStateOf(null);
    /** True while a handed-over document is being opened. */
    final MutableState showBusyDialog = SnapshotStateKt.mutableStateOf(Boolean.FALSE);
    private ComposeRoot composeRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        composeRoot = new ComposeRoot(() -> {
            ViewTree.INSTANCE.beginPass(this, root);
            return Unit.INSTANCE;
        }, composer -> {
            ProvidedValue[] values = {
                    AndroidCompositionLocals.LocalContext.provides(this),
                    AndroidCompositionLocals.LocalConfiguration.provides(getResources().getConfiguration()),
                    LocalLifecycleOwnerKt.LocalLifecycleOwner.provides(lifecycleOwner()),
                    ColorSchemeKt.LocalColorScheme.provides(colours()),
                    TypographyKt.LocalTypography.provides(typography()),
            };
            CompositionLocalKt.CompositionLocalProvider(values, (c, changed) -> {
                ScanScreenKt.ScanContent(this, externalRequest, showBusyDialog, (Composer) c, 0);
                return Unit.INSTANCE;
            }, composer, 0);
            return Unit.INSTANCE;
        });
        composeRoot.compose();
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        // Forgets every remembered value, so the screen's effects and scopes end with the activity.
        composeRoot.dispose();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** Opens the document of a VIEW or SEND intent; anything else is ignored. */
    void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = null;
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            uri = intent.getData();
        } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        // An intent without a type is still tried: openDocument decides from the content.
        String type = intent.getType();
        if (uri == null || (type != null && !Arrays.asList(DocumentLoader.SUPPORTED_MIME_TYPES).contains(type))) {
            return;
        }
        Uri document = uri;
        showBusyDialog.setValue(Boolean.TRUE);
        Thread worker = new Thread(() -> {
            Object result;
            try {
                result = ScreenTasks.openedFile(DocumentLoader.openDocument(getApplicationContext(), document));
            } catch (OutOfMemoryError e) {
                result = "It is too big to open on this phone.";
            } catch (Exception e) {
                result = e.getMessage() != null ? e.getMessage() : "It couldn't be opened.";
            }
            Object outcome = result;
            runOnUiThread(() -> {
                showBusyDialog.setValue(Boolean.FALSE);
                if (outcome instanceof String) {
                    Toast.makeText(this, (String) outcome, Toast.LENGTH_LONG).show();
                } else {
                    externalRequest.setValue(outcome);
                }
            });
        }, "open-document");
        worker.start();
    }

    private LifecycleOwner lifecycleOwner() {
        return this;
    }

    private ColorScheme colours() {
        return new ColorScheme();
    }

    private Typography typography() {
        return new Typography();
    }
}
