/*
 * Builds shapes whose four corners share one corner object: roundedCorners uses a fixed size, and
 * the default shape uses a 50 percent corner on every side.
 */
package unnamed;

public abstract class CornerShapes {
    public static final RoundedShape defaultRoundedCorners;

    static {
        PercentCorner corner = new PercentCorner(50.0f);
        defaultRoundedCorners = new RoundedShape(corner, corner, corner, corner);
    }

    public static final RoundedShape roundedCorners(float size) {
        FixedCorner corner = new FixedCorner(size);
        return new RoundedShape(corner, corner, corner, corner);
    }
}
