package com.kakao.adfit.ads.na;

/** Plain stand-in for the Kakao AdFit SDK, which no registry serves: it loads no ads. */
public class AdFitNativeAdRequest {
    public static class Builder {
        public Builder setAdInfoIconPosition(AdFitAdInfoIconPosition position) {
            return this;
        }

        public Builder setVideoAutoPlayPolicy(AdFitVideoAutoPlayPolicy policy) {
            return this;
        }

        public AdFitNativeAdRequest build() {
            return new AdFitNativeAdRequest();
        }
    }
}
