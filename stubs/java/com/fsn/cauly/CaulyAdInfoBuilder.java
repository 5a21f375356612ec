package com.fsn.cauly;

/** Plain stand-in for the Cauly SDK (fsn), which no registry serves: it loads no ads. */
public class CaulyAdInfoBuilder {
    public CaulyAdInfoBuilder(String appCode) {
    }

    public CaulyAdInfoBuilder bannerHeight(String height) {
        return this;
    }

    public CaulyAdInfoBuilder setBannerSize(int width, int height) {
        return this;
    }

    public CaulyAdInfoBuilder dynamicReloadInterval(boolean dynamic) {
        return this;
    }

    public CaulyAdInfoBuilder banner_interval(boolean interval) {
        return this;
    }

    public CaulyAdInfoBuilder effect(String effect) {
        return this;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo();
    }
}
