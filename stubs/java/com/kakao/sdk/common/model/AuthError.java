package com.kakao.sdk.common.model;

/** Plain stand-in for the Kakao SDK, which no registry serves: an error that the Kakao server would send; this stand-in talks to no server, so it never raises one. */
public class AuthError extends RuntimeException {
    private final String reason;

    public AuthError(String reason, String message) {
        super(message);
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
