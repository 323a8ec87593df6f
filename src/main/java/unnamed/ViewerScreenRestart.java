/*
 * Lets Compose re-run ViewerScreen on its own. It keeps every argument from the first call and
 * passes them back unchanged, with the composer it is given.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Restart block of ScanScreenKt.ViewerScreen (the viewer). */
public final class ViewerScreenRestart implements Function2<Object, Object, Object> {
    private final ViewerState preview;
    private final SnackbarHostState host;
    private final Function0 onBack;
    private final Function1 onAction;
    private final Function0 onSend;
    private final Function1 showMessage;
    private final int changed;

    public ViewerScreenRestart(ViewerState preview, SnackbarHostState host, Function0 onBack, Function1 onAction, Function0 onSend, Function1 showMessage, int changed) {
        this.preview = preview;
        this.host = host;
        this.onBack = onBack;
        this.onAction = onAction;
        this.onSend = onSend;
        this.showMessage = showMessage;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        // ORing 1 sets bit 0 of the stored flags before ChangedFlags.update adjusts them for this
        // call. The second argument Compose passes to invoke is ignored.
        ScanScreenKt.ViewerScreen(preview, host, onBack, onAction, onSend, showMessage, (Composer) composer,
                ChangedFlags.update(changed | 1));
        return Unit.INSTANCE;
    }
}
