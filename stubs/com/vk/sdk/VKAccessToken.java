// Stand-in for the VK SDK (com.vk.sdk), not the real library.
package com.vk.sdk;

public class VKAccessToken {
    private static VKAccessToken current;

    public String accessToken;
    public String userId;
    public String email;

    VKAccessToken(String accessToken, String userId, String email) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.email = email;
    }

    /** The token of the last successful login, or null. */
    public static synchronized VKAccessToken currentToken() {
        return current;
    }

    static synchronized void setCurrent(VKAccessToken token) {
        current = token;
    }
}
