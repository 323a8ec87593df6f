/*
 * Drives a Robolectric activity from tests by walking its view tree, reading it and clicking it as
 * a user would. Text and content descriptions are gathered into one string, views are found by
 * exact label, and clicks go to the nearest clickable view. After each click the main looper is
 * pumped so that posted work runs. Every walk drops an invisible view together with its whole
 * subtree. waitWhile polls a condition between idles until a wall-clock deadline, leaving the
 * caller to assert the outcome.
 */
package unnamed;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Reads and clicks what the activity shows, as a user would. */
final class Screen {
    private Screen() {
    }

    /**
     * Twenty passes rather than one, so work that idling itself posts also runs; anything still
     * queued after twenty passes stays queued.
     */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles the main looper until busy answers false, for up to 30 s of background work. */
    static void waitWhile(java.util.function.BooleanSupplier busy) throws InterruptedException {
        // The deadline is wall-clock because background threads keep running while the looper is
        // paused; after 30 s the loop just stops and the caller's own assertion reports the
        // failure.
        long end = System.currentTimeMillis() + 30_000;
        idle();
        while (busy.getAsBoolean() && System.currentTimeMillis() < end) {
            // The sleep gives background threads time to post their results before the next idle
            // drains them.
            Thread.sleep(20);
            idle();
        }
    }

    /** True while a progress indicator shows. */
    static boolean busy(Activity activity) {
        return busy(activity.getWindow().getDecorView());
    }

    private static boolean busy(View view) {
        // Returning here skips the children, so a ProgressBar inside a hidden parent doesn't count
        // as busy.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof android.widget.ProgressBar) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (busy(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Every text on the screen, in view order, one per line. */
    static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty TextView falls through to its content description, so a TextView reading "Save"
        // gives "Save\n" and an icon described "More" gives "[More]\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view.getContentDescription() != null) {
            out.append('[').append(view.getContentDescription()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The visible views whose text or content description is exactly label. */
    static List<View> find(Activity activity, String label) {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), label, found);
        return found;
    }

    private static void find(View view, String label, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // Matching is exact, so "Scan" won't match "Scan to PDF"; a view whose text and
        // description both equal the label is still added only once.
        if ((text != null && label.contentEquals(text)) || (view.getContentDescription() != null && label.contentEquals(view.getContentDescription()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), label, found);
            }
        }
    }

    /** Clicks the last shown view labelled label (dialogs lie above the content), then idles. */
    static void click(Activity activity, String label) {
        List<View> found = find(activity, label);
        if (found.isEmpty()) {
            throw new AssertionError("No \"" + label + "\" on the screen:\n" + text(activity));
        }
        View view = found.get(found.size() - 1);
        // Labels often sit on a non-clickable child, so the walk climbs to the first clickable
        // ancestor; if there is none, it stops at the root view, whose parent is not a View, and
        // clicks that.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }
}
