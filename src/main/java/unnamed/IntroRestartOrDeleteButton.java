/*
 * Plays one of two roles, chosen by kind. Each constructor stores its arguments in the shared
 * first and second fields, so the casts in invoke are only valid when kind matches the constructor
 * that was used.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * kind 12: restart block of ScanScreenKt.ScanIntro. kind 13: the delete dialog's "Delete"
 * button: the dialog closes, then the file is deleted.
 */
public final class IntroRestartOrDeleteButton implements Function2<Object, Object, Object> {
    private final int kind;
    private final int changed;
    private final Object first;
    private final Object second;

    public IntroRestartOrDeleteButton(int changed, int kind, Modifier modifier, Function0 onStart) {
        this.kind = kind;
        this.changed = changed;
        this.first = modifier;
        this.second = onStart;
    }

    public IntroRestartOrDeleteButton(int kind, Function0 onDelete, MutableState confirmDelete) {
        this.kind = kind;
        // The delete branch never reads changed, so it is left at 0.
        this.changed = 0;
        this.first = onDelete;
        this.second = confirmDelete;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        Composer c = (Composer) composer;
        // Every kind other than 12 takes the delete branch.
        if (kind == 12) {
            ScanScreenKt.ScanIntro((Modifier) first, (Function0) second, c, ChangedFlags.update(changed | 1));
        } else {
            ScreenUi.textButton(c, "Delete", new Delete((Function0) first, (MutableState) second), true);
        }
        return Unit.INSTANCE;
    }

    static final class Delete implements Function0<Object> {
        private final Function0 onDelete;
        private final MutableState confirmDelete;

        Delete(Function0 onDelete, MutableState confirmDelete) {
            this.onDelete = onDelete;
            this.confirmDelete = confirmDelete;
        }

        @Override
        public Object invoke() {
            // confirmDelete is cleared before onDelete runs, so the dialog state is already closed
            // even if the delete fails.
            confirmDelete.setValue(Boolean.FALSE);
            onDelete.invoke();
            return Unit.INSTANCE;
        }
    }
}
