package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Plain stand-in for Firebase Auth, which no registry serves: a Google credential signs in when it holds a token
 * (the one that the signed-in Google account handed over); one without a token fails as "not signed in".
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        boolean hasToken = (credential.idToken != null && !credential.idToken.isEmpty())
                || (credential.accessToken != null && !credential.accessToken.isEmpty());
        if (!hasToken) return Tasks.forException(new IllegalArgumentException("not signed in: the credential holds no token"));
        return Tasks.forResult(new AuthResult() {
        });
    }
}
