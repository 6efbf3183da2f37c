// Stand-in for the VK SDK (com.vk.sdk), not the real library.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.vk.sdk.api.VKError;

/**
 * Login opens the stand-in VKServiceActivity for a result; onActivityResult turns that result
 * into the current VKAccessToken.
 */
public class VKSdk {
    private static final int VK_REQUEST_CODE = 0xf228;

    private VKSdk() {
    }

    public static void login(Activity activity, String... scope) {
        activity.startActivityForResult(new Intent(activity, VKServiceActivity.class), VK_REQUEST_CODE);
    }

    /** Returns false when the result is not a VK login result. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != VK_REQUEST_CODE) {
            return false;
        }
        String id = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ID);
        if (resultCode != Activity.RESULT_OK || id == null) {
            callback.onError(new VKError());
        } else {
            String name = data.getStringExtra(SignInHubActivity.EXTRA_NAME);
            String email = data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
            VKAccessToken token = new VKAccessToken(SignInHubActivity.token(id, name, email), id, email);
            VKAccessToken.setCurrent(token);
            callback.onResult(token);
        }
        return true;
    }
}
