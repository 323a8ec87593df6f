package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

/**
 * Visitor called for each node in a traversal over insets nodes. Kind 0 pushes the owner's
 * combined insets down: a visited node whose inherited value differs takes the new value and gets
 * onInsetsChanged, and its subtree is skipped. Any other kind copies the visited node's combined
 * insets into owner.inherited and returns FALSE.
 */
public final class TraversalNodeVisitor implements Function1<Object, Object> {
    public final int kind;
    public final InsetsNode node;

    public TraversalNodeVisitor(InsetsNode node, int kind) {
        this.kind = kind;
        this.node = node;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        TraversableNode visited = (TraversableNode) obj;
        InsetsNode owner = this.node;
        switch (kind) {
            case 0:
                ((InsetsNode) visited).getClass();
                Insets combined = owner.combined;
                // Comparing first avoids calling onInsetsChanged when the value is unchanged.
                if (!Intrinsics.areEqual(((InsetsNode) visited).inherited, combined)) {
                    ((InsetsNode) visited).inherited = combined;
                    ((InsetsNode) visited).onInsetsChanged();
                }
                // Traversal goes on past this node without entering its children.
                return TraversalAction.SkipSubtreeAndContinueTraversal;
            default:
                ((InsetsNode) visited).getClass();
                owner.inherited = ((InsetsNode) visited).combined;
                return Boolean.FALSE;
        }
    }
}
