package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate

/** Whether the daily reward's interstitial ad is to be shown (after the detail page closed) or is closed. */
sealed class DailyRewardInterstitialViewState {
    object Show : DailyRewardInterstitialViewState()

    object Close : DailyRewardInterstitialViewState()
}
