// Stand-in for Google Play services common (com.google.android.gms.common), not the real library.
package com.google.android.gms.common.api;

/** Names an API a GoogleApiClient is built with; O is its options type. */
public final class Api<O> {
    public Api() {
    }
}
