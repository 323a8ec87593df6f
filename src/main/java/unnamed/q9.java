package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One-state actions of ScanContent, PageReviewScreen and PdfListItem. kind picks what is written
 * into state: 9 confirmDelete = false; 10 and 23 showSendFlow = true; 14 pcChoice = null; 15, 17
 * and 20 open the saved-PDF list in mode "scan", "photos" or "files"; 18 the signature pad; 19 the
 * approvals screen; 16, 21, 22 and 27 go Home; 25 renaming = null; 26 pendingScan = null.
 */
public final class q9 implements Function0<Object> {
    private final int kind;
    private final MutableState state;

    public q9(int kind, MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 9:
                state.setValue(Boolean.FALSE);
                break;
            case 10:
            case 23:
                state.setValue(Boolean.TRUE);
                break;
            case 15:
                state.setValue(new ScanFailed("scan"));
                break;
            case 17:
                state.setValue(new ScanFailed("photos"));
                break;
            case 20:
                state.setValue(new ScanFailed("files"));
                break;
            case 18:
                state.setValue(ScanDone.INSTANCE);
                break;
            case 19:
                state.setValue(ScanInProgress.INSTANCE);
                break;
            case 16:
            case 21:
            case 22:
            case 27:
                state.setValue(ScanIdle.INSTANCE);
                break;
            default:
                // 14, 25 and 26 clear a dialog's state.
                state.setValue(null);
                break;
        }
        return Unit.INSTANCE;
    }
}
