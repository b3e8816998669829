// Stand-in for the B4A runtime: the modal message box that Common.Msgbox and Msgbox2 show.
package anywheresoftware.b4a;

import android.app.AlertDialog;

public class Msgbox {
    public static boolean isDismissing = false;
    public static AlertDialog visible;

    /** Closes the message box that is showing, as the activity does when it pauses. */
    public static void dismiss(boolean closeAll) {
        if (visible != null) {
            isDismissing = true;
            visible.dismiss();
            visible = null;
        }
    }
}
