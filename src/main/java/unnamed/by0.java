package unnamed;

import kotlin.Unit;

/**
 * showMessage for every screen: shows the text in the shared snackbar. kind only tells the call
 * sites apart (0 approvals, 1 list, 2 signature, 3 viewer, 4 licence dialog, 5 approval answers).
 */
public final class by0 implements mf0, xe0 {
    private final kx scope;
    private final kt1 host;
    private final int kind;

    public by0(kx scope, kt1 host, int kind) {
        this.scope = scope;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object message) {
        ScanScreenKt.showSnackbar(scope, host, String.valueOf(message));
        return Unit.INSTANCE;
    }
}
