// Stands in for kotlinx.coroutines' CancellableContinuationImpl where Kotlin code cannot reach it
// (initCancellation = initCancellability, onCancellation = invokeOnCancellation, resultOrSuspended =
// getResult); also tryClaimWaiter's continuation.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class CancellableWaiter extends CancellableContinuationImpl<Object> {
    public static final long stateOffset;
    public static final long decisionOffset;

    static {
        try {
            stateOffset = UnsafeAccess.UNSAFE.objectFieldOffset(CancellableContinuationImpl.class.getDeclaredField("_state$volatile"));
            decisionOffset = UnsafeAccess.UNSAFE.objectFieldOffset(CancellableContinuationImpl.class.getDeclaredField("_decisionAndIndex$volatile"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Takes resumeMode first, the reverse of CancellableContinuationImpl's own constructor order.
     */
    public CancellableWaiter(int resumeMode, Continuation<Object> delegate) {
        super(delegate, resumeMode);
    }

    public final void initCancellation() {
        initCancellability();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void onCancellation(Function1 handler) {
        invokeOnCancellation((Function1) handler);
    }

    public final Object resultOrSuspended() {
        return getResult();
    }

    public final void detach() {
        detachChild$kotlinx_coroutines_core();
    }
}
