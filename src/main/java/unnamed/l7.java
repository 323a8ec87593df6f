package unnamed;

import android.content.Context;

import java.util.Set;

import kotlin.coroutines.Continuation;

/**
 * kind 5, ScanContent's approvals poll, keyed on whether the approvals screen shows: offers the first pending request not seen yet in approval.
 */
public final class l7 extends ey1 {
    private final jt0 lifecycle;
    private final d31 screenState;
    private final d31 approval;
    private final Context context;
    private final Set seen;
    private final int kind;
    private int label;

    public l7(jt0 lifecycle, d31 screenState, d31 approval, Context context, Set seen, Continuation completion, int kind) {
        super(2, completion);
        this.lifecycle = lifecycle;
        this.screenState = screenState;
        this.approval = approval;
        this.context = context;
        this.seen = seen;
        this.kind = kind;
    }

    @Override
    public Continuation<Object> create(Continuation<Object> completion, Object param) {
        return new l7(lifecycle, screenState, approval, context, seen, completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((l7) create((Continuation<Object>) completion, scope)).invokeSuspend(a72.a);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspended = lx.COROUTINE_SUSPENDED;
        switch (label) {
            case 0:
                py2.d(result);
                // The label moves first, so a suspended call resumes in case 1.
                label = 1;
                if (ScreenTasks.pollApprovals(lifecycle, screenState, approval, context, seen, this) == suspended) {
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
