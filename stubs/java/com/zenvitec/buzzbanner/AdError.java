// A plain stand-in for the BuzzBanner banner-ad SDK (an ad network; not rebuilt): a failed banner load.
package com.zenvitec.buzzbanner;

public final class AdError {
    private final boolean noAd;

    public AdError(boolean noAd) {
        this.noAd = noAd;
    }

    /** True when the network had no banner to give (no fill). */
    public boolean isNoAdError() {
        return noAd;
    }
}
