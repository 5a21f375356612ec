package com.igaworks.ssp.part.nativead.binder;

/** Stand-in for the AdPopcorn SSP SDK (igaworks), which no registry serves: it loads no ads. Holds the ids of the native ad layout's views. */
public class AdPopcornSSPViewBinder {
    public final int nativeAdViewId, titleViewId, iconImageViewId, mainImageViewId, descViewId, callToActionId;

    private AdPopcornSSPViewBinder(Builder b) {
        nativeAdViewId = b.nativeAdViewId;
        titleViewId = b.titleViewId;
        iconImageViewId = b.iconImageViewId;
        mainImageViewId = b.mainImageViewId;
        descViewId = b.descViewId;
        callToActionId = b.callToActionId;
    }

    public static class Builder {
        private final int nativeAdViewId;
        private int titleViewId, iconImageViewId, mainImageViewId, descViewId, callToActionId;

        public Builder(int nativeAdViewId) {
            this.nativeAdViewId = nativeAdViewId;
        }

        public Builder titleViewId(int id) { titleViewId = id; return this; }

        public Builder iconImageViewId(int id) { iconImageViewId = id; return this; }

        public Builder mainImageViewId(int id) { mainImageViewId = id; return this; }

        public Builder descViewId(int id) { descViewId = id; return this; }

        public Builder callToActionId(int id) { callToActionId = id; return this; }

        public AdPopcornSSPViewBinder build() {
            return new AdPopcornSSPViewBinder(this);
        }
    }
}
