package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService

/** Makes the daily reward sheet's view model on the unit's service. */
class DailyRewardBottomSheetViewModelFactory(
    private val dailyRewardService: DailyRewardService,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DailyRewardBottomSheetViewModel(dailyRewardService) as T
}
