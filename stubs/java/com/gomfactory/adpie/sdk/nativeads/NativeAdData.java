package com.gomfactory.adpie.sdk.nativeads;

import java.util.List;

/** Plain stand-in for the AdPie SDK (gomfactory), which no registry serves: it loads no ads, so no ad data is ever made. */
public interface NativeAdData {
    String getMainImageUrl();

    String getLink();

    List<String> getTrackingClkUrls();

    List<String> getTrackingImpUrls();
}
