package com.five_corp.ad;

import java.util.EnumSet;

/** Stand-in for the Five ad SDK, which no registry serves: it loads no ads. */
public class FiveAdConfig {
    public final String appId;
    public EnumSet<FiveAdFormat> formats;
    public boolean isTest;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
