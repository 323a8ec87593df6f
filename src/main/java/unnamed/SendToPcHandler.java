package unnamed;

import android.content.Context;

import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlin.io.FilesKt;

/**
 * The send handlers handed to the list (kind 0: a saved PDF, sent as "scan" under its name) and
 * to the signature pad (kind 1: the PNG bytes, sent as "signature"). Both go through
 * sendToPcOrUpgrade, which asks for the licence first when there is none.
 */
public final class SendToPcHandler implements Function1<Object, Object> {
    private final Context context;
    private final CoroutineScope scope;
    private final MutableState showLicenceDialog;
    private final SnackbarHostState host;
    private final MutableIntState counter;
    private final MutableState pcChoice;
    private final int kind;

    public SendToPcHandler(Context context, CoroutineScope scope, MutableState showLicenceDialog, SnackbarHostState host, MutableIntState counter, MutableState pcChoice, int kind) {
        this.context = context;
        this.scope = scope;
        this.showLicenceDialog = showLicenceDialog;
        this.host = host;
        this.counter = counter;
        this.pcChoice = pcChoice;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        if (kind == 1) {
            ScanScreenKt.sendToPcOrUpgrade(context, scope, showLicenceDialog, host, counter, pcChoice, "signature",
                    "Signature", new Bytes(item));
        } else {
            File file = item instanceof SavedPdf ? ((SavedPdf) item).file : (File) item;
            ScanScreenKt.sendToPcOrUpgrade(context, scope, showLicenceDialog, host, counter, pcChoice, "scan",
                    FilesKt.getNameWithoutExtension(file), new Bytes(file));
        }
        return Unit.INSTANCE;
    }

    /** Supplies the bytes to send: a file's content, read when sending, or bytes as given. */
    static final class Bytes implements Function0<Object> {
        private final Object source;

        Bytes(Object source) {
            this.source = source;
        }

        @Override
        public Object invoke() {
            return source instanceof File ? FilesKt.readBytes((File) source) : source;
        }
    }
}
