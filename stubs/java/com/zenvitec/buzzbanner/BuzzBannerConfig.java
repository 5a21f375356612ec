// A plain stand-in for the BuzzBanner banner-ad SDK (an ad network; not rebuilt): a banner's size and placement.
package com.zenvitec.buzzbanner;

public final class BuzzBannerConfig {
    private final BuzzBanner.BannerSize bannerSize;
    private final String placementId;

    private BuzzBannerConfig(Builder builder) {
        bannerSize = builder.bannerSize;
        placementId = builder.placementId;
    }

    public static final class Builder {
        private BuzzBanner.BannerSize bannerSize = BuzzBanner.BannerSize.W320XH50;
        private String placementId;

        public Builder bannerSize(BuzzBanner.BannerSize bannerSize) {
            this.bannerSize = bannerSize;
            return this;
        }

        public Builder placementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public BuzzBannerConfig build() {
            return new BuzzBannerConfig(this);
        }
    }
}
