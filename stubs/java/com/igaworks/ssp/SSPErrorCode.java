package com.igaworks.ssp;

/** Stand-in for the AdPopcorn SSP SDK (igaworks), which no registry serves: it loads no ads. */
public class SSPErrorCode {
    private final String errorMessage;

    public SSPErrorCode(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
