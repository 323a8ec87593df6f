package unnamed;

import android.content.Context;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/** The viewer's "Send to PC": sends the open PDF as the list sends a saved one (nx0 kind 0). */
public final class ay0 implements Function0<Object> {
    private final ScanPreview preview;
    private final nx0 send;

    public ay0(ScanPreview preview, Context context, CoroutineScope scope, MutableState showSendFlow, SnackbarHostState host, MutableIntState counter, MutableState pcChoice) {
        this.preview = preview;
        this.send = new nx0(context, scope, showSendFlow, host, counter, pcChoice, 0);
    }

    @Override
    public Object invoke() {
        return send.invoke(preview.file);
    }
}
