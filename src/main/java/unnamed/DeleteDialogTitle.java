package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** kind 9: the delete dialog's title, "Delete <file name>?". */
public final class DeleteDialogTitle implements Function2<Object, Object, Object> {
    private final int kind;
    private final SavedPdf pdf;

    public DeleteDialogTitle(int kind, SavedPdf pdf) {
        this.kind = kind;
        this.pdf = pdf;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Ui.Text((Composer) composer, "Delete " + pdf.file.getName() + "?");
        return Unit.INSTANCE;
    }
}
