package com.ironsource.mediationsdk.logger;

/** Plain stand-in for the ironSource SDK, which no registry serves: it loads no ads. */
public class IronSourceLogger {
    public enum IronSourceTag {
        API
    }
}
