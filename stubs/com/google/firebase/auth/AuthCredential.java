// Stand-in for Firebase Auth (com.google.firebase.auth), not the real library.
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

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
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException("Malformed " + provider + " token");
        }
        String payload = new String(Base64.decode(parts[1],
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
        JSONObject account = new JSONObject(payload);
        return new FirebaseUser(provider + ":" + account.getString("sub"),
                account.optString("name", null), account.optString("email", null));
    }
}
