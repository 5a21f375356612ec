package com.google.android.gms.ads;

/** Plain stand-in for Google Mobile Ads (play-services-ads), which no registry serves: it loads no ads. */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
