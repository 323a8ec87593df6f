/*
 * Confirms a rename: invoke first clears renaming, which closes the dialog, then asks
 * FilesTasks.rename to rename the captured PDF to the given name and update savedPdfs.
 */
package unnamed;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** kind 5: the rename dialog's confirm: closes the dialog and renames the saved PDF. */
public final class RenameAction implements Function1<Object, Object> {
    private final Context context;
    private final SavedPdf pdf;
    private final MutableState renaming;
    private final MutableState savedPdfs;
    private final int kind;

    public RenameAction(Context context, SavedPdf pdf, MutableState renaming, MutableState savedPdfs, int kind) {
        this.context = context;
        this.pdf = pdf;
        this.renaming = renaming;
        this.savedPdfs = savedPdfs;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object name) {
        renaming.setValue(null);
        // name arrives untyped and is passed on as received; the dialog is already closed whatever
        // the rename does.
        FilesTasks.rename(context, pdf, name, savedPdfs);
        return Unit.INSTANCE;
    }
}
