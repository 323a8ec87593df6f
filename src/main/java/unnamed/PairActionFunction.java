/*
 * Two-argument function that renders a stored action with a stored draft, taking a Composer and an
 * Integer as arguments. Both kind branches do the same thing: the second argument is checked as an
 * Integer and its value is not used, then render gets the draft, the composer and flags from
 * ChangedFlags.update(7). The third constructor argument is ignored.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PairActionFunction implements Function2<Object, Object, Object> {
    public final int kind;
    public final ComposableAction action;
    public final Function0 draft;

    public PairActionFunction(ComposableAction action, Function0 draft, int ignored, int kind) {
        this.kind = kind;
        this.action = action;
        this.draft = draft;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Any kind other than 0 falls to the default branch, which has the same body.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                this.action.render(this.draft, composer, ChangedFlags.update(7));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) p0;
                ((Integer) p1).getClass();
                this.action.render(this.draft, composer2, ChangedFlags.update(7));
                return Unit.INSTANCE;
        }
    }
}
