package unnamed;

import android.content.Context;
import kotlin.Unit;

/**
 * The scan save dialog's "Save and send to PC": closes the dialog, saves the scan into the list,
 * then hands the saved PDF to onShare (the send-to-PC handler). Failures go to showMessage.
 */
public final class qx0 implements xe0 {
    private final kx scope;
    private final d31 pendingScan;
    private final xe0 onShare;
    private final xe0 showMessage;
    private final Context context;
    private final PendingScan scan;
    private final d31 pcs;

    public qx0(kx scope, d31 pendingScan, xe0 onShare, xe0 showMessage, Context context, PendingScan scan, d31 pcs) {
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
