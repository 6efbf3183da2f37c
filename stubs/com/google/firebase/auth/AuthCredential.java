// Stand-in for Firebase Auth (com.google.firebase.auth), not the real library.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A provider token to sign in with. The stand-in sign-in SDKs issue tokens of the form
 * header.payload.signature whose payload (Base64url JSON) names the account: sub, name, email.
 */
public class AuthCredential {
    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    /** The Firebase user the token stands for; uid is "provider:accountId". */
    FirebaseUser resolve() throws JSONException {
        JSONObject account = SignInHubActivity.payload(token);
        return new FirebaseUser(provider + ":" + account.getString("sub"),
                account.optString("name", null), account.optString("email", null));
    }
}
