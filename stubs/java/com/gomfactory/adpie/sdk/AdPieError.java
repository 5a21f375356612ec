package com.gomfactory.adpie.sdk;

/** Plain stand-in for the AdPie SDK (gomfactory), which no registry serves: it loads no ads. */
public final class AdPieError {
    public static final int NO_FILL = 100;

    public static String getMessage(int code) {
        return code == NO_FILL ? "No fill." : "Error " + code;
    }
}
