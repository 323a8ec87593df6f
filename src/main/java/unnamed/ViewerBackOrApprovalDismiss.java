package unnamed;

import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 10: the viewer's back button, the same as the back key (BackOrCloseLicence kind 12). kind 8:
 * the approval dialog's dismiss: the ask is remembered as seen, so the poll does not show it again,
 * and the dialog closes.
 */
public final class ViewerBackOrApprovalDismiss implements Function0<Object> {
    private final int kind;
    private final Object first;
    private final Object second;
    private final MutableState state;

    public ViewerBackOrApprovalDismiss(ViewerState preview, ComponentActivity activity, MutableState screenState, int kind) {
        this.kind = kind;
        this.first = preview;
        this.second = activity;
        this.state = screenState;
    }

    public ViewerBackOrApprovalDismiss(Set seen, ApprovalAsk ask, MutableState approval, int kind) {
        this.kind = kind;
        this.first = seen;
        this.second = ask;
        this.state = approval;
    }

    @Override
    public Object invoke() {
        if (kind == 8) {
            ((Set) first).add(ScreenTasks.askId(second));
            state.setValue(null);
        } else {
            BackOrCloseLicence.goBack((ComponentActivity) second, state);
        }
        return Unit.INSTANCE;
    }
}
