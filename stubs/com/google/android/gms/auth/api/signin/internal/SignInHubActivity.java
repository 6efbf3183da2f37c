// Stand-in for Google Sign-In / Play services auth (com.google.android.gms.auth.api), not the real library.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for Google's account picker, and for the Facebook and VK login screens that extend
 * it: returns at once with RESULT_OK and the account named by the system properties
 * signin.account.id, signin.account.name and signin.account.email.
 */
public class SignInHubActivity extends Activity {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_ID, System.getProperty("signin.account.id", "1001"))
                .putExtra(EXTRA_NAME, System.getProperty("signin.account.name", "Test User"))
                .putExtra(EXTRA_EMAIL, System.getProperty("signin.account.email", "test.user@example.com")));
        finish();
    }

    /**
     * An unsigned JWT naming the account (sub, name, email), which the Firebase Auth and VK API
     * stand-ins read back.
     */
    public static String token(String id, String name, String email) {
        try {
            JSONObject payload = new JSONObject().put("sub", id).put("name", name).put("email", email);
            return base64("{\"alg\":\"none\"}") + "." + base64(payload.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The account (sub, name, email) that a token made by token() names. */
    public static JSONObject payload(String token) throws JSONException {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException("Malformed token");
        }
        return new JSONObject(new String(Base64.decode(parts[1], FLAGS), StandardCharsets.UTF_8));
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FLAGS);
    }
}
