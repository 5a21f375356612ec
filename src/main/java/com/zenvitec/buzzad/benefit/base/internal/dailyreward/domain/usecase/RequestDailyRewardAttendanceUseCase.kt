/*
 * Passes the reward path straight to the repository's attendance request; DailyRewardService takes
 * that path from the current reward's rewardCallback, failing early when it is null.
 */
package com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.repository.DailyRewardRepository
import io.reactivex.Single

internal class RequestDailyRewardAttendanceUseCase(private val repository: DailyRewardRepository) {
    operator fun invoke(rewardPath: String): Single<DailyReward> {
        return repository.requestDailyRewardAttendance(rewardPath)
    }
}
