package com.google.firebase.auth;

/** Plain stand-in for Firebase Auth, which no registry serves. */
public interface AuthResult {
}
