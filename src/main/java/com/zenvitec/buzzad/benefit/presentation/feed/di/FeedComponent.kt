package com.zenvitec.buzzad.benefit.presentation.feed.di

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardBottomSheetActivity
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardBottomSheetViewModelFactory

/** A feed unit's graph: fills the feed's screens with that unit's parts (the unit's daily reward). */
class FeedComponent(private val feedConfig: FeedConfig) {
    internal fun inject(activity: DailyRewardBottomSheetActivity) {
        activity.viewModelFactory = DailyRewardBottomSheetViewModelFactory(DailyRewardService.getInstance(feedConfig.unitId))
    }
}
