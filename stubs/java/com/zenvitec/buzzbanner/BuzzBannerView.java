// A plain stand-in for the BuzzBanner banner-ad SDK (an ad network; not rebuilt): the banner's view. It keeps the
// config it is given and shows no ad (no fill), so it stays empty.
package com.zenvitec.buzzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BuzzBannerView extends FrameLayout {
    private BuzzBannerConfig config;

    public BuzzBannerView(Context context) {
        super(context);
    }

    public BuzzBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuzzBannerConfig(BuzzBannerConfig config) {
        this.config = config;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        config = null;
    }
}
