/*
 * Re-runs the saved-PDF list screen with the exact arguments of an earlier call. Every parameter
 * is captured once in the constructor, and invoke passes them unchanged to
 * ScanScreenKt.PdfListScreen along with the composer it receives, so the screen can be drawn again
 * without its caller.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Restart block of ScanScreenKt.PdfListScreen (the saved-PDF list). */
public final class PdfListScreenRestart implements Function2<Object, Object, Object> {
    private final ComponentActivity activity;
    private final SnackbarHostState host;
    private final int refreshCount;
    private final String startMode;
    private final Function0 onBack;
    private final Function0 onLicence;
    private final Function0 onClose;
    private final Function1 onOpenFile;
    private final Function1 onImported;
    private final MutableState busy;
    private final Function1 showMessage;
    private final Function1 onSendToPc;
    /**
     * The caller's changed flags, kept as given; invoke sets bit 0 before passing them on.
     */
    private final int changed;

    public PdfListScreenRestart(ComponentActivity activity, SnackbarHostState host, int refreshCount, String startMode, Function0 onBack, Function0 onLicence, Function0 onClose,
            Function1 onOpenFile, Function1 onImported, MutableState busy, Function1 showMessage, Function1 onSendToPc, int changed) {
        this.activity = activity;
        this.host = host;
        this.refreshCount = refreshCount;
        this.startMode = startMode;
        this.onBack = onBack;
        this.onLicence = onLicence;
        this.onClose = onClose;
        this.onOpenFile = onOpenFile;
        this.onImported = onImported;
        this.busy = busy;
        this.showMessage = showMessage;
        this.onSendToPc = onSendToPc;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        // The second argument is not read; only the composer is forwarded, and changed | 1 turns,
        // for example, 4 into 5 before ChangedFlags.update sees it.
        ScanScreenKt.PdfListScreen(activity, host, refreshCount, startMode, onBack, onLicence, onClose, onOpenFile,
                onImported, busy, showMessage, onSendToPc, (Composer) composer, ChangedFlags.update(changed | 1));
        return Unit.INSTANCE;
    }
}
