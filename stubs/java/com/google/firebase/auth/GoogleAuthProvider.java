package com.google.firebase.auth;

/** Plain stand-in for Firebase Auth, which no registry serves. */
public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken, accessToken);
    }
}
