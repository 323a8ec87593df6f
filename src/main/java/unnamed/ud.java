package unnamed;

import kotlin.Unit;

/** The snackbar slot of every Scaffold (kinds 1 to 4: signature, viewer, Home, list). */
public final class ud implements bf0 {
    private final kt1 host;
    private final int kind;

    public ud(kt1 host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ScreenUi.snackbarHost((zt) composer, host);
        return Unit.INSTANCE;
    }
}
