/*
 * Composes one slot of a dialog, chosen by kind. Kind 5 reads state as a Boolean to pick the title
 * text. Every other kind shows a Cancel button that runs a SetStateAction on the same state to
 * close that dialog.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * kind 5: the licence dialog's title. kind 4: the PC-choice dialog's Cancel (pcChoice = null).
 * kind 3: the delete dialog's Cancel (confirmDelete = false).
 */
public final class TitleOrCancel implements Function2<Object, Object, Object> {
    private final int kind;
    private final MutableState state;

    public TitleOrCancel(int kind, MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        switch (kind) {
            case 5:
                // Only Boolean.TRUE picks the PDF Pro title. false and null both give the other
                // title.
                ScreenUi.text(c, Boolean.TRUE.equals(state.getValue()) ? "PDF Pro" : "Send scans to your PC");
                break;
            case 4:
                ScreenUi.textButton(c, "Cancel", new SetStateAction(14, state), true);
                break;
            default:
                ScreenUi.textButton(c, "Cancel", new SetStateAction(9, state), true);
                break;
        }
        return Unit.INSTANCE;
    }
}
