package com.ironsource.mediationsdk.sdk;

/** Plain stand-in for the ironSource SDK, which no registry serves: it loads no ads. */
public interface InitializationListener {
    void onInitializationComplete();
}
