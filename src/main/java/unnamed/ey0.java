package unnamed;

import android.content.Context;

import kotlin.coroutines.Continuation;

/**
 * The PC step of sendToPcOrUpgrade for "scan": fetches the PCs, then sends or lets the user choose.
 */
public final class ey0 extends ey1 {
    private final Context context;
    private final da1 counter;
    private final kx scope;
    private final kt1 host;
    private final String name;
    private final d31 pcChoice;
    private final String action;
    private final me0 bytes;
    private int label;

    public ey0(Context context, da1 counter, kx scope, kt1 host, String name, d31 pcChoice, String action, me0 bytes, Continuation completion) {
        super(2, completion);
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
        return new ey0(context, counter, scope, host, name, pcChoice, action, bytes, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ey0) create((Continuation<Object>) completion, scope)).invokeSuspend(a72.a);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspended = lx.COROUTINE_SUSPENDED;
        switch (label) {
            case 0:
                py2.d(result);
                // The label moves first, so a suspended call resumes in case 1.
                label = 1;
                if (ScreenTasks.choosePc(context, counter, scope, host, name, pcChoice, action, bytes, this) == suspended) {
                    return suspended;
                }
                return a72.a;
            case 1:
                py2.d(result);
                return a72.a;
            default:
                ek.n("call to 'resume' before 'invoke' with coroutine");
                return null;
        }
    }
}
