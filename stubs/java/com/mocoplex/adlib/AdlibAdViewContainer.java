package com.mocoplex.adlib;

import android.content.Context;
import android.widget.FrameLayout;

/** Plain stand-in for the Adlib SDK (mocoplex), which no registry serves: it loads no ads, so the container stays empty. */
public class AdlibAdViewContainer extends FrameLayout {
    public AdlibAdViewContainer(Context context) {
        super(context);
    }
}
