package com.google.android.gms.ads.initialization;

/** Plain stand-in for Google Mobile Ads (play-services-ads), which no registry serves: it loads no ads. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
