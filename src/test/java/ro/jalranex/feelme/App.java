package ro.jalranex.feelme;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** Starts main as the system launches it and moves the paused main looper's clock. */
public final class App {
    private App() {
    }

    /** Main keeps process state in statics; Robolectric keeps classes between tests, so a new process starts clean. */
    public static void newProcess() throws Exception {
        main.processBA = null;
        main.mostCurrent = null;
        main.previousOne = null;
        main.isFirst = true;
        main.afterFirstLayout = false;
        // processGlobalsRun is private, so it is reset by reflection.
        Field f = main.class.getDeclaredField("processGlobalsRun");
        f.setAccessible(true);
        f.setBoolean(null, false);
    }

    public static ActivityController<main> launch() throws Exception {
        newProcess();
        // frames come when the clock is moved, as on a device, not on every invalidate
        ShadowChoreographer.setPaused(true);
        ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
        // 1.5 s of clock after setup; MainStartTest expects the intro to have run out by then.
        idle(1500);
        return c;
    }

    /** Moves the clock in 10 ms steps, so that timers and frames come one after another as on a device. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    public static Bitmap screenshot(View root, String path) throws Exception {
        // The root must already be laid out: Bitmap.createBitmap throws for a width or height of
        // 0.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return b;
    }

    /** The texts of the TextViews that are at least partly on the screen. */
    public static List<String> textsOnScreen(View v, List<String> out) {
        // A view that is not visible hides its whole subtree, so none of its texts count.
        if (v.getVisibility() != View.VISIBLE)
            return out;
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        View root = v.getRootView();
        // Overlap with the root's bounds, so a view only partly on screen still counts.
        boolean on = xy[0] < root.getWidth() && xy[0] + v.getWidth() > 0 && xy[1] < root.getHeight()
                && xy[1] + v.getHeight() > 0;
        if (!on)
            return out;
        // Empty texts are left out of the list.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                textsOnScreen(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    public static List<String> textsOnScreen(View root) {
        return textsOnScreen(root, new ArrayList<String>());
    }
}
