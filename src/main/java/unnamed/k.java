package unnamed;

import kotlin.coroutines.Continuation;

/**
 * kind 15: shows one message in the shared snackbar (ScanScreenKt.showSnackbar).
 */
public final class k extends ey1 {
    private final kt1 host;
    private final String message;
    private final int kind;
    private int label;

    public k(kt1 host, String message, Continuation completion, int kind) {
        super(2, completion);
        this.host = host;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public Continuation<Object> create(Continuation<Object> completion, Object param) {
        return new k(host, message, completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((k) create((Continuation<Object>) completion, scope)).invokeSuspend(a72.a);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspended = lx.COROUTINE_SUSPENDED;
        switch (label) {
            case 0:
                py2.d(result);
                // The label moves first, so a suspended call resumes in case 1.
                label = 1;
                if (ScreenTasks.showMessage(host, message, this) == suspended) {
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
