// Stands in for Compose's InlineClassHelper throwIllegalStateException.
package unnamed;

public final class InlineClassHelperKt {
    private InlineClassHelperKt() {}

    public static void throwIllegalStateException(String message) { throw new IllegalStateException(message); }
}
