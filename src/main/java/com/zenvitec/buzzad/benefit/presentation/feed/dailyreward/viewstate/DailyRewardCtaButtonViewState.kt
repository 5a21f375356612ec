/*
 * Represents the daily reward call-to-action button as either shown with the DailyReward to
 * display, or as an error that carries an AdError.AdErrorType.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.core.ad.AdError

sealed class DailyRewardCtaButtonViewState {
    data class Show(val dailyReward: DailyReward) : DailyRewardCtaButtonViewState()

    data class Error(val errorType: AdError.AdErrorType) : DailyRewardCtaButtonViewState()
}
