package unnamed;

import kotlin.Unit;

/** Restart block of ScanScreenKt.CameraPreview (the viewer). */
public final class jx0 implements bf0 {
    private final ScanPreview preview;
    private final kt1 host;
    private final me0 onBack;
    private final xe0 onAction;
    private final me0 onSend;
    private final xe0 showMessage;
    private final int changed;

    public jx0(ScanPreview preview, kt1 host, me0 onBack, xe0 onAction, me0 onSend, xe0 showMessage, int changed) {
        this.preview = preview;
        this.host = host;
        this.onBack = onBack;
        this.onAction = onAction;
        this.onSend = onSend;
        this.showMessage = showMessage;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        ScanScreenKt.CameraPreview(preview, host, onBack, onAction, onSend, showMessage, (zt) composer,
                ChangedFlags.update(changed | 1));
        return Unit.INSTANCE;
    }
}
