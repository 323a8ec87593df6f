// Stands in for an R8-outlined Kotlin string template.
package unnamed;

public final class ev1 {
    private ev1() {}

    public static String p(String a, String b, String c) { return a + b + c; }
}
