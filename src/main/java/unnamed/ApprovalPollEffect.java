/*
 * A coroutine body that runs ScreenTasks.pollApprovals with its captured lifecycle, screen state,
 * approval state, context and seen set, passing itself as the continuation. create copies every
 * captured value into a fresh instance bound to the new completion. The seen set is passed by
 * reference, so every copy works on the same set.
 */
package unnamed;

import android.content.Context;

import java.util.Set;

import kotlin.coroutines.Continuation;

/**
 * kind 5, ScanContent's approvals poll, keyed on whether the approvals screen shows: offers the first pending request not seen yet in approval.
 */
public final class ApprovalPollEffect extends SingleCallLambda {
    private final Lifecycle lifecycle;
    private final MutableState screenState;
    private final MutableState approval;
    private final Context context;
    private final Set seen;
    private final int kind;

    public ApprovalPollEffect(Lifecycle lifecycle, MutableState screenState, MutableState approval, Context context, Set seen, Continuation completion, int kind) {
        super(completion);
        this.lifecycle = lifecycle;
        this.screenState = screenState;
        this.approval = approval;
        this.context = context;
        this.seen = seen;
        this.kind = kind;
    }

    /**
     * kind is copied along with the states, so a re-created body keeps the value it was built
     * with.
     */
    @Override
    public Continuation<Object> create(Continuation<Object> completion, Object param) {
        return new ApprovalPollEffect(lifecycle, screenState, approval, context, seen, completion, kind);
    }

    @Override
    protected Object call() {
        return ScreenTasks.pollApprovals(lifecycle, screenState, approval, context, seen, this);
    }
}
