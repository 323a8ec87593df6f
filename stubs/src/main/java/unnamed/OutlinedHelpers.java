// Stands in for R8-outlined Kotlin string templates, hash mixing and cast/encoding errors.
package unnamed;

/**
 * Static helpers that build strings, mix hash codes and build ClassCastExceptions, which they
 * return rather than throw.
 */
public final class OutlinedHelpers {
    private OutlinedHelpers() {}

    public static String concat(String a, Object b) { return a + b; }

    public static String concat(String a, int b, String c) { return a + b + c; }

    public static String concat(String a, int b) { return a + b; }

    public static int mixLongHash(long value, int acc, int mul) { return (acc + Long.hashCode(value)) * mul; }

    public static int mixFloatHash(float value, int acc, int mul) { return (acc + Float.hashCode(value)) * mul; }

    public static String appendClosing(StringBuilder sb, int value, char close) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }

    public static RuntimeException encodingError(Object value) {
        return new ClassCastException("Couldn't encode " + (value == null ? "null" : value.getClass().getName()));
    }

    public static RuntimeException castError(Object value) {
        return new ClassCastException((value == null ? "null" : value.getClass().getName()) + " can't be encoded here");
    }
}
