package unnamed;

public interface LayoutScope {

    long getMaxSize();

    LayoutConstraints getConstraints();

    LayoutDirectionKind getLayoutDirection();
}
