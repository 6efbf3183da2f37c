// Stand-in for Google Sign-In / Play services auth (com.google.android.gms.auth.api), not the real library.
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class GoogleSignInAccount {
    private final String idToken;

    /**
     * The ID token is an unsigned JWT whose payload names the account (sub, name, email), so that
     * the Firebase Auth stand-in resolves it to the same account.
     */
    public GoogleSignInAccount(String id, String displayName, String email) {
        try {
            JSONObject payload = new JSONObject().put("sub", id).put("name", displayName).put("email", email);
            idToken = base64("{\"alg\":\"none\"}") + "." + base64(payload.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public String getIdToken() {
        return idToken;
    }
}
