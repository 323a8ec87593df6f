package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Merged one-argument lambdas. 3 turns a PDF object number into its reference, "5 0 R", for the page tree's
 * /Kids; 28 does nothing (a default callback).
 */
public final class PageRefOrNoop implements Function1<Object, Object> {
    public final int a;

    public PageRefOrNoop(int a) {
        this.a = a;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 3:
                return ((Number) obj).intValue() + " 0 R";
            default:
                return kotlin.Unit.INSTANCE;
        }
    }

    public final Object g(Object obj) {
        return invoke(obj);
    }
}
