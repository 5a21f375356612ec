package com.kakao.adfit.ads.na;

/** Plain stand-in for the Kakao AdFit SDK, which no registry serves: it loads no ads. */
public enum AdFitVideoAutoPlayPolicy {
    WIFI_ONLY
}
