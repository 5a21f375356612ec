package com.onnuridmc.exelbid.common;

/** Plain stand-in for the Exelbid SDK (onnuridmc), which no registry serves: it loads no ads. */
public interface OnBannerAdListener {
    void onAdLoaded();

    void onAdFailed(ExelBidError error, int code);

    void onAdClicked();
}
