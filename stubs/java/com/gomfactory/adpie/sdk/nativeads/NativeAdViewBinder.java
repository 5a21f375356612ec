package com.gomfactory.adpie.sdk.nativeads;

/** Plain stand-in for the AdPie SDK (gomfactory), which no registry serves: it loads no ads. */
public class NativeAdViewBinder {
    public static class Builder {
        public Builder(int layoutId) {
        }

        public Builder setIconImageId(int id) {
            return this;
        }

        public Builder setTitleId(int id) {
            return this;
        }

        public Builder setDescriptionId(int id) {
            return this;
        }

        public Builder setMainId(int id) {
            return this;
        }

        public Builder setCallToActionId(int id) {
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder();
        }
    }
}
