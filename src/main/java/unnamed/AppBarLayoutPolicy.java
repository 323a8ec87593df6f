/*
 * Places the already measured children of an app-bar-style layout, run as a function whose
 * receiver is a PlacementScope. The constructor captures each measured item and the numbers that
 * positioning needs. invoke places the first and second items at the origin, centers one item
 * horizontally, pins another to the bottom edge and may place an anchored item. Nothing is
 * measured here, so every size must be final before invoke runs.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppBarLayoutPolicy implements Function1<Object, Object> {
    public final int layoutWidth;
    public final MeasuredItem firstItem;
    public final MeasuredItem secondItem;
    public final Insets insets;
    public final MeasuredItem centeredItem;
    public final MeasuredItem bottomItem;
    public final HorizontalPosition anchor;
    public final MeasuredItem anchoredItem;
    public final Integer anchoredOffset;
    public final MeasureContext measureContext;
    public final int totalHeight;
    public final int verticalPadding;

    public AppBarLayoutPolicy(MeasuredItem firstItem, MeasuredItem secondItem, MeasuredItem centeredItem, int layoutWidth, Insets insets, MeasureContext measureContext, int totalHeight, int verticalPadding, MeasuredItem bottomItem, HorizontalPosition anchor, MeasuredItem anchoredItem, Integer anchoredOffset) {
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.centeredItem = centeredItem;
        this.layoutWidth = layoutWidth;
        this.insets = insets;
        this.measureContext = measureContext;
        this.totalHeight = totalHeight;
        this.verticalPadding = verticalPadding;
        this.bottomItem = bottomItem;
        this.anchor = anchor;
        this.anchoredItem = anchoredItem;
        this.anchoredOffset = anchoredOffset;
    }

    @Override
    public final Object invoke(Object receiver) {
        PlacementScope layout = (PlacementScope) receiver;
        PlacementScope.place(layout, this.firstItem, 0, 0);
        PlacementScope.place(layout, this.secondItem, 0, 0);
        // The centered item is shifted by half the difference between the left and right insets.
        // Example: width 400, item width 100, left inset 20 and right inset 0 give (300 + 20) / 2
        // = 160.
        int leadingX = ((this.layoutWidth - this.centeredItem.width) + this.insets.getLeft(this.measureContext, this.measureContext.getLayoutDirection()) - this.insets.getRight(this.measureContext, this.measureContext.getLayoutDirection())) / 2;
        // The item's top sits verticalPadding above the bottom of the total height.
        PlacementScope.place(layout, this.centeredItem, leadingX, this.totalHeight - this.verticalPadding);
        // Subtracting the item's own height makes its bottom edge meet the bottom of the layout.
        PlacementScope.place(layout, this.bottomItem, 0, this.totalHeight - this.bottomItem.height);
        HorizontalPosition anchor = this.anchor;
        // anchoredItem and anchoredOffset are read only when anchor is non-null, and
        // anchoredOffset is unboxed here, so it must be set whenever anchor is.
        if (anchor != null) {
            PlacementScope.place(layout, this.anchoredItem, anchor.x, this.totalHeight - this.anchoredOffset);
        }
        return Unit.INSTANCE;
    }
}
