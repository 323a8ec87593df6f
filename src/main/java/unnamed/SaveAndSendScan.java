package unnamed;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * The scan save dialog's "Save and send to PC": closes the dialog, saves the scan into the list,
 * then hands the saved PDF to onSendToPc (the send-to-PC handler). Failures go to showMessage.
 */
public final class SaveAndSendScan implements Function1<Object, Object> {
    private final CoroutineScope scope;
    private final MutableState pendingScan;
    private final Function1 onSendToPc;
    private final Function1 showMessage;
    private final Context context;
    private final PendingScan scan;
    private final MutableState savedPdfs;

    public SaveAndSendScan(CoroutineScope scope, MutableState pendingScan, Function1 onSendToPc, Function1 showMessage, Context context, PendingScan scan, MutableState savedPdfs) {
        this.scope = scope;
        this.pendingScan = pendingScan;
        this.onSendToPc = onSendToPc;
        this.showMessage = showMessage;
        this.context = context;
        this.scan = scan;
        this.savedPdfs = savedPdfs;
    }

    @Override
    public Object invoke(Object name) {
        pendingScan.setValue(null);
        FilesTasks.saveScan(scope, context, scan, name, savedPdfs, showMessage, onSendToPc);
        return Unit.INSTANCE;
    }
}
