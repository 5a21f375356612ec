package com.onnuridmc.exelbid.common;

/** Plain stand-in for the Exelbid SDK (onnuridmc), which no registry serves: it loads no ads. */
public enum ExelBidError {
    NO_FILL(204, "No ad.");

    private final int errorCode;
    private final String errorMessage;

    ExelBidError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
