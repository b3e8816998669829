/*
 * Launches main through App before each test and plays it the way a user would: clicking level and
 * answer buttons, dispatching touches to the window, pressing back and pausing. Helpers find the
 * right answer from button tags, read pixels from the target canvas and button backgrounds, and
 * detect vibrations from the shadow vibrator.
 */
package ro.jalranex.feelme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The game's jobs, driven as a user drives main: clicks, touches on the surface, the back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h920dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppJobsTest {
    /**
     * All three are set again by start before every test; w and h are the activity's size in
     * pixels, used to aim touches and to read pixels.
     */
    ActivityController<main> controller;
    main m;
    int w, h;

    @Before
    public void start() throws Exception {
        controller = App.launch();
        m = controller.get();
        w = m._activity.getWidth();
        h = m._activity.getHeight();
    }

    /**
     * Clicks the level button for a stage, then lets 50 ms pass so the round it starts gets drawn.
     */
    void play(int stage) {
        m._btn[stage].getObject().performClick();
        App.idle(50);
    }

    /**
     * The right answer is the button whose tag equals its own 1-based position.
     */
    Button right() {
        Button[] b = { m._button1.getObject(), m._button2.getObject(), m._button3.getObject(), m._button4.getObject() };
        for (int i = 0; i < 4; i++)
            if (Integer.valueOf(i + 1).equals(b[i].getTag()))
                return b[i];
        throw new AssertionError("no right answer");
    }

    Button wrong() {
        return right() == m._button1.getObject() ? m._button2.getObject() : m._button1.getObject();
    }

    int targetPixel(int x, int y) {
        return m._c.getBitmap().GetPixel(x, y);
    }

    /**
     * Returns the colour at the centre of a button's background; the cast requires that background
     * to be a BitmapDrawable.
     */
    static int centre(Button b) {
        android.graphics.Bitmap bmp = ((android.graphics.drawable.BitmapDrawable) b.getBackground()).getBitmap();
        return bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
    }

    /**
     * Sends a down and an up at the same point to the decor view, as a tap. A change in the shadow
     * vibrator's recorded milliseconds counts as a vibration, and the new value is returned;
     * otherwise it returns 0.
     */
    long touch(int x, int y) {
        Vibrator v = (Vibrator) m.getSystemService(Context.VIBRATOR_SERVICE);
        long before = shadowOf(v).getMilliseconds();
        long t = SystemClock.uptimeMillis();
        m.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        m.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        long after = shadowOf(v).getMilliseconds();
        return after == before ? 0 : after;
    }

    @Test
    public void playPictureStageDrawsTheTargetFramedWithTheRightAnswerAmongTheButtons() {
        play(0);
        // Starting a stage puts the levels panel's left edge at w, off the right side of the
        // screen.
        assertEquals(w, m._pnl_levels.getLeft());
        int target = targetPixel(w / 2, h / 2);
        assertNotEquals(Colors.White, target);
        // The screen centre shows the target, which is not white; only the right answer's
        // background shares its colour.
        assertEquals(target, centre(right()));
        assertNotEquals(target, centre(wrong()));
        assertEquals(Colors.Red, targetPixel(1, h / 2));
        assertEquals(0, m._btn_hand.getLeft());
        assertNotNull(m._btn_hand.getObject().getAnimation());
    }

    @Test
    public void touchVibratesOnlyOverTheTarget() {
        play(0);
        // No vibration comes 20 pixels above the band that starts at h/2 − w/2, or on the red
        // frame at x = 1; the centre gives a 100 ms vibration.
        assertEquals(0, touch(w / 2, h / 2 - w / 2 - 20));
        assertEquals(0, touch(1, h / 2));
        assertEquals(100, touch(w / 2, h / 2));
    }

    @Test
    public void rightAnswerScoresAndStartsTheNextRoundWrongOneNeverGoesBelowZero() {
        play(0);
        wrong().performClick();
        assertEquals("-1", ShadowToast.getTextOfLatestToast());
        // After a wrong answer the score label stays at 0 instead of going negative.
        assertEquals("0", m._lbl_task.getObject().getText().toString());
        int level = main._level;
        // the media player of this host knows the length of any sound it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The last exception is cleared so that the check below sees only an exception raised by
        // the right answer's click.
        main.processBA.setLastException(null);
        right().performClick();
        assertNull(main.processBA.getLastException());
        assertEquals("+1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", m._lbl_task.getObject().getText().toString());
        // After 2.5 s the next round has started: the mask panel's left is w and the level has
        // moved on by one.
        App.idle(2500);
        assertEquals(w, m._pnl_mask.getLeft());
        assertEquals(level + 1, main._level);
    }

    @Test
    public void nextButtonStartsANewRoundAndMovesTheLevelOn() {
        play(0);
        int level = main._level;
        m._btn_right.getObject().performClick();
        assertEquals(level + 1, main._level);
        assertEquals(String.valueOf(level + 1), main._token);
    }

    @Test
    public void letterAndFlagStagesDrawTheirTargets() {
        play(1);
        assertTrue(main._token.matches("[A-Z]"));
        String letters = "" + m._button1.getObject().getTag() + m._button2.getObject().getTag()
                + m._button3.getObject().getTag() + m._button4.getObject().getTag();
        // The four tags joined give a single digit, so one button holds the right answer's tag and
        // the others' tags print as empty.
        assertTrue(letters.matches("[1-4]"));
        int x = 0, y = h / 2 - w / 2;
        // Scans row by row from y = h/2 − w/2 for the first pixel in the theme colour; touching
        // that pixel must then vibrate.
        while (targetPixel(x, y) != main._tema)
            if (++x == w) {
                x = 0;
                y++;
            }
        assertEquals(100, touch(x, y));
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        App.idle(20);
        play(2);
        int target = targetPixel(w / 2, h / 2);
        assertEquals(target, centre(right()));
    }

    @Test
    public void vibrationStagePlaysItsPatternToTheEnd() {
        main._score[3] = 3;
        play(3);
        // Starting the vibration stage raises its score from 3 to 4; once 5.6 s have passed, the
        // score reads 0 and the last vibration lasted 100 ms.
        assertEquals(4, main._score[3]);
        App.idle(5600);
        assertEquals(0, main._score[3]);
        assertEquals(100, shadowOf((Vibrator) m.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void backKeyReturnsToTheListThenFinishes() {
        play(0);
        right().performClick();
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        App.idle(20);
        // The first back during a round returns to the list, where there are four cards and the
        // first card shows the new score of 1; a second back finishes the activity.
        assertEquals(-w, m._pnl_levels.getLeft());
        assertEquals(4, m._scrol_levels.getPanel().getObject().getChildCount());
        assertEquals(1, card(0).getProgress());
        assertFalse(m.isFinishing());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        App.idle(20);
        assertTrue(m.isFinishing());
    }

    @Test
    public void scoresAreWrittenOnPauseAndReadAtTheNextStart() throws Exception {
        play(0);
        right().performClick();
        // The full pause, stop and destroy sequence runs before the files are read, and by then
        // the scores and the level have been written.
        controller.pause().stop().destroy();
        String dir = BA.applicationContext.getFilesDir().toString();
        assertEquals("1", read(dir, "score0.txt"));
        assertEquals("0", read(dir, "score1.txt"));
        assertTrue(new File(dir, "level.txt").exists());
        // start launches main again with its process statics reset, and the label and the first
        // card still show the saved score.
        start();
        assertEquals("1", m._lbl_task.getObject().getText().toString());
        assertEquals(1, card(0).getProgress());
    }

    NumberProgressBar card(int i) {
        // The second child of each card panel is its progress bar.
        android.view.ViewGroup panel = (android.view.ViewGroup) m._scrol_levels.getPanel().getObject().getChildAt(i);
        return (NumberProgressBar) panel.getChildAt(1);
    }

    static String read(String dir, String name) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(new File(dir, name).toPath()));
    }

    /** Answers the dialog about to show; asynchronous, so that no pending frame holds the answer back. */
    void answerNextDialog(final int button) {
        // Queued on BA.handler before the click that opens the dialog, so it runs once that dialog
        // is the latest one.
        Message msg = Message.obtain(BA.handler, new Runnable() {
            public void run() {
                ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
                // the user's answer takes a moment: the frame that lays the dialog out comes
                ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            }
        });
        msg.setAsynchronous(true);
        BA.handler.sendMessage(msg);
    }

    @Test
    public void menuSlidesAndItsButtonsWork() throws Exception {
        m._btn_menu.getObject().performClick();
        // The menu is given 700 ms to slide in, after which the levels panel's left is 0.
        App.idle(700);
        assertEquals(0, m._pnl_levels.getLeft());

        m._btn_rate.getObject().performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals("market://details?id=ro.jalranex.feelme", i.getDataString());
        assertTrue(new File(BA.applicationContext.getFilesDir(), "rated.txt").exists());

        m._btn_share.getObject().performClick();
        i = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ro.jalranex.feelme",
                ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        m._btn_dunken.getObject().performClick();
        assertEquals("market://search?q=pub: Example Studio", shadowOf(m).getNextStartedActivity().getDataString());

        main._score[0] = 7;
        answerNextDialog(DialogInterface.BUTTON_NEGATIVE);
        m._btn_reset.getObject().performClick();
        // Answering no keeps the score; answering yes zeroes it, deletes score0.txt and writes
        // level 0.
        assertEquals(7, main._score[0]);
        answerNextDialog(DialogInterface.BUTTON_POSITIVE);
        m._btn_reset.getObject().performClick();
        assertEquals(0, main._score[0]);
        assertFalse(new File(BA.applicationContext.getFilesDir(), "score0.txt").exists());
        assertEquals("0", read(BA.applicationContext.getFilesDir().toString(), "level.txt"));

        m._btn_menu.getObject().performClick();
        assertEquals(-w, m._pnl_levels.getLeft());
    }
}
