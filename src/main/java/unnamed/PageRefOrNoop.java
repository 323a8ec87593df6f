package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Merged one-argument lambdas. 3 turns a PDF object number into its reference, "5 0 R", for the page tree's
 * /Kids; 28 does nothing (a default callback).
 */
public final class PageRefOrNoop implements Function1<Object, Object> {
    public final int kind;

    public PageRefOrNoop(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 3:
                return ((Number) obj).intValue() + " 0 R";
            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
