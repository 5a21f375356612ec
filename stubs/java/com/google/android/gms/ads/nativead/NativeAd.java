package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/** Plain stand-in for Google Mobile Ads (play-services-ads), which no registry serves: it loads no ads, so no instance is ever handed out. */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract Image getIcon();

    public abstract String getCallToAction();

    public abstract void destroy();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
