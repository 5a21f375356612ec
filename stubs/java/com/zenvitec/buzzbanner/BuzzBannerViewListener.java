// A plain stand-in for the BuzzBanner banner-ad SDK (an ad network; not rebuilt): what a banner view reports.
package com.zenvitec.buzzbanner;

import androidx.annotation.NonNull;

public interface BuzzBannerViewListener {
    void onClicked();

    void onFailed(@NonNull AdError adError);

    void onLoaded();
}
