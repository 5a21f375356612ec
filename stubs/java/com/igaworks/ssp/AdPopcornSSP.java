package com.igaworks.ssp;

import android.content.Context;

/** Stand-in for the AdPopcorn SSP SDK (igaworks), which no registry serves: it loads no ads. */
public final class AdPopcornSSP {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void destroy() {
        initialized = false;
    }
}
