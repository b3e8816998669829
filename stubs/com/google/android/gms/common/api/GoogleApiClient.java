// Stand-in for Google Play services (a sign-in service, not rebuilt). connect() succeeds when the
// user has chosen one of the device's Google accounts (AccountManager type "com.google");
// otherwise it reports a failure whose resolution is the account choice. The chooser's answer is
// recorded with chooseAccount, as the Play services sign-in activity records it.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Play services client, this stub reaches no service: the connection state is two
 * flags, the chosen account sits in app preferences, and each connection outcome is posted to the
 * main looper.
 */
public class GoogleApiClient {
    private static final String PREFS = "com.google.android.gms.account";
    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connected, connecting;

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failed = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The api and its options are ignored here, whereas Play services connects only the APIs
         * added to the builder.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        /**
         * The scope is ignored here, whereas Play services asks the user for the added scopes at
         * sign-in.
         */
        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks c) {
            callbacks.add(c);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) {
            failed.add(l);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks, failed);
        }
    }

    GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failed) {
        this.context = context;
        this.connectionCallbacks = callbacks;
        this.failedListeners = failed;
    }

    /** Records the account the user picked in the account choice. */
    public static void chooseAccount(Context context, String accountName) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("account", accountName).apply();
    }

    /** The chosen account, if the device still has it; null otherwise. */
    public String getAccountName() {
        String name = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("account", null);
        for (Account a : AccountManager.get(context).getAccountsByType("com.google"))
            if (a.name.equals(name))
                return name;
        return null;
    }

    public void clearDefaultAccount() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public void connect() {
        if (connected || connecting)
            return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                connecting = false;
                if (getAccountName() != null) {
                    connected = true;
                    for (ConnectionCallbacks c : connectionCallbacks)
                        c.onConnected(null);
                    return;
                }
                Intent choose = AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, null,
                        null, null, null);
                PendingIntent resolution = PendingIntent.getActivity(context, 0, choose, PendingIntent.FLAG_IMMUTABLE);
                for (OnConnectionFailedListener l : failedListeners)
                    l.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
            }
        });
    }

    public void disconnect() {
        connected = false;
        connecting = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
