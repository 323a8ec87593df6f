/*
 * Forwards scroll deltas to a state's onDelta and records the direction of the returned value in
 * its two flags.
 */
package unnamed;

public final class FloatTransform implements DeltaHandler {
    public final DeltaScrollState delegate;

    public FloatTransform(DeltaScrollState delegate) {
        this.delegate = delegate;
    }

    @Override
    public final float transform(float f) {
        // NaN returns 0 without calling onDelta or touching the flags; a result of 0 clears both
        // flags.
        if (Float.isNaN(f)) return 0f;
        DeltaScrollState delegate = this.delegate;
        float floatValue = ((Number) delegate.onDelta.invoke(Float.valueOf(f))).floatValue();
        delegate.canScrollForward.setValue(floatValue > 0.0f);
        delegate.canScrollBackward.setValue(floatValue < 0.0f);
        return floatValue;
    }
}
