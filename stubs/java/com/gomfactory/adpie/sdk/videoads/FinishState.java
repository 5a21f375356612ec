package com.gomfactory.adpie.sdk.videoads;

/** Plain stand-in for the AdPie SDK (gomfactory), which no registry serves: it loads no ads. */
public enum FinishState {
    COMPLETED, SKIPPED
}
