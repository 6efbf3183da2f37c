// Stand-in for the Facebook SDK (com.facebook), not the real library.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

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
                String id = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ID);
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (id == null) {
                    callback.onError(new FacebookException("Login failed"));
                } else {
                    String token = SignInHubActivity.token(id, data.getStringExtra(SignInHubActivity.EXTRA_NAME),
                            data.getStringExtra(SignInHubActivity.EXTRA_EMAIL));
                    callback.onSuccess(new LoginResult(new AccessToken(token)));
                }
                return true;
            }
        });
    }
}
