/*
 * Contract for daily reward data: reactive reads and an attendance request that each emit a
 * DailyReward, plus synchronous cache and do-not-show-today timestamp access.
 */
package com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.repository

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import io.reactivex.Single

internal interface DailyRewardRepository {
    fun fetchDailyReward(): Single<DailyReward>
    fun getDailyReward(): Single<DailyReward>
    fun hasDailyRewardCache(): Boolean
    fun requestDailyRewardAttendance(rewardPath: String): Single<DailyReward>
    fun getDoNotShowTodayCheckedTimestamp(): Long
    fun setDoNotShowTodayCheckedTimestamp(checkedTimestamp: Long)
}
