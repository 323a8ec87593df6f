/*
 * A BaseNode subclass carrying a single mutable long field, timeMillis.
 */
package unnamed;

public final class Timestamp extends BaseNode {
    public long timeMillis;
}
