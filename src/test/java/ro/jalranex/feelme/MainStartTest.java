/*
 * Launches main, lets 1.5 s pass, saves the window to target/start.png, then checks the texts
 * visible on screen and where the levels and intro panels have ended up.
 */
package ro.jalranex.feelme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: launches main, lets the intro run out, saves the screen and prints its texts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h920dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainStartTest {
    @Test
    public void startShowsTheLevelsMenu() throws Exception {
        main m = App.launch().get();
        View root = m.getWindow().getDecorView();
        // The screenshot is written under target, which may not exist yet.
        new java.io.File("target").mkdirs();
        App.screenshot(root, "target/start.png");
        List<String> texts = App.textsOnScreen(root);
        System.out.println("Texts on screen: " + texts);
        assertTrue(texts.contains("Touch and find"));
        assertTrue(texts.contains("\uf0a1 More apps"));
        for (int i = 1; i <= 4; i++)
            assertTrue(texts.contains("Level " + i));
        // After the intro both panels are a full width off screen: levels to the left and intro to
        // the right.
        assertEquals(-m._activity.getWidth(), m._pnl_levels.getLeft());
        assertEquals(m._activity.getWidth(), m._pnlintro.getLeft());
    }
}
