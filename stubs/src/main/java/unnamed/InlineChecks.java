// Stands in for Compose's InlineClassHelper throwIllegalStateException.
package unnamed;

public final class InlineChecks {
    private InlineChecks() {}

    public static void throwIllegalState(String message) { throw new IllegalStateException(message); }
}
