package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The snackbar slot of every Scaffold (kinds 1 to 4: signature, viewer, Home, list). */
public final class SnackbarHostContent implements Function2<Object, Object, Object> {
    private final SnackbarHostState host;
    private final int kind;

    public SnackbarHostContent(SnackbarHostState host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ScreenUi.snackbarHost((Composer) composer, host);
        return Unit.INSTANCE;
    }
}
