package com.five_corp.ad;

import android.content.Context;

/** Stand-in for the Five ad SDK, which no registry serves: it loads no ads. */
public final class FiveAd {
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, FiveAdConfig config) {
        initialized = true;
    }
}
