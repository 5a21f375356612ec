package com.kakao.sdk.auth;

import com.kakao.sdk.auth.model.OAuthToken;

/** Plain stand-in for the Kakao SDK, which no registry serves: keeps the token that the stand-in UserApiClient's login hands out, until logout. */
public class AuthApiClient {
    private static final AuthApiClient instance = new AuthApiClient();
    private OAuthToken token;

    public static AuthApiClient getInstance() {
        return instance;
    }

    public boolean hasToken() {
        return token != null;
    }

    /** The stand-in's token store (set by login, cleared by logout). */
    public void setToken(OAuthToken token) {
        this.token = token;
    }
}
