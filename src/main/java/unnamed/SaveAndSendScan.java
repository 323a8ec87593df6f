package unnamed;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * The scan save dialog's "Save and send to PC": closes the dialog, saves the scan into the list,
 * then hands the saved PDF to onShare (the send-to-PC handler). Failures go to showMessage.
 */
public final class SaveAndSendScan implements Function1<Object, Object> {
    private final CoroutineScope scope;
    private final MutableState pendingScan;
    private final Function1 onShare;
    private final Function1 showMessage;
    private final Context context;
    private final PendingScan scan;
    private final MutableState pcs;

    public SaveAndSendScan(CoroutineScope scope, MutableState pendingScan, Function1 onShare, Function1 showMessage, Context context, PendingScan scan, MutableState pcs) {
        this.scope = scope;
        this.pendingScan = pendingScan;
        this.onShare = onShare;
        this.showMessage = showMessage;
        this.context = context;
        this.scan = scan;
        this.pcs = pcs;
    }

    @Override
    public Object invoke(Object name) {
        pendingScan.setValue(null);
        FilesTasks.saveScan(scope, context, scan, name, pcs, showMessage, onShare);
        return Unit.INSTANCE;
    }
}
