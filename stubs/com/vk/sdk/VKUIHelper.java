// Stand-in for the VK SDK 1.x (a sign-in service, not rebuilt): turns the login activity's result
// into a stored token (extras access_token, user_id, expires_in) or an access denial (extra error).
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.sdk.api.VKError;

public class VKUIHelper {
    static Activity activity;

    public static void onCreate(Activity a) {
        activity = a;
    }

    public static void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
        if (requestCode != VKSdk.VK_SDK_REQUEST_CODE)
            return;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
            VKAccessToken t = new VKAccessToken();
            t.accessToken = data.getStringExtra("access_token");
            t.userId = data.getStringExtra("user_id");
            t.expiresIn = data.getLongExtra("expires_in", 0);
            t.created = System.currentTimeMillis();
            t.save(a.getApplicationContext());
            VKSdk.token = t;
            VKSdk.listener.onReceiveNewToken(t);
        } else {
            VKError e = new VKError(VKError.VK_CANCELED);
            e.errorMessage = data == null || data.getStringExtra("error") == null ? "User canceled request"
                    : data.getStringExtra("error");
            VKSdk.listener.onAccessDenied(e);
        }
    }
}
