package com.google.firebase.auth;

/** Plain stand-in for Firebase Auth, which no registry serves. */
public class AuthCredential {
    final String idToken, accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
