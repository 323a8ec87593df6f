/*
 * Records System.nanoTime once, at class initialization, as a fixed reference point.
 */
package unnamed;

public abstract class StartupClock {
    public static final int initialFlags = 0;
    public static final long startNanos = System.nanoTime();
}
