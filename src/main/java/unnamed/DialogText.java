package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Fixed dialog and button contents. kind 1: a text (dialog titles and texts); kind 0: nothing (the
 * busy and PC-choice dialogs have no confirm button); kind 2: a progress indicator with the text.
 */
public final class DialogText implements Function2<Object, Object, Object> {
    private final String text;
    private final int kind;

    public DialogText(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        if (kind == 2) {
            ScreenUi.row(c, () -> {
                ScreenUi.progress(c);
                ScreenUi.text(c, text);
            });
        } else if (kind == 1) {
            ScreenUi.text(c, text);
        }
        return Unit.INSTANCE;
    }
}
