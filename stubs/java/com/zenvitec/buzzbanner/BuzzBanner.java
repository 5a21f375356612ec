// A plain stand-in for the BuzzBanner banner-ad SDK (an ad network; not rebuilt): only the banner sizes the kit's screens name.
package com.zenvitec.buzzbanner;

public final class BuzzBanner {
    private BuzzBanner() {
    }

    public enum BannerSize {
        W320XH50
    }
}
