package com.kakao.sdk.common.model;

/** Plain stand-in for the Kakao SDK, which no registry serves. */
public class ClientError extends RuntimeException {
    private final ClientErrorCause reason;

    public ClientError(ClientErrorCause reason, String message) {
        super(message);
        this.reason = reason;
    }

    public ClientErrorCause getReason() {
        return reason;
    }
}
