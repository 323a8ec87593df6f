package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A suspend lambda whose body is one suspend call, made with the lambda itself as the continuation:
 * the label moves first, so a suspended call resumes in case 1 and ends there.
 */
public abstract class SingleCallLambda extends SuspendLambda {
    private int label;

    protected SingleCallLambda(Continuation completion) {
        super(2, completion);
    }

    /** The one call, with this as its continuation; its result or COROUTINE_SUSPENDED. */
    protected abstract Object call();

    @Override
    public Object invokeSuspend(Object result) {
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                if (call() == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine");
                return null;
        }
    }
}
