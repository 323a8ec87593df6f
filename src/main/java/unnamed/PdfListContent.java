/*
 * Reads the saved-PDF list from state on each call and composes one of two replace groups: the
 * scan intro when the list is empty, or a lazy column of cards. The separate group keys let the
 * composer treat the two branches as different content. Each card's callbacks are bound to its own
 * SavedPdf, so a tap acts on that file only.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The saved-PDF list's content: the scan intro when nothing is saved, else one card per PDF (open,
 * share, send to PC, rename, print, delete).
 */
public final class PdfListContent implements Function3<Object, Object, Object, Object> {
    private final ComponentActivity activity;
    private final ManagedActivityResultLauncher scanLauncher;
    private final Function1 showMessage;
    private final Function1 onOpenFile;
    private final Context context;
    private final Function1 onSendToPc;
    private final MutableState savedPdfs;
    private final MutableState renaming;

    public PdfListContent(ComponentActivity activity, ManagedActivityResultLauncher scanLauncher, Function1 showMessage, Function1 onOpenFile, Context context, Function1 onSendToPc,
            MutableState savedPdfs, MutableState renaming) {
        this.activity = activity;
        this.scanLauncher = scanLauncher;
        this.showMessage = showMessage;
        this.onOpenFile = onOpenFile;
        this.context = context;
        this.onSendToPc = onSendToPc;
        this.savedPdfs = savedPdfs;
        this.renaming = renaming;
    }

    @Override
    public Object invoke(Object padding, Object composer, Object changed) {
        Composer c = (Composer) composer;
        List list = (List) savedPdfs.getValue();
        // A null list is treated the same as an empty one.
        if (list == null || list.isEmpty()) {
            c.startReplaceGroup(0x7078a1);
            ScanScreenKt.ScanIntro(Modifier.Companion,
                    FilesUi.click(() -> ScanScreenKt.startDocumentScan(activity, scanLauncher, showMessage)), c, 0);
            c.end(false);
        } else {
            c.startReplaceGroup(0x7078a2);
            // Padding is 12 on every side, and the slot's body runs in the caller's composer.
            Ui.LazyColumn(c, Ui.padding(Ui.fillSize(), 12f), FilesUi.slot(() -> {
                for (Object item : list) {
                    SavedPdf pdf = (SavedPdf) item;
                    // The movable group is keyed by file path, so each card keeps its remembered
                    // state when items are reordered or removed. Two entries with the same path
                    // would share one key.
                    c.startMovableGroup(0x7078a3, pdf.file.getPath());
                    // FilesUi.call binds this pdf to the one-argument callbacks. Rename only
                    // stores the pdf in renaming.
                    ScanScreenKt.PdfListItem(pdf, FilesUi.call(onOpenFile, pdf),
                            FilesUi.click(() -> FilesTasks.share(context, pdf, showMessage)),
                            FilesUi.call(onSendToPc, pdf),
                            FilesUi.click(() -> renaming.setValue(pdf)),
                            FilesUi.click(() -> FilesTasks.printPdf(context, pdf, showMessage)),
                            FilesUi.click(() -> FilesTasks.delete(context, pdf, savedPdfs)), c, 0);
                    Ui.Spacer(c, 8f);
                    // Closes this item's movable group, so each start has a matching end within
                    // the loop.
                    c.end(false);
                }
            }));
            c.end(false);
        }
        return Unit.INSTANCE;
    }
}
