package unnamed;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The approval dialog's answer (approve, minutes): the dialog closes and SigningApprovalTask
 * answers the ask, then shows "Approved. Signing is open on your PC." or "Refused.".
 */
public final class ApprovalAnswer implements Function2<Object, Object, Object> {
    private final CoroutineScope scope;
    private final MutableState approval;
    private final Context context;
    private final ApprovalAsk ask;
    private final SnackbarHostState host;
    private final int kind;

    public ApprovalAnswer(CoroutineScope scope, MutableState approval, Context context, ApprovalAsk ask, SnackbarHostState host, int kind) {
        this.scope = scope;
        this.approval = approval;
        this.context = context;
        this.ask = ask;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object approve, Object minutes) {
        approval.setValue(null);
        // The task reloads the pending list when done; this dialog keeps no list, so it lands in a
        // state of its own.
        CoroutineBuilders.launch(scope, null, new SigningApprovalTask(context, ask, (Boolean) approve, ((Number) minutes).intValue(),
                new SnackbarMessage(scope, host, 5), SnapshotStateKt.mutableStateOf(null), null), 3);
        return Unit.INSTANCE;
    }
}
