/*
 * Declares an object that reports whether it is active and what its ExpandState is.
 */
package unnamed;

public interface Expandable {
    public boolean isActive();

    public ExpandState getState();
}
