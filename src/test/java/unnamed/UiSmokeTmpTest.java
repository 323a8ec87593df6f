package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiSmokeTmpTest {
    @Test
    public void home() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.idle();
        System.out.println("S1>>\n" + Screen.text(a) + "<<");
        Screen.click(a, "PDF Pro");
        System.out.println("S2 licence>>\n" + Screen.text(a) + "<<");
        EditText et = findEdit(a.getWindow().getDecorView());
        et.setText("tok123"); Screen.idle();
        EditText et2 = findEdit(a.getWindow().getDecorView());
        System.out.println("edit same: " + (et == et2) + " text=" + et2.getText());
        Screen.click(a, "Close");
        System.out.println("S2b after close>>\n" + Screen.text(a) + "<<");
        Screen.click(a, "PDF Pro");
        a.onBackPressed(); Screen.idle();
        System.out.println("S3 after back>>\n" + Screen.text(a) + "<<");
        Screen.click(a, "Your PDFs");
        System.out.println("S4 list>>\n" + Screen.text(a) + "<<");
        dump(a.getWindow().getDecorView(), "");
        a.onBackPressed(); Screen.idle();
        Screen.click(a, "Signature");
        System.out.println("S5 sign>>\n" + Screen.text(a) + "<<");
        View canvas = findCanvas(a.getWindow().getDecorView());
        System.out.println("canvas " + canvas);
        if (canvas != null) {
            long t = SystemClock.uptimeMillis();
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 50, 0));
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 60, 0));
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 80, 60, 0));
            Screen.idle();
            System.out.println("canvas same after touch: " + (findCanvas(a.getWindow().getDecorView()) == canvas));
            Screen.click(a, "Save");
            System.out.println("S6 saved>>\n" + Screen.text(a) + "<<");
        }
    }

    static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { EditText r = findEdit(g.getChildAt(i)); if (r != null) return r; }
        }
        return null;
    }

    static View findCanvas(View v) {
        if (v instanceof UiCanvasView) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { View r = findCanvas(g.getChildAt(i)); if (r != null) return r; }
        }
        return null;
    }

    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + t + (v.isClickable() ? " [click]" : "") + (v.getContentDescription() != null ? " {" + v.getContentDescription() + "}" : "") + (v.getVisibility() != 0 ? " GONE" : ""));
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }
}
