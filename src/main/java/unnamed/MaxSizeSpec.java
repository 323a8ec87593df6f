/*
 * Modifier element with no fields that puts a size-mode node into Max mode, both when a node is
 * created and when an existing one is updated, so all instances are equal and hash alike.
 */
package unnamed;

final class MaxSizeSpec extends ModifierElement {
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Any other MaxSizeSpec counts as equal, since there is no state to compare.
        return (other instanceof MaxSizeSpec ? (MaxSizeSpec) other : null) != null;
    }

    @Override
    public final ModifierNode newConfig() {
        SizeModeNode node = new SizeModeNode();
        node.mode = SizeMode.Max;
        node.enabled = true;

        return node;
    }

    @Override
    public final void applyConfig(ModifierNode config) {
        // The cast throws ClassCastException if the node was not made by newConfig.
        SizeModeNode node = (SizeModeNode) config;
        node.mode = SizeMode.Max;
        node.enabled = true;
    }

    @Override
    public final int hashCode() {
        // Constant hash built from Max and the true enabled flag, in line with equals treating all
        // instances as one.
        return Boolean.hashCode(true) + ((SizeMode.Max.hashCode() * 31));
    }

    public MaxSizeSpec() {}
}
