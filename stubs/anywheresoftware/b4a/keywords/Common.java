// Stand-in for the B4A runtime's Common keywords: the built-in functions of B4A code, working on the
// Android API (message loop, dialogs, toasts, intents, random numbers, bitmaps).
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static float Density = 1f;
    public static final Colors Colors = null;
    public static final Gravity Gravity = null;
    public static final KeyCodes KeyCodes = null;
    public static final DialogResponse DialogResponse = null;
    public static final TypefaceWrapper Typeface = null;
    public static final File File = null;
    private static final Random random = new Random();

    public interface DesignerCustomView {
        void _initialize(BA ba, Object activityClass, String EventName);

        void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props);
    }

    public static int DipToCurrent(int length) {
        return (int) (length * Density);
    }

    public static int PerXToCurrent(float percentage, BA ba) {
        return (int) (percentage / 100 * ba.vg.getLayoutParams().width);
    }

    public static int PerYToCurrent(float percentage, BA ba) {
        return (int) (percentage / 100 * ba.vg.getLayoutParams().height);
    }

    /** A random integer from min (included) to max (excluded). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static Object Sender(BA ba) {
        return ba.getSender();
    }

    public static Object LastException(BA ba) {
        return ba.getLastException();
    }

    public static void LogImpl(String line, String message, int color) {
        Log.i("B4A", message);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * This stub takes only an Intent, while B4A's StartActivity also accepts an activity module or
     * its name as a string.
     */
    public static void StartActivity(BA ba, Object intent) {
        ba.sharedProcessBA.activityBA.get().activity.startActivity((Intent) intent);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String fileName, int maxWidth, int maxHeight)
            throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.InitializeSample(dir, fileName, maxWidth, maxHeight);
        return b;
    }

    /** Resumes the sub after the delay, from the message loop. */
    public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    rs.resume(ba, null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, ms);
    }

    /** Runs the messages of the main loop that are due now; never waits for later ones. */
    public static void DoEvents() {
        if (Looper.myLooper() != Looper.getMainLooper())
            return;
        try {
            MessageQueue queue = Looper.myQueue();
            Field messages = MessageQueue.class.getDeclaredField("mMessages");
            Field next = Message.class.getDeclaredField("next");
            Method nextMessage = MessageQueue.class.getDeclaredMethod("next");
            messages.setAccessible(true);
            next.setAccessible(true);
            nextMessage.setAccessible(true);
            while (true) {
                synchronized (queue) {
                    Message m = (Message) messages.get(queue);
                    if (m != null && m.getTarget() == null) {
                        while (m != null && !m.isAsynchronous())
                            m = (Message) next.get(m);
                    }
                    if (m == null || m.getWhen() > SystemClock.uptimeMillis())
                        return;
                }
                Message msg = (Message) nextMessage.invoke(queue);
                msg.getTarget().dispatchMessage(msg);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    /** Shows a modal dialog and runs the message loop until one of its buttons is pressed. */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon, BA ba) {
        final int[] result = { DialogResponse.CANCEL };
        final boolean[] done = { false };
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result[0] = which;
                done[0] = true;
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message)
                .setCancelable(false);
        if (positive.length() > 0)
            b.setPositiveButton(positive, listener);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, listener);
        if (negative.length() > 0)
            b.setNegativeButton(negative, listener);
        if (icon != null)
            b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
        AlertDialog dialog = b.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                done[0] = true;
            }
        });
        Msgbox.isDismissing = false;
        Msgbox.visible = dialog;
        dialog.show();
        while (!done[0])
            DoEvents();
        Msgbox.visible = null;
        return result[0];
    }
}
