/*
 * Exposes max size, layout constraints and layout direction to layout code.
 */
package unnamed;

public interface LayoutScope {

    long getMaxSize();

    LayoutConstraints getConstraints();

    LayoutDirection getLayoutDirection();
}
