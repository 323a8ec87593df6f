/*
 * Composes the viewer's bottom bar as one padded row holding a single Send to PC button. A click
 * runs the caller's onSend with no argument; invoke reads nothing else.
 */
package unnamed;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** The viewer's bottom bar: "Send to PC" for the open PDF. */
public final class ViewerBottomBar implements Function2<Object, Object, Object> {
    private final boolean landscape;
    private final MutableState bookMode;
    private final Function0 onSend;
    private final Context context;
    private final ViewerState preview;

    public ViewerBottomBar(boolean landscape, MutableState bookMode, Function0 onSend, Context context, ViewerState preview) {
        this.landscape = landscape;
        this.bookMode = bookMode;
        this.onSend = onSend;
        this.context = context;
        this.preview = preview;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        // The button is always enabled, and clicking it hands control straight to onSend.
        Ui.Row(c, Ui.padding(Ui.fillWidth(), 12f, 8f), FilesUi.slot(() -> Ui.Button(c, "Send to PC", onSend, true)));
        return Unit.INSTANCE;
    }
}
