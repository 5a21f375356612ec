package com.kakao.adfit.ads.na;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Plain stand-in for the Kakao AdFit SDK, which no registry serves: it loads no ads. */
public class AdFitMediaView extends FrameLayout {
    public AdFitMediaView(Context context) {
        super(context);
    }

    public AdFitMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
