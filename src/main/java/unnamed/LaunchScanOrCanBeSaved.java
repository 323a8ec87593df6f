/*
 * Holds either a result launcher or a saveable-state holder in one field, and kind decides which
 * cast and behaviour invoke uses.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import java.io.Serializable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Merged lambdas. kind 15: the scanner's start IntentSender goes to the launcher. kind 21: the
 * saveable-state holder's canBeSaved: true without a parent registry, else only values a Bundle
 * can hold.
 */
public final class LaunchScanOrCanBeSaved implements Function1<Object, Object> {
    private final int kind;
    private final Object owner;

    public LaunchScanOrCanBeSaved(int kind, ManagedActivityResultLauncher launcher) {
        this.kind = kind;
        this.owner = launcher;
    }

    public LaunchScanOrCanBeSaved(int kind, BundleSavedState holder) {
        this.kind = kind;
        this.owner = holder;
    }

    @Override
    public Object invoke(Object arg) {
        // Every kind other than 21 is handled as a launch. The check returns a boxed Boolean
        // rather than Unit.
        if (kind == 21) {
            return ((BundleSavedState) owner).registry == null || canBeSavedToBundle(arg);
        }
        ((ManagedActivityResultLauncher) owner).launch(new IntentSenderRequest((android.content.IntentSender) arg, null));
        return Unit.INSTANCE;
    }

    private static boolean canBeSavedToBundle(Object value) {
        // A MutableState is unwrapped, and nested states are unwrapped again, so it is judged by
        // the value innermost. null counts as saveable.
        if (value instanceof MutableState) {
            return canBeSavedToBundle(((MutableState) value).getValue());
        }
        return value == null || value instanceof Serializable || value instanceof Parcelable
                || value instanceof String || value instanceof SparseArray || value instanceof Binder
                || value instanceof Size || value instanceof SizeF;
    }
}
