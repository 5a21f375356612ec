package com.igaworks.ssp.part.nativead.binder;

/** Stand-in for the AdPopcorn SSP SDK (igaworks), which no registry serves: it loads no ads. Holds the root id of the native ad layout that this network fills. */
public class PangleViewBinder {
    public final int nativeAdViewId;

    public PangleViewBinder(int nativeAdViewId) {
        this.nativeAdViewId = nativeAdViewId;
    }
}
