// Stands in for kotlinx.coroutines' CancellableContinuationImpl under its minified name (u =
// initCancellability, w = invokeOnCancellation, s = getResult); also tryClaimWaiter's continuation.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class hn extends CancellableContinuationImpl<Object> {
    public static final long stateOffset;
    public static final long decisionOffset;

    static {
        try {
            stateOffset = UnsafeAccess.unsafe.objectFieldOffset(CancellableContinuationImpl.class.getDeclaredField("_state$volatile"));
            decisionOffset = UnsafeAccess.unsafe.objectFieldOffset(CancellableContinuationImpl.class.getDeclaredField("_decisionAndIndex$volatile"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public hn(int resumeMode, Continuation<Object> delegate) {
        super(delegate, resumeMode);
    }

    public final void u() {
        initCancellability();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void w(Function1 handler) {
        invokeOnCancellation((Function1) handler);
    }

    public final Object s() {
        return getResult();
    }

    public final void detach() {
        detachChild$kotlinx_coroutines_core();
    }
}
