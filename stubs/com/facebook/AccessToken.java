// Stand-in for the Facebook SDK (com.facebook), not the real library.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String accessToken) {
        this.token = accessToken;
    }

    public String getToken() {
        return token;
    }
}
