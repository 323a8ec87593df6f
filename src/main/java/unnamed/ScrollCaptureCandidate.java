package unnamed;

/**
 * Immutable record of a node considered for scroll capture: the node, its depth, its viewport
 * bounds in window coordinates and its coordinates. toString lists all four fields. No equals or
 * hashCode is defined, so two instances compare by identity.
 */
public final class ScrollCaptureCandidate {
    public final int depth;
    public final BoundsRect viewportBoundsInWindow;
    public final CaptureNode node;
    public final NodeCoordinates coordinates;

    public ScrollCaptureCandidate(CaptureNode node, int depth, BoundsRect viewportBoundsInWindow, NodeCoordinates coordinates) {
        this.node = node;
        this.depth = depth;
        this.viewportBoundsInWindow = viewportBoundsInWindow;
        this.coordinates = coordinates;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("ScrollCaptureCandidate(node=");
        builder.append(this.node);
        builder.append(", depth=");
        builder.append(this.depth);
        builder.append(", viewportBoundsInWindow=");
        builder.append(this.viewportBoundsInWindow);
        builder.append(", coordinates=");
        builder.append(this.coordinates);
        builder.append(')');
        return builder.toString();
    }
}
