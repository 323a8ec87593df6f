package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The busy dialog's dismiss handler: the dialog cannot be dismissed, so it does nothing. */
public final class BusyDialogDismiss implements Function0<Object> {
    private final int kind;

    public BusyDialogDismiss(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
