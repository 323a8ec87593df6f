package unnamed;

/**
 * Failure result with a volatile int field whose offset the static block looks up once through
 * Unsafe when the class loads, so other code can reach the field directly by that offset.
 */
public final class ResumedFailure extends FailedResult {
    public static final long resumedOffset;
    private volatile int _resumed$volatile;

    public ResumedFailure(Throwable cause, boolean flag) {
        super(cause, flag);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The generic cast is erased, so a checked exception such as NoSuchFieldException is
        // rethrown unchanged without being declared.
        throw (T) th;
    }

    static {
        try {
            resumedOffset = UnsafeAccess.UNSAFE.objectFieldOffset(ResumedFailure.class.getDeclaredField("_resumed$volatile"));
        } catch (Throwable th) {
            // A failure here stops the class from initializing.
            throw rethrow(th);
        }
    }
}
