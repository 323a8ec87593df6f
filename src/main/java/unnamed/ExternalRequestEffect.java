package unnamed;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

/**
 * kind 2, ScanContent's effect keyed on externalRequest's value: a document another app handed
 * over (a File, converted to PDF by MainActivity) opens in the viewer, marked external so that
 * back closes the activity; then the request is cleared.
 */
public final class ExternalRequestEffect extends SuspendLambda {
    private final MutableState externalRequest;
    private final MutableState screenState;
    private final int kind;
    private int label;

    public ExternalRequestEffect(MutableState externalRequest, MutableState screenState, Continuation completion, int kind) {
        super(2, completion);
        this.externalRequest = externalRequest;
        this.screenState = screenState;
        this.kind = kind;
    }

    @Override
    public Continuation<Object> create(Continuation<Object> completion, Object param) {
        return new ExternalRequestEffect(externalRequest, screenState, completion, kind);
    }

    @Override
    public Object invokeSuspend(Object result) {
        if (label != 0) {
            ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine");
            return null;
        }
        ResultKt.throwOnFailure(result);
        label = 1;
        Object request = externalRequest.getValue();
        if (request instanceof File) {
            screenState.setValue(new ViewerState((File) request, false, false, true));
            externalRequest.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
