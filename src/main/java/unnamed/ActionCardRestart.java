/*
 * Re-runs ScanScreenKt.ActionCard with the icon, title, subtitle, click handler and change bits it
 * captured, using the composer given as its first argument. The second argument is ignored, and
 * the result is always Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Restart block of ScanScreenKt.ActionCard. */
public final class ActionCardRestart implements Function2<Object, Object, Object> {
    private final Painter icon;
    private final String title;
    private final String subtitle;
    private final Function0 onClick;
    private final int changed;

    public ActionCardRestart(Painter icon, String title, String subtitle, Function0 onClick, int changed) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        // The stored bits are ORed with 1 before ChangedFlags.update, so a restart passes the
        // original flags plus that low bit.
        ScanScreenKt.ActionCard(icon, title, subtitle, onClick, (Composer) composer, ChangedFlags.update(changed | 1));
        return Unit.INSTANCE;
    }
}
