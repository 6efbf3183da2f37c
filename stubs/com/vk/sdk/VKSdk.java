// Stand-in for the VK SDK (com.vk.sdk), not the real library.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.vk.sdk.api.VKError;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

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
        String id = data == null ? null : data.getStringExtra(VKServiceActivity.EXTRA_ID);
        if (resultCode != Activity.RESULT_OK || id == null) {
            callback.onError(new VKError(VKError.VK_CANCELED));
        } else {
            VKAccessToken token = new VKAccessToken(token(id, data.getStringExtra(VKServiceActivity.EXTRA_NAME)),
                    id, data.getStringExtra(VKServiceActivity.EXTRA_EMAIL));
            VKAccessToken.setCurrent(token);
            callback.onResult(token);
        }
        return true;
    }

    /** An unsigned JWT naming the account (sub, name); the stand-in API answers from it. */
    private static String token(String id, String name) {
        try {
            JSONObject payload = new JSONObject().put("sub", id).put("name", name);
            return base64("{\"alg\":\"none\"}") + "." + base64(payload.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
