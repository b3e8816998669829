/*
 * Builds a NumberProgressBarWrapper from a designer base panel under Robolectric: the bar replaces
 * the panel in the same BALayout slot, keeps its top and width, and then accepts property setters.
 */
package de.torviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;

import com.daimajia.numberprogressbar.NumberProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example of the designer's part: an activity holds the designer's base panel; the library is
 * then given _initialize and DesignerCreateView, and the bar takes the panel's place.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberProgressBarDesignerTest {
    @Test
    public void designerCreatesTheBarWhereTheBasePanelWas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BALayout layout = new BALayout(activity);
        activity.setContentView(layout);
        BA ba = new BA(activity, layout, null, "ro.jalranex.feelme", "designer");
        PanelWrapper base = new PanelWrapper();
        base.Initialize(ba, "");
        // The base panel sits at left 10 and top 20, and is 200 wide and 40 high; these are the
        // values the bar must inherit.
        layout.addView(base.getObject(), new BALayout.LayoutParams(10, 20, 200, 40));

        NumberProgressBarWrapper bar = new NumberProgressBarWrapper();
        bar._initialize(ba, null, "Bar");
        bar.DesignerCreateView(base, null, null);
        bar.setMax(50);
        bar.setProgress(20);
        bar.setSuffix(" pts");
        // Moving the bar after creation shows that setLeft acts on the new view: left becomes 30
        // while top stays 20.
        bar.setLeft(30);

        // The base panel no longer has a parent, and the bar now occupies child index 0 of the
        // layout.
        assertNull(base.getObject().getParent());
        NumberProgressBar view = (NumberProgressBar) layout.getChildAt(0);
        BALayout.LayoutParams lp = (BALayout.LayoutParams) view.getLayoutParams();
        System.out.println("NumberProgressBar at " + lp.left + "," + lp.top + " size " + lp.width + "x" + lp.height
                + ", progress " + view.getProgress() + "/" + view.getMax() + view.getSuffix());
        assertEquals(30, lp.left);
        assertEquals(20, bar.getTop());
        assertEquals(200, lp.width);
        assertEquals(20, bar.getProgress());
    }
}
