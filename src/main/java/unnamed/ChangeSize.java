/*
 * Immutable holder for an alignment, a size function and an animation spec, with value equality,
 * hashing and a printed form over the three; its clip setting is fixed at true and is not stored
 * in a field.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class ChangeSize {
    public final ContentAlignment alignment;
    public final SizeAnimation animationSpec;
    public final Function1 size;

    public ChangeSize(ContentAlignment alignment, Function1 size, SizeAnimation animationSpec) {
        this.alignment = alignment;
        this.size = size;
        this.animationSpec = animationSpec;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ChangeSize) {
            ChangeSize changeSize = (ChangeSize) obj;
            // alignment and size are compared with equals, and animationSpec with
            // Intrinsics.areEqual, which also treats two nulls as equal.
            if (this.alignment.equals(changeSize.alignment) && this.size.equals(changeSize.size) && Intrinsics.areEqual(this.animationSpec, changeSize.animationSpec)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.alignment.hashCode() * 31;
        int hashCode2 = this.size.hashCode();
        int i = (hashCode + hashCode2) * 31;
        int hashCode3 = this.animationSpec.hashCode();
        // The final term stands for the fixed clip value; Boolean.hashCode(true) is 1231, giving
        // ((alignment*31 + size)*31 + animationSpec)*31 + 1231.
        return Boolean.hashCode(true) + ((i + hashCode3) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ChangeSize(alignment=");
        sb.append(this.alignment);
        sb.append(", size=");
        sb.append(this.size);
        sb.append(", animationSpec=");
        sb.append(this.animationSpec);
        // clip is always printed as true because it is a constant, not a field.
        sb.append(", clip=true)");
        return sb.toString();
    }
}
