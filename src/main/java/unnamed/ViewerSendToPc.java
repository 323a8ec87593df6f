package unnamed;

import android.content.Context;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/** The viewer's "Send to PC": sends the open PDF as the list sends a saved one (SendToPcHandler kind 0). */
public final class ViewerSendToPc implements Function0<Object> {
    private final ViewerState preview;
    private final SendToPcHandler send;

    public ViewerSendToPc(ViewerState preview, Context context, CoroutineScope scope, MutableState showLicenceDialog, SnackbarHostState host, MutableIntState counter, MutableState pcChoice) {
        this.preview = preview;
        this.send = new SendToPcHandler(context, scope, showLicenceDialog, host, counter, pcChoice, 0);
    }

    @Override
    public Object invoke() {
        return send.invoke(preview.file);
    }
}
