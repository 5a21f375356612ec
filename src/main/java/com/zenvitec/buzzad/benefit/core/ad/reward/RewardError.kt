package com.zenvitec.buzzad.benefit.core.ad.reward

import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

/** A reward request that failed, with the result it ended in. */
class RewardError(val rewardResult: RewardResult, cause: Throwable? = null) : Exception(rewardResult.name, cause)
