// Stand-in for the B4A runtime: the app has no Starter service, so the activity starts at once.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        /** True: no Starter service runs first, so the caller goes on with its own start. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable onStart, boolean b) {
            return true;
        }
    }
}
