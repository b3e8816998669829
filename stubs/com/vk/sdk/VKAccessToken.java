// Stand-in for the VK SDK 1.x (a sign-in service, not rebuilt): the user's token, kept in the
// app's preferences.
package com.vk.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored in one fixed preferences file, unlike the VK SDK, where the app saves and loads the token
 * under its own key.
 */
public class VKAccessToken {
    private static final String PREFS = "com.vk.sdk.token";
    public String accessToken;
    public String userId;
    public long expiresIn;
    public long created;

    public boolean isExpired() {
        return expiresIn > 0 && created + expiresIn * 1000 < System.currentTimeMillis();
    }

    void save(Context c) {
        c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("access_token", accessToken)
                .putString("user_id", userId).putLong("expires_in", expiresIn).putLong("created", created).apply();
    }

    static void remove(Context c) {
        c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    static VKAccessToken load(Context c) {
        SharedPreferences p = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!p.contains("access_token"))
            return null;
        VKAccessToken t = new VKAccessToken();
        t.accessToken = p.getString("access_token", null);
        t.userId = p.getString("user_id", null);
        t.expiresIn = p.getLong("expires_in", 0);
        t.created = p.getLong("created", 0);
        return t;
    }
}
