package com.zenvitec.buzzad.benefit.presentation.reward

import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError

/** How a reward request ended. */
enum class RewardResult {
    SUCCESS, ALREADY_PARTICIPATED, NETWORK_ERROR, SERVER_ERROR, UNKNOWN_ERROR;

    companion object {
        /** The result that a failed native-ad reward request ended in. */
        @JvmStatic
        fun getNativeAdRewardResultFromException(error: RewardError): RewardResult = error.rewardResult
    }
}
