package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The licence dialog's dismiss request: ignored while a sign-in or release is in progress. */
public final class LicenceDialogDismiss implements Function0<Object> {
    private final Function0 onClose;
    private final MutableState inProgress;
    private final int kind;

    public LicenceDialogDismiss(Function0 onClose, MutableState inProgress, int kind) {
        this.onClose = onClose;
        this.inProgress = inProgress;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (!Boolean.TRUE.equals(inProgress.getValue())) {
            onClose.invoke();
        }
        return Unit.INSTANCE;
    }
}
