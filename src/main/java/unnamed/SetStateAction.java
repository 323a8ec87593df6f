package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One-state actions of ScanContent, PdfListScreen and PdfListItem. kind picks what is written
 * into state: 9 confirmDelete = false; 10 and 23 showLicenceDialog = true; 14 pcChoice = null; 15,
 * 17 and 20 open the saved-PDF list in mode "scan", "photos" or "files"; 18 the signature pad; 19 the
 * approvals screen; 16, 21, 22 and 27 go Home; 25 renaming = null; 26 pendingScan = null.
 */
public final class SetStateAction implements Function0<Object> {
    private final int kind;
    private final MutableState state;

    public SetStateAction(int kind, MutableState state) {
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
                state.setValue(new PdfListState("scan"));
                break;
            case 17:
                state.setValue(new PdfListState("photos"));
                break;
            case 20:
                state.setValue(new PdfListState("files"));
                break;
            case 18:
                state.setValue(SignatureState.INSTANCE);
                break;
            case 19:
                state.setValue(ApprovalsState.INSTANCE);
                break;
            case 16:
            case 21:
            case 22:
            case 27:
                state.setValue(HomeState.INSTANCE);
                break;
            default:
                // 14, 25 and 26 clear a dialog's state.
                state.setValue(null);
                break;
        }
        return Unit.INSTANCE;
    }
}
