package com.five_corp.ad;

/** Stand-in for the Five ad SDK, which no registry serves: it loads no ads. */
public enum FiveAdFormat {
    CUSTOM_LAYOUT
}
