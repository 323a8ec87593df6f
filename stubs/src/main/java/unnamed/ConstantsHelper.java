// Stands in for the failed `require` of Kotlin's take/drop (an outlined throw).
package unnamed;

public final class ConstantsHelper {
    private ConstantsHelper() {}

    public static void reportIllegalArgument(String message) { throw new IllegalArgumentException(message); }
}
