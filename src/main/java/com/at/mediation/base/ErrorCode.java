/*
 * Factory for AdError values with fixed codes 101 to 106 and messages, each tagged with the app's
 * package name as domain. DOMAIN is read once when the class loads, so the global application
 * context must exist before any code touches ErrorCode.
 */
package com.at.mediation.base;

import co.draviria.kr.util.Applications;

public class ErrorCode {

    public final static String DOMAIN = Applications.getGlobalApplicationContext().getPackageName();

    public static final int ERROR_NO_FILL  = 101;
    public static final int ERROR_INTERNAL = 102;
    public static final int ERROR_CONFIGRATION = 103;
    public static final int ERROR_INVALID_REQUEST = 104;
    public static final int ERROR_NETWORK_ERROR = 105;
    public static final int ERROR_NO_CONNECTION = 106;

    /**
     * Each factory call returns a new AdError.
     */
    public static AdError noFill() {
        return new AdError(ERROR_NO_FILL, "No Fill", DOMAIN);
    }

    public static AdError internal() {
        return new AdError(ERROR_INTERNAL, "Internal Error", DOMAIN);
    }

    public static AdError configration() {
        return new AdError(ERROR_CONFIGRATION, "Configration Error", DOMAIN);
    }

    public static AdError invalidRequest() {
        return new AdError(ERROR_INVALID_REQUEST, "Invalid Request Error", DOMAIN);
    }

    public static AdError networkError() {
        return new AdError(ERROR_NETWORK_ERROR, "Network Error", DOMAIN);
    }

    public static AdError noConnection() {
        return new AdError(ERROR_NO_CONNECTION, "No Connection", DOMAIN);
    }

}
