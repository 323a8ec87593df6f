package unnamed;

import android.content.Context;

import kotlin.coroutines.Continuation;

/**
 * kind 11, ScanContent's first-composition effect: checks the licence in with the shop, then bumps the counter.
 */
public final class m extends ey1 {
    private final Context context;
    private final d31 showSendFlow;
    private final da1 counter;
    private final int kind;
    private int label;

    public m(Context context, d31 showSendFlow, da1 counter, Continuation completion, int kind) {
        super(2, completion);
        this.context = context;
        this.showSendFlow = showSendFlow;
        this.counter = counter;
        this.kind = kind;
    }

    @Override
    public Continuation<Object> create(Continuation<Object> completion, Object param) {
        return new m(context, showSendFlow, counter, completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((m) create((Continuation<Object>) completion, scope)).invokeSuspend(a72.a);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspended = lx.COROUTINE_SUSPENDED;
        switch (label) {
            case 0:
                py2.d(result);
                // The label moves first, so a suspended call resumes in case 1.
                label = 1;
                if (ScreenTasks.checkIn(context, counter, this) == suspended) {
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
