// Stand-in for the VK SDK (com.vk.sdk), not the real library.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKList;

import org.json.JSONException;

/**
 * Answers locally, on the main looper. Only users.get for the signed-in user is served: it gives
 * that account's name, split at the first space into first and last name.
 */
public class VKRequest {
    private final String methodName;
    private final VKParameters parameters;

    public VKRequest(String method, VKParameters parameters) {
        this.methodName = method;
        this.parameters = parameters;
    }

    public void executeWithListener(final VKRequestListener listener) {
        // Any method other than users.get throws here, and the parameters are never read, unlike
        // the VK SDK, which sends the named method with its parameters to the VK API and answers
        // through the listener.
        if (!"users.get".equals(methodName)) {
            throw new UnsupportedOperationException("The VK stand-in serves only users.get, not " + methodName);
        }
        final VKAccessToken token = VKAccessToken.currentToken();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    listener.onError(new VKError());
                    return;
                }
                VKApiUser user = new VKApiUser();
                String name = nameOf(token);
                int space = name.indexOf(' ');
                user.first_name = space < 0 ? name : name.substring(0, space);
                user.last_name = space < 0 ? "" : name.substring(space + 1);
                VKList<VKApiUser> users = new VKList<>();
                users.add(user);
                VKResponse response = new VKResponse();
                response.parsedModel = users;
                listener.onComplete(response);
            }
        });
    }

    private static String nameOf(VKAccessToken token) {
        try {
            return SignInHubActivity.payload(token.accessToken).optString("name", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static abstract class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }
}
