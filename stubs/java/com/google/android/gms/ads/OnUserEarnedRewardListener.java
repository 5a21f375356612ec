package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Plain stand-in for Google Mobile Ads (play-services-ads), which no registry serves: it loads no ads. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
