/*
 * Holds one of two unrelated composable bodies, chosen by which constructor was used, which fixes
 * kind at 0 or 1. Kind 1 re-runs PdfListItem with the row's stored arguments and flags. Kind 0
 * composes a TopAppBar titled with the file name, whose actions read bookMode and menuOpen, so a
 * change to either recomposes the bar. Each menu entry goes through FilesUi.menuItem with menuOpen
 * and forwards a single action string to onAction.
 */
package unnamed;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Merged composable lambdas. Form (a): the viewer's top bar: back, the file's name, the book-mode
 * switch (remembered per file name) and a menu of actions for onAction ("save" when the file is
 * not in the list yet, "share", "open", "print"). Form (b): the restart block of PdfListItem.
 */
public final class ViewerTopBarOrItemRestart implements Function2<Object, Object, Object> {
    private final int kind;
    private ViewerState preview;
    private Function0 onBack;
    private MutableState bookMode;
    private Context context;
    private Function1 onAction;
    private MutableState menuOpen;
    private Function1 showMessage;
    private SavedPdf pdf;
    private Function0 onClick;
    private Function0 onShare;
    private Function0 onSendToPc;
    private Function0 onRename;
    private Function0 onPrint;
    private Function0 onDelete;
    private int changed;

    /**
     * Top-bar form, always kind 0. The row fields stay null and changed stays 0.
     */
    public ViewerTopBarOrItemRestart(ViewerState preview, Function0 onBack, MutableState bookMode, Context context, Function1 onAction, MutableState menuOpen,
            Function1 showMessage) {
        this.kind = 0;
        this.preview = preview;
        this.onBack = onBack;
        this.bookMode = bookMode;
        this.context = context;
        this.onAction = onAction;
        this.menuOpen = menuOpen;
        this.showMessage = showMessage;
    }

    /**
     * Row form, always kind 1. preview and the top-bar fields stay null, so this kind must return
     * before anything reads them.
     */
    public ViewerTopBarOrItemRestart(SavedPdf pdf, Function0 onClick, Function0 onShare, Function0 onSendToPc, Function0 onRename, Function0 onPrint, Function0 onDelete,
            int changed) {
        this.kind = 1;
        this.pdf = pdf;
        this.onClick = onClick;
        this.onShare = onShare;
        this.onSendToPc = onSendToPc;
        this.onRename = onRename;
        this.onPrint = onPrint;
        this.onDelete = onDelete;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        Composer c = (Composer) composer;
        // Returning right after the restart call keeps the top-bar code below, which reads the
        // null preview, from running. changed | 1 goes through ChangedFlags.update, as in
        // ViewerScreenRestart.
        if (kind == 1) {
            ScanScreenKt.PdfListItem(pdf, onClick, onShare, onSendToPc, onRename, onPrint, onDelete, c,
                    ChangedFlags.update(changed | 1));
            return Unit.INSTANCE;
        }
        Ui.TopAppBar(c, preview.file.getName(),
                FilesUi.slot(() -> Ui.IconButton(c, "Back", onBack, android.R.drawable.ic_menu_revert, true)),
                FilesUi.slot(() -> {
                    // book is read when the bar composes, so a click writes its negation. A tap in
                    // page mode sets bookMode true and, for a saved file, stores true.
                    boolean book = Boolean.TRUE.equals(bookMode.getValue());
                    Ui.IconButton(c, book ? "Page view" : "Book view", FilesUi.click(() -> {
                        bookMode.setValue(!book);
                        // Flags are kept by file name, so only a saved PDF keeps one.
                        if (preview.saved) {
                            FileNameUtils.setBookFlag(context, preview.file, !book);
                        }
                    }), android.R.drawable.ic_menu_view, true);
                    // More only opens the menu. The DropdownMenu's dismiss callback sets menuOpen
                    // back to false.
                    Ui.IconButton(c, "More", FilesUi.click(() -> menuOpen.setValue(Boolean.TRUE)),
                            android.R.drawable.ic_menu_more, true);
                    Ui.DropdownMenu(c, Boolean.TRUE.equals(menuOpen.getValue()),
                            FilesUi.click(() -> menuOpen.setValue(Boolean.FALSE)), FilesUi.slot(() -> {
                                // Unsaved files get Save to my PDFs at the top. Saved ones open an
                                // empty group under a different key, so switching between the two
                                // replaces that group.
                                if (!preview.saved) {
                                    c.startReplaceGroup(0x6578a1);
                                    FilesUi.menuItem(c, "Save to my PDFs", menuOpen, () -> onAction.invoke("save"));
                                    c.end(false);
                                } else {
                                    c.startReplaceGroup(0x6578a2);
                                    c.end(false);
                                }
                                // These three entries appear for every file and send "share",
                                // "open" and "print" to onAction.
                                FilesUi.menuItem(c, "Share", menuOpen, () -> onAction.invoke("share"));
                                FilesUi.menuItem(c, "Open in another app", menuOpen, () -> onAction.invoke("open"));
                                FilesUi.menuItem(c, "Print", menuOpen, () -> onAction.invoke("print"));
                            }));
                }));
        return Unit.INSTANCE;
    }
}
