package com.kakao.sdk.auth.model;

/** Plain stand-in for the Kakao SDK, which no registry serves. */
public class OAuthToken {
    private final String accessToken;

    public OAuthToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
