package unnamed;

import android.content.Context;

import kotlin.coroutines.Continuation;

/**
 * The send step of sendToPc: bytes off the main thread, then the relay, then a message.
 */
public final class gy0 extends ey1 {
    private final Context context;
    private final String action;
    private final String name;
    private final PcTarget target;
    private final me0 bytes;
    private final kx scope;
    private final kt1 host;
    private final da1 counter;
    private int label;

    public gy0(Context context, String action, String name, PcTarget target, me0 bytes, kx scope, kt1 host, da1 counter, Continuation completion) {
        super(2, completion);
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
        return new gy0(context, action, name, target, bytes, scope, host, counter, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((gy0) create((Continuation<Object>) completion, scope)).invokeSuspend(a72.a);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspended = lx.COROUTINE_SUSPENDED;
        switch (label) {
            case 0:
                py2.d(result);
                // The label moves first, so a suspended call resumes in case 1.
                label = 1;
                if (ScreenTasks.sendToPc(context, action, name, target, bytes, scope, host, counter, this) == suspended) {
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
