package com.zenvitec.buzzad.benefit.core.ad.reward

import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import retrofit2.HttpException
import java.io.IOException

/** Sorts a failed reward or postback request into its RewardError; a RewardError keeps its own. */
class RewardErrorFactory {
    fun create(throwable: Throwable): RewardError = when (throwable) {
        is RewardError -> throwable
        is HttpException -> RewardError(if (throwable.code() == 409) RewardResult.ALREADY_PARTICIPATED else RewardResult.SERVER_ERROR, throwable)
        is IOException -> RewardError(RewardResult.NETWORK_ERROR, throwable)
        else -> RewardError(RewardResult.UNKNOWN_ERROR, throwable)
    }
}
