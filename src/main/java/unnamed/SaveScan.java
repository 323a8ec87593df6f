package unnamed;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * The scan save dialog's "Save" (both forms: the confirm button and the keyboard's Done): closes
 * the dialog, saves the scan into the list under the typed name and says so.
 */
public final class SaveScan implements Function1<Object, Object> {
    private final CoroutineScope scope;
    private final MutableState pendingScan;
    private final Context context;
    private final Function1 showMessage;
    private final PendingScan scan;
    private final MutableState savedPdfs;

    public SaveScan(CoroutineScope scope, MutableState pendingScan, Context context, Function1 showMessage, PendingScan scan, MutableState savedPdfs) {
        this.scope = scope;
        this.pendingScan = pendingScan;
        this.context = context;
        this.showMessage = showMessage;
        this.scan = scan;
        this.savedPdfs = savedPdfs;
    }

    public SaveScan(CoroutineScope scope, MutableState pendingScan, Function1 showMessage, Context context, PendingScan scan, MutableState savedPdfs) {
        this(scope, pendingScan, context, showMessage, scan, savedPdfs);
    }

    @Override
    public Object invoke(Object name) {
        pendingScan.setValue(null);
        FilesTasks.saveScan(scope, context, scan, name, savedPdfs, showMessage, null);
        return Unit.INSTANCE;
    }
}
