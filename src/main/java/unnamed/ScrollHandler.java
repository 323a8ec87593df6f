package unnamed;

/**
 * Node element that receives scroll input for a target node and can be reset.
 */
public interface ScrollHandler extends NodeElement {

    void handleScroll(ScrollInput scroll, TargetNode node);

    void reset();
}
