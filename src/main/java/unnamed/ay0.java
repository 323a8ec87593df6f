package unnamed;

import android.content.Context;

/** The viewer's "Send to PC": sends the open PDF as a scan, under its name (licence first). */
public final class ay0 implements me0 {
    private final ScanPreview preview;
    private final Context context;
    private final kx scope;
    private final d31 showSendFlow;
    private final kt1 host;
    private final da1 counter;
    private final d31 pcChoice;

    public ay0(ScanPreview preview, Context context, kx scope, d31 showSendFlow, kt1 host, da1 counter, d31 pcChoice) {
        this.preview = preview;
        this.context = context;
        this.scope = scope;
        this.showSendFlow = showSendFlow;
        this.host = host;
        this.counter = counter;
        this.pcChoice = pcChoice;
    }

    @Override
    public Object invoke() {
        ScanScreenKt.sendToPcOrUpgrade(context, scope, showSendFlow, host, counter, pcChoice, "scan",
                r90.c(preview.file), new nx0.Bytes(preview.file));
        return a72.a;
    }
}
