/*
 * Calls ScanScreenKt.HomeScreen again with the arguments captured from its first call, using the
 * composer passed to invoke.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Restart block of ScanScreenKt.HomeScreen. */
public final class HomeScreenRestart implements Function2<Object, Object, Object> {
    private final SnackbarHostState host;
    private final int refreshCount;
    private final Function0 onLicence;
    private final Function0 onScan;
    private final Function0 onImportPhotos;
    private final Function0 onSignature;
    private final Function0 onApprovals;
    private final Function0 onBrowseFiles;
    private final int changed;

    public HomeScreenRestart(SnackbarHostState host, int refreshCount, Function0 onLicence, Function0 onScan, Function0 onImportPhotos, Function0 onSignature,
            Function0 onApprovals, Function0 onBrowseFiles, int changed) {
        this.host = host;
        this.refreshCount = refreshCount;
        this.onLicence = onLicence;
        this.onScan = onScan;
        this.onImportPhotos = onImportPhotos;
        this.onSignature = onSignature;
        this.onApprovals = onApprovals;
        this.onBrowseFiles = onBrowseFiles;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        // The captured changed flags go through ChangedFlags.update with their lowest bit set. The
        // second argument of invoke is not read.
        ScanScreenKt.HomeScreen(host, refreshCount, onLicence, onScan, onImportPhotos, onSignature, onApprovals,
                onBrowseFiles, (Composer) composer, ChangedFlags.update(changed | 1));
        return Unit.INSTANCE;
    }
}
