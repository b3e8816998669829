// Stand-in for the VK SDK 1.x (a sign-in service, not rebuilt). authorize starts the VK login
// activity for result with 61992; VKUIHelper hands its result back.
package com.vk.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

public class VKSdk {
    public static final int VK_SDK_REQUEST_CODE = 61992;
    public static VKSdkListener listener;
    static String appId;
    static VKAccessToken token;

    public static void initialize(VKSdkListener sdkListener, String apiId) {
        listener = sdkListener;
        appId = apiId;
    }

    public static VKAccessToken getAccessToken() {
        return token;
    }

    /** Finds the stored token: true when it is still valid; an expired one is reported to the listener. */
    public static boolean wakeUpSession() {
        VKAccessToken t = VKAccessToken.load(VKUIHelper.activity.getApplicationContext());
        if (t == null)
            return false;
        if (t.isExpired()) {
            listener.onTokenExpired(t);
            return false;
        }
        token = t;
        listener.onAcceptUserToken(t);
        return true;
    }

    public static void authorize(String... scope) {
        authorize(scope, false, false);
    }

    /**
     * forceOAuth is ignored here; in the VK SDK it forces web login over the VK app.
     */
    public static void authorize(String[] scope, boolean revokeAccess, boolean forceOAuth) {
        Activity a = VKUIHelper.activity;
        Intent i = new Intent().setComponent(new ComponentName(a, "com.vk.sdk.VKOpenAuthActivity"))
                .putExtra("client_id", appId).putExtra("scope", android.text.TextUtils.join(",", scope))
                .putExtra("revoke", revokeAccess);
        a.startActivityForResult(i, VK_SDK_REQUEST_CODE);
    }

    public static void logout() {
        token = null;
        VKAccessToken.remove(VKUIHelper.activity.getApplicationContext());
    }
}
