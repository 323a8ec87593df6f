package unnamed;

import kotlin.Unit;

/** Restart block of ScanScreenKt.ConfirmDialog. */
public final class xx0 implements bf0 {
    private final String title;
    private final String initialText;
    private final String confirmLabel;
    private final me0 onDismiss;
    private final String secondaryLabel;
    private final xe0 onSecondary;
    private final xe0 onTertiary;
    private final xe0 onConfirm;
    private final int changed;
    private final int defaults;

    public xx0(String title, String initialText, String confirmLabel, me0 onDismiss, String secondaryLabel,
            xe0 onSecondary, xe0 onTertiary, xe0 onConfirm, int changed, int defaults) {
        this.title = title;
        this.initialText = initialText;
        this.confirmLabel = confirmLabel;
        this.onDismiss = onDismiss;
        this.secondaryLabel = secondaryLabel;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
        this.onConfirm = onConfirm;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        ScanScreenKt.ConfirmDialog(title, initialText, confirmLabel, onDismiss, secondaryLabel, onSecondary,
                onTertiary, onConfirm, (zt) composer, ChangedFlags.update(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
