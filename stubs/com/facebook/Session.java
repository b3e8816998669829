// Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt). A session opens from the
// result that its login activity (started for result with 64206) returns to the app: the extras
// "access_token", "granted" and "declined". The token is cached in the app's preferences, so the
// next session starts as CREATED_TOKEN_LOADED and opens without a login.
package com.facebook;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {
    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 64206;
    public static final String LOGIN_ACTIVITY = "com.facebook.LoginActivity";
    private static final String CACHE = "com.facebook.session";
    private static Session activeSession;
    /** Told of each state change of the active session, as the SDK's session tracker is. */
    public static final List<StatusCallback> trackers = new ArrayList<StatusCallback>();

    private final Context context;
    private SessionState state = SessionState.CREATED;
    private String accessToken;
    private List<String> permissions = new ArrayList<String>();
    private List<String> declinedPermissions = new ArrayList<String>();
    private StatusCallback callback;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        final Activity activity;
        List<String> permissions = new ArrayList<String>();
        StatusCallback callback;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setPermissions(String... permissions) {
            this.permissions = Arrays.asList(permissions);
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class NewPermissionsRequest extends OpenRequest {
        public NewPermissionsRequest(Activity activity, String... permissions) {
            super(activity);
            setPermissions(permissions);
        }
    }

    public Session(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences p = prefs();
        if (p.contains("token")) {
            accessToken = p.getString("token", null);
            permissions = split(p.getString("granted", ""));
            declinedPermissions = split(p.getString("declined", ""));
            state = SessionState.CREATED_TOKEN_LOADED;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
    }

    private static List<String> split(String s) {
        return s == null || s.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.split(",")));
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** A session saved in the bundle by the activity, or null when it holds none. */
    public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
        if (bundle == null || !bundle.containsKey("com.facebook.token"))
            return null;
        Session s = new Session(context);
        s.accessToken = bundle.getString("com.facebook.token");
        s.state = SessionState.CREATED_TOKEN_LOADED;
        s.callback = callback;
        return s;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
        Session s = new Session(activity);
        // This stub sets and returns the new session even when it will not open. The SDK does so
        // only when a cached token is loaded or the login UI is allowed, and otherwise returns
        // null.
        setActiveSession(s);
        if (s.state == SessionState.CREATED_TOKEN_LOADED || allowLoginUI)
            s.openForRead(new OpenRequest(activity).setPermissions(permissions.toArray(new String[0])).setCallback(callback));
        return s;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public List<String> getDeclinedPermissions() {
        return declinedPermissions;
    }

    /** Opens at once with a cached token; otherwise starts the login activity and waits for its result. */
    public void openForRead(OpenRequest request) {
        if (request.callback != null)
            callback = request.callback;
        // There is no state check here, so an open session starts a new login. The SDK throws
        // UnsupportedOperationException when asked to open a session that is not CREATED or
        // CREATED_TOKEN_LOADED.
        if (state == SessionState.CREATED_TOKEN_LOADED) {
            setState(SessionState.OPENED, null);
            return;
        }
        startLogin(request, false);
        setState(SessionState.OPENING, null);
    }

    public void requestNewReadPermissions(NewPermissionsRequest request) {
        // There is no state check here, and the same holds for requestNewPublishPermissions. The
        // SDK throws UnsupportedOperationException when new permissions are requested on a session
        // that is not open, while this stub starts the login anyway.
        startLogin(request, false);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        startLogin(request, true);
    }

    private void startLogin(OpenRequest request, boolean publish) {
        Intent i = new Intent().setComponent(new ComponentName(context, LOGIN_ACTIVITY))
                .putExtra("permissions", request.permissions.toArray(new String[0])).putExtra("publish", publish);
        request.activity.startActivityForResult(i, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
    }

    /** Takes the login activity's result: a token opens the session, anything else fails the login. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE)
            return false;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
            accessToken = data.getStringExtra("access_token");
            permissions = split(data.getStringExtra("granted"));
            declinedPermissions = split(data.getStringExtra("declined"));
            prefs().edit().putString("token", accessToken).putString("granted", data.getStringExtra("granted"))
                    .putString("declined", data.getStringExtra("declined")).apply();
            setState(isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED, null);
        } else if (!isOpened())
            setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("Log in attempt aborted."));
        return true;
    }

    /** Reloads the granted and declined permissions of the cached token. */
    public void refreshPermissions() {
        permissions = split(prefs().getString("granted", ""));
        declinedPermissions = split(prefs().getString("declined", ""));
        setState(SessionState.OPENED_TOKEN_UPDATED, null);
    }

    public void closeAndClearTokenInformation() {
        prefs().edit().clear().apply();
        accessToken = null;
        permissions = new ArrayList<String>();
        declinedPermissions = new ArrayList<String>();
        setState(SessionState.CLOSED, null);
    }

    private void setState(SessionState s, Exception e) {
        state = s;
        if (callback != null)
            callback.call(this, s, e);
        if (this == activeSession)
            for (StatusCallback t : trackers)
                t.call(this, s, e);
    }
}
