// Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): the login button. A click
// closes an open session, or opens a new one with the button's read or publish permissions; while
// attached, its text follows the active session.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    private List<String> permissions = new ArrayList<String>();
    private boolean publish;
    private Session.StatusCallback callback;
    private final Session.StatusCallback tracker = new Session.StatusCallback() {
        public void call(Session session, SessionState state, Exception exception) {
            setText(session.isOpened() ? "Log out" : "Log in with Facebook");
        }
    };

    public LoginButton(Context context) {
        super(context);
        setText("Log in with Facebook");
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Session s = Session.getActiveSession();
                // An open session is closed at once here. By default, the SDK's button first asks
                // in a confirmation dialog.
                if (s != null && s.isOpened()) {
                    s.closeAndClearTokenInformation();
                    return;
                }
                s = new Session(getContext());
                Session.setActiveSession(s);
                Session.OpenRequest r = new Session.OpenRequest((Activity) getContext())
                        .setPermissions(permissions.toArray(new String[0])).setCallback(callback);
                // The session is always opened for read, even after setPublishPermissions. In that
                // case the SDK's button opens it for publish.
                s.openForRead(r);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Session.trackers.add(tracker);
        Session s = Session.getActiveSession();
        if (s != null)
            tracker.call(s, s.getState(), null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Session.trackers.remove(tracker);
    }

    static boolean isPublishPermission(String p) {
        return p.startsWith("publish") || p.startsWith("manage") || p.equals("ads_management")
                || p.equals("create_event") || p.equals("rsvp_event");
    }

    public void setReadPermissions(String... list) {
        for (String p : list)
            if (publish || isPublishPermission(p))
                throw new IllegalArgumentException("Publish permissions cannot be read permissions: " + p);
        permissions = new ArrayList<String>(Arrays.asList(list));
    }

    public void setPublishPermissions(String... list) {
        for (String p : list)
            if ((!publish && !permissions.isEmpty()) || !isPublishPermission(p))
                throw new IllegalArgumentException("Read permissions cannot be publish permissions: " + p);
        permissions = new ArrayList<String>(Arrays.asList(list));
        publish = true;
    }

    public void clearPermissions() {
        permissions = new ArrayList<String>();
        publish = false;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setSessionStatusCallback(Session.StatusCallback callback) {
        this.callback = callback;
    }
}
