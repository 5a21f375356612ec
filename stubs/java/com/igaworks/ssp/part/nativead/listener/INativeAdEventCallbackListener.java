package com.igaworks.ssp.part.nativead.listener;

import com.igaworks.ssp.SSPErrorCode;

/** Stand-in for the AdPopcorn SSP SDK (igaworks), which no registry serves: it loads no ads. */
public interface INativeAdEventCallbackListener {
    void onNativeAdLoadSuccess();

    void onNativeAdLoadFailed(SSPErrorCode errorCode);

    void onClicked();

    void onImpression();
}
