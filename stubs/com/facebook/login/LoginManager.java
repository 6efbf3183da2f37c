// Stand-in for the Facebook SDK (com.facebook), not the real library.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * Login opens the stand-in FacebookActivity for a result (request code 0xface); the result comes
 * back through CallbackManager.onActivityResult to the registered callback.
 */
public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The stand-in keeps no login session, so there is nothing to forget. */
    public void logOut() {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String id = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_ID);
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (id == null) {
                    callback.onError(new FacebookException("Login failed"));
                } else {
                    String token = token(id, data.getStringExtra(FacebookActivity.EXTRA_NAME),
                            data.getStringExtra(FacebookActivity.EXTRA_EMAIL));
                    callback.onSuccess(new LoginResult(new AccessToken(token, null, id)));
                }
                return true;
            }
        });
    }

    /**
     * An unsigned JWT naming the account (sub, name, email), so that the Firebase Auth stand-in
     * resolves it to the same account.
     */
    private static String token(String id, String name, String email) {
        try {
            JSONObject payload = new JSONObject().put("sub", id).put("name", name).put("email", email);
            return base64("{\"alg\":\"none\"}") + "." + base64(payload.toString()) + ".";
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
