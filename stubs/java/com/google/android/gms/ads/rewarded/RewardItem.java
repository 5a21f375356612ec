package com.google.android.gms.ads.rewarded;

/** Plain stand-in for Google Mobile Ads (play-services-ads), which no registry serves: it loads no ads. */
public interface RewardItem {
}
