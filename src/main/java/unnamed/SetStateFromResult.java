package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult;

import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * kind 3: an imported document opens in the viewer (not saved, book mode off). kind 4: the
 * scanner's result: on RESULT_OK its PDF and page count wait in pendingScan for the save dialog.
 */
public final class SetStateFromResult implements Function1<Object, Object> {
    private final int kind;
    private final MutableState state;

    public SetStateFromResult(int kind, MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke(Object arg) {
        if (kind == 3) {
            state.setValue(new ViewerState((File) arg, false, false));
            return Unit.INSTANCE;
        }
        ActivityResult result = (ActivityResult) arg;
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            GmsDocumentScanningResult scan = GmsDocumentScanningResult.fromActivityResultIntent(data);
            if (scan != null && scan.getPdf() != null) {
                state.setValue(new PendingScan(scan.getPdf().getUri(), scan.getPdf().getPageCount()));
            }
        }
        return Unit.INSTANCE;
    }
}
