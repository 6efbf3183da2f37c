// Stand-in for Google Play services common (com.google.android.gms.common), not the real library.
package com.google.android.gms.common;

/** The stand-in GoogleApiClient never fails to connect, so none of these is ever made. */
public class ConnectionResult {
    private ConnectionResult() {
    }
}
