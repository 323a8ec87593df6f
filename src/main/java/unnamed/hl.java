package unnamed;

import kotlin.Unit;

/**
 * kind 12: restart block of ScanScreenKt.ScanIntro. kind 13: the delete dialog's "Delete"
 * button: the dialog closes, then the file is deleted.
 */
public final class hl implements bf0 {
    private final int kind;
    private final int changed;
    private final Object first;
    private final Object second;

    public hl(int changed, int kind, x01 modifier, me0 onStart) {
        this.kind = kind;
        this.changed = changed;
        this.first = modifier;
        this.second = onStart;
    }

    public hl(int kind, me0 onDelete, d31 confirmDelete) {
        this.kind = kind;
        this.changed = 0;
        this.first = onDelete;
        this.second = confirmDelete;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        zt c = (zt) composer;
        if (kind == 12) {
            ScanScreenKt.ScanIntro((x01) first, (me0) second, c, ChangedFlags.update(changed | 1));
        } else {
            ScreenUi.textButton(c, "Delete", new Delete((me0) first, (d31) second), true);
        }
        return Unit.INSTANCE;
    }

    static final class Delete implements me0 {
        private final me0 onDelete;
        private final d31 confirmDelete;

        Delete(me0 onDelete, d31 confirmDelete) {
            this.onDelete = onDelete;
            this.confirmDelete = confirmDelete;
        }

        @Override
        public Object invoke() {
            confirmDelete.setValue(Boolean.FALSE);
            onDelete.invoke();
            return Unit.INSTANCE;
        }
    }
}
