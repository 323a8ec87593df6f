package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * kind 4: Home's top bar, "Flex-PDF" with the PDF Pro / send-to-PC action. kind 7: a dialog's
 * Cancel button. kind 3: the signature pad's top bar with back.
 */
public final class TopBarOrCancel implements Function2<Object, Object, Object> {
    private final Function0 action;
    private final int kind;

    public TopBarOrCancel(Function0 action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        switch (kind) {
            case 4:
                ScreenUi.topBar(c, "Flex-PDF", null, new String[]{"PDF Pro"}, new Function0[]{action});
                break;
            case 7:
                ScreenUi.textButton(c, "Cancel", action, true);
                break;
            default:
                ScreenUi.topBar(c, "Signature", action, new String[0], new Function0[0]);
                break;
        }
        return Unit.INSTANCE;
    }
}
