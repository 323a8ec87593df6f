/*
 * Builds the home screen as a scrolling column of six action cards that all use one icon, and each
 * card runs the click callback given to the constructor. The saved-PDF count and the licence flag
 * are fixed at construction, so new values need a new instance.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Home's content: one ActionCard per job, in a scrolling column. */
public final class HomeContent implements Function3<Object, Object, Object, Object> {
    private final boolean licensed;
    private final Function0 onScan;
    private final Function0 onImportPhotos;
    private final Function0 onSignature;
    private final Context context;
    private final Function0 onBrowseFiles;
    private final Function0 onApprovals;
    private final Function0 onLicence;
    private final int pdfCount;

    public HomeContent(boolean licensed, Function0 onScan, Function0 onImportPhotos, Function0 onSignature, Context context,
            Function0 onBrowseFiles, Function0 onApprovals, Function0 onLicence, int pdfCount) {
        this.licensed = licensed;
        this.onScan = onScan;
        this.onImportPhotos = onImportPhotos;
        this.onSignature = onSignature;
        this.context = context;
        this.onBrowseFiles = onBrowseFiles;
        this.onApprovals = onApprovals;
        this.onLicence = onLicence;
        this.pdfCount = pdfCount;
    }

    @Override
    public Object invoke(Object padding, Object composer, Object changed) {
        Composer c = (Composer) composer;
        // The icon painter is looked up once per pass, inside the column's body, and shared by
        // every card.
        ScreenUi.scrollColumn(c, () -> {
            Painter icon = PainterResourcesKt.painterResource(2131230842, c);
            card(c, icon, "Scan to PDF", "Scan paper pages with the camera and keep them as one PDF.", onScan);
            card(c, icon, "Photos to PDF", "Turn photos from this phone into one PDF.", onImportPhotos);
            // 1 gives "1 saved PDF", while 0 or 5 give "0 saved PDFs" or "5 saved PDFs".
            card(c, icon, "Your PDFs", pdfCount == 1 ? "1 saved PDF" : pdfCount + " saved PDFs", onBrowseFiles);
            card(c, icon, "Signature", "Draw your signature and keep it or send it to your PC.", onSignature);
            card(c, icon, "Phone approvals", "Approve or deny requests from your PC on this phone.", onApprovals);
            // The title and text depend on licensed, but both states run the same onLicence
            // callback.
            card(c, icon, licensed ? "PDF Pro" : "Send to PC",
                    licensed ? "PDF Pro is active on this phone." : "Get PDF Pro to send scans to your PC.", onLicence);
        });
        return Unit.INSTANCE;
    }

    private static void card(Composer c, Painter icon, String title, String subtitle, Function0 onClick) {
        // The spacer comes before each card, so the first card also gets an 8-unit gap at the top.
        ScreenUi.spacer(c, 8.0F);
        ScanScreenKt.ActionCard(icon, title, subtitle, onClick, c, 0);
    }
}
