/*
 * Value type holding one float size. equals compares sizes with DpMath.equal instead of ==, and
 * the other four comparisons and hash inputs are constant zeros, so size is the only thing that
 * tells two instances apart.
 */
package unnamed;

public final class CornerSize {
    public final float size;

    public CornerSize(float size) {
        this.size = size;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof CornerSize)) {
            return false;
        }
        CornerSize cornerSize = (CornerSize) obj;
        if (!DpMath.equal(0.0f, 0.0f) || !DpMath.equal(0.0f, 0.0f) || !DpMath.equal(0.0f, 0.0f) || !DpMath.equal(this.size, cornerSize.size) || !DpMath.equal(0.0f, 0.0f)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The size is folded in with OutlinedHelpers.mixFloatHash between zero terms, multiplying
        // by 31 at each step.
        return Float.hashCode(0.0f) + OutlinedHelpers.mixFloatHash(this.size, OutlinedHelpers.mixFloatHash(0.0f, OutlinedHelpers.mixFloatHash(0.0f, Float.hashCode(0.0f) * 31, 31), 31), 31);
    }
}
