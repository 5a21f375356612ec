package com.gomfactory.adpie.sdk.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

/** Plain stand-in for the AdPie SDK (gomfactory), which no registry serves: it loads no ads, so no view is ever handed out. */
public abstract class NativeAdView extends FrameLayout {
    protected NativeAdView(Context context) {
        super(context);
    }

    public abstract NativeAdData getNativeAdData();
}
