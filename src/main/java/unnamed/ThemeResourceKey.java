package unnamed;

import android.content.res.Resources;
import kotlin.jvm.internal.Intrinsics;

/**
 * Key pairing a theme with a resource id. equals needs both to match, comparing the theme with
 * areEqual and the id by value. hashCode is the id's hash plus 31 times the theme's hash, which
 * agrees with equals.
 */
public final class ThemeResourceKey {
    public final Resources.Theme theme;
    public final int id;

    public ThemeResourceKey(Resources.Theme theme, int id) {
        this.theme = theme;
        this.id = id;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThemeResourceKey)) {
            return false;
        }
        ThemeResourceKey themeResourceKey = (ThemeResourceKey) other;
        if (!Intrinsics.areEqual(this.theme, themeResourceKey.theme) || this.id != themeResourceKey.id) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // theme must be non-null here, or hashCode throws NullPointerException, while equals
        // accepts null through areEqual.
        return Integer.hashCode(this.id) + (this.theme.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("Key(theme=");
        builder.append(this.theme);
        builder.append(", id=");
        return OutlinedHelpers.appendClosing(builder, this.id, ')');
    }
}
