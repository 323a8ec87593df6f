/*
 * Positions a context menu at a fixed offset from an anchor, converting that point into whatever
 * coordinates the caller asks about. positionIn reads the anchor's currently placed coordinates.
 * boundsIn builds its bounds from the same point through RectMath.fromOffset.
 */
package unnamed;

public final class ContextMenuPosition implements PopupPositioner {
    public final AnchorHolder anchorState;
    public final long offset;

    public ContextMenuPosition(AnchorHolder anchorState, long offset) {
        this.anchorState = anchorState;
        this.offset = offset;
    }

    @Override
    public final long positionIn(Coordinates coordinates) {
        Coordinates anchorCoordinates = (Coordinates) this.anchorState.placedCoordinates.getValue();
        if (anchorCoordinates != null) {
            return coordinates.localPositionOf(anchorCoordinates, this.offset);
        }
        // An anchor that has not been placed yet has no coordinates to measure from, so the call
        // goes to the illegal-state helper.
        InlineClassHelperKt.throwIllegalStateException("Tried to open context menu before the anchor was placed.");
        ErrorReporter.throwUnreachable();
        return 0L;
    }

    @Override
    public final Bounds boundsIn(Coordinates coordinates) {
        return RectMath.fromOffset(positionIn(coordinates), 0L);
    }

    @Override
    public final Anchor anchor() {
        return Anchors.of(this.anchorState);
    }
}
