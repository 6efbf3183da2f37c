// Stand-in for the VK SDK (com.vk.sdk), not the real library.
package com.vk.sdk.api;

import com.vk.sdk.api.methods.VKApiUsers;

public class VKApi {
    private VKApi() {
    }

    public static VKApiUsers users() {
        return new VKApiUsers();
    }
}
