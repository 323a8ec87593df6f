// Stands in for R8's outlined Kotlin throw helpers (require/check/error, NPE, when, Nothing); every method throws.
package unnamed;

public final class ErrorReporter {
    private ErrorReporter() {}

    /** The app's user report: the name and the text make the message the user reads. */
    public static void report(String name, String text, Throwable cause) { throw new DocumentException(name + text, cause); }

    public static void failWith(String a, Object b, String c) { throw new IllegalArgumentException(a + b + c); }

    public static void illegalState(String message) { throw new IllegalStateException(message); }

    public static void throwIllegalStateFor(Object value, String prefix) { throw new IllegalStateException(prefix + value); }

    public static void throwIllegalArgument(String message) { throw new IllegalArgumentException(message); }

    public static void throwIllegalArgumentFor(Object value, String prefix) { throw new IllegalArgumentException(prefix + value); }

    public static void nullPointer(String message) { throw new NullPointerException(message); }

    public static void throwNoBranch() { throw new kotlin.NoWhenBranchMatchedException(); }

    public static void throwUnreachable() { throw new kotlin.KotlinNothingValueException(); }
}
