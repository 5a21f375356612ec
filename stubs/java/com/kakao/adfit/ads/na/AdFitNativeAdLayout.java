package com.kakao.adfit.ads.na;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** Plain stand-in for the Kakao AdFit SDK, which no registry serves: it loads no ads. */
public class AdFitNativeAdLayout {
    public static class Builder {
        public Builder(AdFitNativeAdView containerView) {
        }

        public Builder setTitleView(TextView view) {
            return this;
        }

        public Builder setBodyView(TextView view) {
            return this;
        }

        public Builder setProfileIconView(ImageView view) {
            return this;
        }

        public Builder setProfileNameView(TextView view) {
            return this;
        }

        public Builder setMediaView(AdFitMediaView view) {
            return this;
        }

        public Builder setCallToActionButton(Button view) {
            return this;
        }

        public AdFitNativeAdLayout build() {
            return new AdFitNativeAdLayout();
        }
    }
}
