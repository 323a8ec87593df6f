package unnamed;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * The PC step of sendToPcOrUpgrade for "scan": fetches the PCs, then sends or lets the user choose.
 */
public final class ChoosePcTask extends SingleCallLambda {
    private final Context context;
    private final MutableIntState counter;
    private final CoroutineScope scope;
    private final SnackbarHostState host;
    private final String name;
    private final MutableState pcChoice;
    private final String action;
    private final Function0 bytes;

    public ChoosePcTask(Context context, MutableIntState counter, CoroutineScope scope, SnackbarHostState host, String name, MutableState pcChoice, String action, Function0 bytes, Continuation completion) {
        super(completion);
        this.context = context;
        this.counter = counter;
        this.scope = scope;
        this.host = host;
        this.name = name;
        this.pcChoice = pcChoice;
        this.action = action;
        this.bytes = bytes;
    }

    @Override
    public Continuation<Object> create(Continuation<Object> completion, Object param) {
        return new ChoosePcTask(context, counter, scope, host, name, pcChoice, action, bytes, completion);
    }

    @Override
    protected Object call() {
        return ScreenTasks.choosePc(context, counter, scope, host, name, pcChoice, action, bytes, this);
    }
}
