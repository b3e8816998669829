// Stand-in for Google Play services (a sign-in service, not rebuilt): an API a client adds.
package com.google.android.gms.common.api;

public class Api<O> {
}
