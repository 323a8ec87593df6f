package unnamed;

import kotlin.Unit;

/** Restart block of ScanScreenKt.PageReviewScreen (the saved-PDF list). */
public final class ox0 implements bf0 {
    private final zr activity;
    private final kt1 host;
    private final int pageCount;
    private final String startMode;
    private final me0 onBack;
    private final me0 onSendToPc;
    private final me0 onClose;
    private final xe0 onOpenFile;
    private final xe0 onImported;
    private final d31 busy;
    private final xe0 showMessage;
    private final xe0 onShare;
    private final int changed;

    public ox0(zr activity, kt1 host, int pageCount, String startMode, me0 onBack, me0 onSendToPc, me0 onClose,
            xe0 onOpenFile, xe0 onImported, d31 busy, xe0 showMessage, xe0 onShare, int changed) {
        this.activity = activity;
        this.host = host;
        this.pageCount = pageCount;
        this.startMode = startMode;
        this.onBack = onBack;
        this.onSendToPc = onSendToPc;
        this.onClose = onClose;
        this.onOpenFile = onOpenFile;
        this.onImported = onImported;
        this.busy = busy;
        this.showMessage = showMessage;
        this.onShare = onShare;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        ScanScreenKt.PageReviewScreen(activity, host, pageCount, startMode, onBack, onSendToPc, onClose, onOpenFile,
                onImported, busy, showMessage, onShare, (zt) composer, ChangedFlags.update(changed | 1));
        return Unit.INSTANCE;
    }
}
