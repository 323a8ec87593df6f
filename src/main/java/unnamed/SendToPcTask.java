/*
 * Wraps one send to a PC as a coroutine body: call hands the captured values to
 * ScreenTasks.sendToPc, with this object as its continuation. That function reads the bytes on the
 * IO dispatcher, sends them to the target (to no named PC when target is null) and shows the
 * outcome in the snackbar.
 */
package unnamed;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * The send step of sendToPc: bytes off the main thread, then the relay, then a message.
 */
public final class SendToPcTask extends SingleCallLambda {
    private final Context context;
    private final String action;
    private final String name;
    private final PcInfo target;
    private final Function0 bytes;
    private final CoroutineScope scope;
    private final SnackbarHostState host;
    private final MutableIntState counter;

    public SendToPcTask(Context context, String action, String name, PcInfo target, Function0 bytes, CoroutineScope scope, SnackbarHostState host, MutableIntState counter, Continuation completion) {
        super(completion);
        this.context = context;
        this.action = action;
        this.name = name;
        this.target = target;
        this.bytes = bytes;
        this.scope = scope;
        this.host = host;
        this.counter = counter;
    }

    @Override
    public Continuation<Object> create(Continuation<Object> completion, Object param) {
        return new SendToPcTask(context, action, name, target, bytes, scope, host, counter, completion);
    }

    @Override
    protected Object call() {
        // Returns whatever the suspend call returns, which is the suspended marker while the send
        // is still running.
        return ScreenTasks.sendToPc(context, action, name, target, bytes, scope, host, counter, this);
    }
}
