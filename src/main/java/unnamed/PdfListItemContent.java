/*
 * Composes one saved-PDF card as a row. The thumbnail, page count, menu visibility and
 * delete-confirm flag are MutableStates read here, so a change to any of them recomposes the card.
 * Share, Rename and Print go to the callbacks given to the constructor. Delete only sets
 * confirmDelete, so the deletion itself depends on whatever reads that flag.
 */
package unnamed;

import android.graphics.Bitmap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.io.FilesKt;

/**
 * PdfListItem's card content: the first page (a blank square until it is drawn), the name and
 * page count, "Send to PC", and a menu with Share, Rename, Print and Delete (Delete asks first).
 */
public final class PdfListItemContent implements Function2<Object, Object, Object> {
    private final Function0 onSendToPc;
    private final MutableState thumbnail;
    private final SavedPdf pdf;
    private final MutableState pageCount;
    private final MutableState menuOpen;
    private final Function0 onShare;
    private final Function0 onRename;
    private final Function0 onPrint;
    private final MutableState confirmDelete;

    public PdfListItemContent(Function0 onSendToPc, MutableState thumbnail, SavedPdf pdf, MutableState pageCount, MutableState menuOpen, Function0 onShare, Function0 onRename,
            Function0 onPrint, MutableState confirmDelete) {
        this.onSendToPc = onSendToPc;
        this.thumbnail = thumbnail;
        this.pdf = pdf;
        this.pageCount = pageCount;
        this.menuOpen = menuOpen;
        this.onShare = onShare;
        this.onRename = onRename;
        this.onPrint = onPrint;
        this.confirmDelete = confirmDelete;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        Ui.Row(c, Ui.padding(Ui.fillWidth(), 12f), FilesUi.slot(() -> {
            Object thumb = thumbnail.getValue();
            // Any value that is not a Bitmap, including null before the page is drawn, shows the
            // placeholder. Separate replace groups keep the image and the box apart in the
            // composition.
            if (thumb instanceof Bitmap) {
                c.startReplaceGroup(0x6478a1);
                Ui.Image(c, (Bitmap) thumb, "First page", Ui.size(null, 48f));
                c.end(false);
            } else {
                c.startReplaceGroup(0x6478a2);
                Ui.Box(c, Ui.background(Ui.size(null, 48f), ColorScheme.fromArgb(0xFFE7E0ECL)), null);
                c.end(false);
            }
            Ui.Column(c, Ui.weight(Ui.padding(null, 12f, 0f), 1f), FilesUi.slot(() -> {
                // The name is shown without its extension, so "Report.pdf" appears as "Report".
                Ui.Text(c, FilesKt.getNameWithoutExtension(pdf.file), ((Typography) c.consume(TypographyKt.LocalTypography)).bodyMedium, true);
                Object value = pageCount.getValue();
                // A value that is not a Number counts as 0. Zero or a negative count shows "PDF",
                // 1 shows "1 page" and 3 shows "3 pages".
                int pages = value instanceof Number ? ((Number) value).intValue() : 0;
                Ui.Text(c, pages == 1 ? "1 page" : pages > 1 ? pages + " pages" : "PDF");
            }));
            Ui.IconButton(c, "Send to PC", onSendToPc, android.R.drawable.ic_menu_send, true);
            Ui.IconButton(c, "More", FilesUi.click(() -> menuOpen.setValue(Boolean.TRUE)),
                    android.R.drawable.ic_menu_more, true);
            // Dismissing the menu, for example by tapping outside, closes it without running any
            // action.
            Ui.DropdownMenu(c, Boolean.TRUE.equals(menuOpen.getValue()),
                    FilesUi.click(() -> menuOpen.setValue(Boolean.FALSE)), FilesUi.slot(() -> {
                        // Each menu item closes the menu first and then runs its action.
                        FilesUi.menuItem(c, "Share", menuOpen, () -> onShare.invoke());
                        FilesUi.menuItem(c, "Rename", menuOpen, () -> onRename.invoke());
                        FilesUi.menuItem(c, "Print", menuOpen, () -> onPrint.invoke());
                        // Delete only raises the confirmation flag and deletes nothing itself.
                        FilesUi.menuItem(c, "Delete", menuOpen, () -> confirmDelete.setValue(Boolean.TRUE));
                    }));
        }));
        return Unit.INSTANCE;
    }
}
