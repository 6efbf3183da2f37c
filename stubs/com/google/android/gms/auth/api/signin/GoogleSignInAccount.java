// Stand-in for Google Sign-In / Play services auth (com.google.android.gms.auth.api), not the real library.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class GoogleSignInAccount {
    private final String idToken;

    /**
     * The ID token is an unsigned JWT whose payload names the account (sub, name, email), so that
     * the Firebase Auth stand-in resolves it to the same account.
     */
    public GoogleSignInAccount(String id, String displayName, String email) {
        idToken = SignInHubActivity.token(id, displayName, email);
    }

    public String getIdToken() {
        return idToken;
    }
}
