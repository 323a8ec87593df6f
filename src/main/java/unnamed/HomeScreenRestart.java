package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Restart block of ScanScreenKt.PageActions. */
public final class HomeScreenRestart implements Function2<Object, Object, Object> {
    private final SnackbarHostState host;
    private final int pageCount;
    private final Function0 onSendToPc;
    private final Function0 onScan;
    private final Function0 onImportPhotos;
    private final Function0 onSignDocument;
    private final Function0 onMergePdfs;
    private final Function0 onBrowseFiles;
    private final int changed;

    public HomeScreenRestart(SnackbarHostState host, int pageCount, Function0 onSendToPc, Function0 onScan, Function0 onImportPhotos, Function0 onSignDocument,
            Function0 onMergePdfs, Function0 onBrowseFiles, int changed) {
        this.host = host;
        this.pageCount = pageCount;
        this.onSendToPc = onSendToPc;
        this.onScan = onScan;
        this.onImportPhotos = onImportPhotos;
        this.onSignDocument = onSignDocument;
        this.onMergePdfs = onMergePdfs;
        this.onBrowseFiles = onBrowseFiles;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        ScanScreenKt.HomeScreen(host, pageCount, onSendToPc, onScan, onImportPhotos, onSignDocument, onMergePdfs,
                onBrowseFiles, (Composer) composer, ChangedFlags.update(changed | 1));
        return Unit.INSTANCE;
    }
}
