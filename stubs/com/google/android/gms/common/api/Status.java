// Stand-in for Google Play services (a sign-in service, not rebuilt): the status of a result.
package com.google.android.gms.common.api;

public class Status {
    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public int getStatusCode() {
        return code;
    }
}
