package com.kakao.adfit.ads.na;

import android.view.View;

/** Plain stand-in for the Kakao AdFit SDK, which no registry serves: it loads no ads, so no binder is ever handed out. */
public abstract class AdFitNativeAdBinder {
    public abstract void bind(AdFitNativeAdLayout layout);

    public abstract void setOnAdClickListener(OnAdClickListener listener);

    public interface OnAdClickListener {
        void onAdClicked(View view);
    }
}
