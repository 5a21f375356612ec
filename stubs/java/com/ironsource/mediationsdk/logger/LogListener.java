package com.ironsource.mediationsdk.logger;

/** Plain stand-in for the ironSource SDK, which no registry serves: it loads no ads. */
public interface LogListener {
    void onLog(IronSourceLogger.IronSourceTag tag, String message, int logLevel);
}
