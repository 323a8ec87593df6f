package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Small adapters for the list, viewer and signature composables: slots and click handlers. */
final class FilesUi {
    private FilesUi() {
    }

    /** A composable slot `(composer, changed)` running body in the caller's composer. */
    static Function2<Object, Object, Object> slot(Runnable body) {
        return (composer, changed) -> {
            body.run();
            return Unit.INSTANCE;
        };
    }

    /** A click handler. */
    static Function0 click(Runnable body) {
        return () -> {
            body.run();
            return Unit.INSTANCE;
        };
    }

    /** A click handler calling a one-argument callback with a fixed value. */
    static Function0 call(Function1 target, Object value) {
        return () -> target.invoke(value);
    }

    static void menuItem(Composer c, String text, MutableState menuOpen, Runnable action) {
        Ui.DropdownMenuItem(c, text, click(() -> {
            menuOpen.setValue(Boolean.FALSE);
            action.run();
        }));
    }
}
