package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * showMessage for every screen: shows the text in the shared snackbar. kind only tells the call
 * sites apart (0 approvals, 1 list, 2 signature, 3 viewer, 4 licence dialog, 5 approval answers).
 */
public final class SnackbarMessage implements Function1<Object, Object> {
    private final CoroutineScope scope;
    private final SnackbarHostState host;
    private final int kind;

    public SnackbarMessage(CoroutineScope scope, SnackbarHostState host, int kind) {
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
