package unnamed;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * kind 8: restart block of LicenceDialog (the licence dialog). kind 7: restart block of
 * ScanContent. kind 0: the PC-choice list, one row per PC; a tap closes the dialog and sends.
 * kind 6: an ActionCard's body (icon, bold title, subtitle). kind 9: a dialog's confirm button,
 * which hands the dialog's text to onConfirm.
 */
public final class CardAndDialogParts implements Function2<Object, Object, Object> {
    private final int kind;
    private final int changed;
    private final Object first;
    private final Object second;
    private final Object third;
    private final Object fourth;

    public CardAndDialogParts(ComponentActivity activity, Object onClose, Object showMessage, int changed, int kind) {
        this(kind, changed, activity, onClose, showMessage, null);
    }

    public CardAndDialogParts(ComponentActivity activity, MutableState externalRequest, MutableState showBusyDialog, int changed, int kind) {
        this(kind, changed, activity, externalRequest, showBusyDialog, null);
    }

    public CardAndDialogParts(List options, Function1 onChoose, MutableState pcChoice, int kind) {
        this(kind, 0, options, onChoose, pcChoice, null);
    }

    public CardAndDialogParts(Painter icon, String title, String subtitle, int kind) {
        this(kind, 0, icon, title, subtitle, null);
    }

    public CardAndDialogParts(Function1 onConfirm, MutableState text, String label) {
        this(9, 0, onConfirm, text, label, null);
    }

    private CardAndDialogParts(int kind, int changed, Object first, Object second, Object third, Object fourth) {
        this.kind = kind;
        this.changed = changed;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        Composer c = (Composer) composer;
        switch (kind) {
            case 8:
                ScanScreenKt.LicenceDialog((ComponentActivity) first, (Function0) second, (Function1) third, c, ChangedFlags.update(changed | 1));
                break;
            case 7:
                ScanScreenKt.ScanContent((ComponentActivity) first, (MutableState) second, (MutableState) third, c, ChangedFlags.update(changed | 1));
                break;
            case 0:
                ScreenUi.scrollColumn(c, () -> {
                    for (Object pc : (List) first) {
                        ScreenUi.clickableColumn(c, new Click(new CardAndDialogParts(10, 0, pc, second, third, null)), () -> {
                            ScreenUi.title(c, ScreenTasks.pcName(pc));
                            ScreenUi.text(c, ScreenTasks.pcDetails(pc));
                        });
                    }
                });
                break;
            case 6:
                ScreenUi.row(c, () -> {
                    ScreenUi.icon(c, (Painter) first);
                    ScreenUi.column(c, () -> {
                        ScreenUi.title(c, (String) second);
                        ScreenUi.text(c, (String) third);
                    });
                });
                break;
            default:
                ScreenUi.textButton(c, (String) third, new Click(this), true);
                break;
        }
        return Unit.INSTANCE;
    }

    /** A tap: kind 9 hands over the dialog's text; kind 10 (a PC row) closes the dialog and hands over the PC. */
    static final class Click implements Function0<Object> {
        private final CardAndDialogParts owner;

        Click(CardAndDialogParts owner) {
            this.owner = owner;
        }

        @Override
        public Object invoke() {
            if (owner.kind == 10) {
                // A PC row: first is the PC, second onChoose, third the choice state.
                ((MutableState) owner.third).setValue(null);
                ((Function1) owner.second).invoke(owner.first);
            } else {
                // A confirm button: second is the text state, first the handler.
                ((Function1) owner.first).invoke(((MutableState) owner.second).getValue());
            }
            return Unit.INSTANCE;
        }
    }
}
