package com.ironsource.adqualitysdk.sdk;

import android.content.Context;

/** Plain stand-in for the ironSource SDK, which no registry serves: it loads no ads. */
public class IronSourceAdQuality {
    private static final IronSourceAdQuality instance = new IronSourceAdQuality();

    public static IronSourceAdQuality getInstance() {
        return instance;
    }

    public void initialize(Context context, String appKey) {
    }
}
