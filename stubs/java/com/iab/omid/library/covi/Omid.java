package com.iab.omid.library.covi;

import android.content.Context;

/** Plain stand-in for the IAB Open Measurement SDK (OMID), which no registry serves: it measures nothing. */
public final class Omid {
    public static void activate(Context context) {
    }
}
