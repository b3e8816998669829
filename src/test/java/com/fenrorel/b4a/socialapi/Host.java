package com.fenrorel.b4a.socialapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The host's part, as a B4A activity does it: a process BA that knows this module's subs, an
 * activity BA, and activity results handed to the process BA. The subs record the events.
 */
public class Host extends Activity {
    /**
     * Static, because the event subs are static. start() clears it.
     */
    public static final List<String> events = new ArrayList<String>();
    public static BA processBA;
    public BA activityBA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BALayout layout = new BALayout(this);
        setContentView(layout);
        processBA = new BA(getApplicationContext(), null, null, getPackageName(), Host.class.getName());
        // loadHtSubs lets the runtime find the _sa_* and _plus_* subs of this class by name.
        processBA.loadHtSubs(Host.class);
        activityBA = new BA(this, layout, processBA, getPackageName(), Host.class.getName());
        // The process BA gets the activity BA through a weak reference and is marked not paused,
        // as for a running B4A activity.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        processBA.setActivityPaused(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the process BA, which is where the providers receive their
        // login results.
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    public static Host start() {
        events.clear();
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work finish and runs what it posts back. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up to 500 tries of 10 ms, about 5 s. It returns quietly on timeout, so the
        // caller's asserts report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static void record(String name, Object provider) {
        events.add(name);
        System.out.println("event " + name + " from " + ((BaseProvider) provider).Type());
    }

    public static String _sa_connected(Object p) {
        record("connected", p);
        // Subs return "" as B4A subs do.
        return "";
    }

    public static String _sa_disconnected(Object p) {
        record("disconnected", p);
        return "";
    }

    public static String _sa_failed(Object p) {
        record("failed", p);
        return "";
    }

    /** Runs inside the next Event sub, as an app's sub would. */
    public static Runnable onEvent;

    /** Calls Retry inside the next Event raised while the provider is busy, once. */
    static void retryOnceWhileBusy(final BaseProvider p) {
        final boolean[] once = { false };
        onEvent = () -> {
            // The once flag stops the Retry's own event from calling Retry again.
            if (p.getBusy() && !once[0]) {
                once[0] = true;
                p.Retry();
            }
        };
    }

    public static String _sa_event(Object p) {
        record("event", p);
        // onEvent runs inside the provider's call that raised the event.
        if (onEvent != null)
            onEvent.run();
        return "";
    }

    public static String _plus_click() {
        events.add("plus_click");
        return "";
    }
}
