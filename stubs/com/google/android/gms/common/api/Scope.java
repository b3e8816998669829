// Stand-in for Google Play services (a sign-in service, not rebuilt): an OAuth scope.
package com.google.android.gms.common.api;

public class Scope {
    public final String scope;

    public Scope(String scope) {
        this.scope = scope;
    }
}
