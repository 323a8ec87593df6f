package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Restart block of ScanScreenKt.FileNameDialog. */
public final class FileNameDialogRestart implements Function2<Object, Object, Object> {
    private final String title;
    private final String initialText;
    private final String confirmLabel;
    private final Function0 onDismiss;
    private final String secondaryLabel;
    private final Function1 onSecondary;
    private final Function1 onTertiary;
    private final Function1 onConfirm;
    private final int changed;
    private final int defaults;

    public FileNameDialogRestart(String title, String initialText, String confirmLabel, Function0 onDismiss, String secondaryLabel,
            Function1 onSecondary, Function1 onTertiary, Function1 onConfirm, int changed, int defaults) {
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
        ScanScreenKt.FileNameDialog(title, initialText, confirmLabel, onDismiss, secondaryLabel, onSecondary,
                onTertiary, onConfirm, (Composer) composer, ChangedFlags.update(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
