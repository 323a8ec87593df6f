package unnamed;

import kotlin.Unit;

/** Restart block of ScanScreenKt.PageActions. */
public final class mx0 implements bf0 {
    private final kt1 host;
    private final int pageCount;
    private final me0 onSendToPc;
    private final me0 onScan;
    private final me0 onImportPhotos;
    private final me0 onSignDocument;
    private final me0 onMergePdfs;
    private final me0 onBrowseFiles;
    private final int changed;

    public mx0(kt1 host, int pageCount, me0 onSendToPc, me0 onScan, me0 onImportPhotos, me0 onSignDocument,
            me0 onMergePdfs, me0 onBrowseFiles, int changed) {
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
        ScanScreenKt.PageActions(host, pageCount, onSendToPc, onScan, onImportPhotos, onSignDocument, onMergePdfs,
                onBrowseFiles, (zt) composer, ChangedFlags.update(changed | 1));
        return Unit.INSTANCE;
    }
}
