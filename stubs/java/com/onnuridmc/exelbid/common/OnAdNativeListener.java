package com.onnuridmc.exelbid.common;

/** Plain stand-in for the Exelbid SDK (onnuridmc), which no registry serves: it loads no ads. */
public interface OnAdNativeListener {
    void onLoaded();

    void onFailed(ExelBidError error, int code);

    void onShow();

    void onClick();
}
