package com.zenvitec.buzzad.benefit.presentation.reward

/** Follows a campaign's reward: the click, the request for the reward, and how it ended. */
interface RewardEventListener {
    fun onClicked()
    fun onRequested()
    fun onSuccess()
    fun onFailure(rewardResult: RewardResult)
}
