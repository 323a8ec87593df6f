/*
 * Builds rectangle outlines for three kinds. Kind 0 (TopTab) stretches the rectangle 30 units past
 * its top and bottom edges, and kind 1 (LeftTab) stretches it past its left and right edges. Any
 * other kind gives the plain rectangle of the given size. toString names only kind 2; other kinds
 * use the default Object string.
 */
package unnamed;

public final class RectangleShapeFactory implements OutlineShape {
    public final int kind;
    public static final RectangleShapeFactory TopTab = new RectangleShapeFactory(0);
    public static final RectangleShapeFactory LeftTab = new RectangleShapeFactory(1);

    public RectangleShapeFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final ShapeOutline createOutline(long size, LayoutDirection direction, DensityScale density) {
        switch (this.kind) {
            case 0:
                // Example: if toPx returns 60, a 200 by 100 size gives top -60 and bottom 160 at
                // full width.
                float clip = density.toPx(30);
                // size packs the width as float bits in the high half and the height in the low
                // half.
                return new RectOutline(new FloatRect(0.0f, -clip, Float.intBitsToFloat((int) (size >> 32)), Float.intBitsToFloat((int) (size & 4294967295L)) + clip));
            case 1:
                float clip2 = density.toPx(30);
                return new RectOutline(new FloatRect(-clip2, 0.0f, Float.intBitsToFloat((int) (size >> 32)) + clip2, Float.intBitsToFloat((int) (size & 4294967295L))));
            default:
                return new RectOutline(RectFactory.fromOffsetAndSize(0L, size));
        }
    }

    public final String toString() {
        switch (this.kind) {
            case 2:
                return "RectangleShape";
            default:
                return super.toString();
        }
    }
}
