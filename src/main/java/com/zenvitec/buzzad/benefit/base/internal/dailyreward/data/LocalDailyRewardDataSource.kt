package com.zenvitec.buzzad.benefit.base.internal.dailyreward.data

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.local.CachedDailyReward

/** Today's attended reward and the "do not show today" time, kept on the device. */
internal interface LocalDailyRewardDataSource {
    fun getCachedDailyReward(): CachedDailyReward?
    fun setCachedDailyReward(cachedDailyReward: CachedDailyReward)
    fun getDoNotShowTodayCheckedTimestamp(): Long
    fun setDoNotShowTodayCheckedTimestamp(checkedTimestamp: Long)
}
