// Stand-in for Google Play services (a sign-in service, not rebuilt): the signed-in account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class Account {
    public String getAccountName(GoogleApiClient client) {
        return client.getAccountName();
    }

    public void clearDefaultAccount(GoogleApiClient client) {
        client.clearDefaultAccount();
    }

    /**
     * No grant is revoked on a server here: only the local choice and connection flags are
     * cleared, and the status is always SUCCESS.
     */
    public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
        client.clearDefaultAccount();
        client.disconnect();
        return new PendingResult<Status>(new Status(CommonStatusCodes.SUCCESS));
    }
}
