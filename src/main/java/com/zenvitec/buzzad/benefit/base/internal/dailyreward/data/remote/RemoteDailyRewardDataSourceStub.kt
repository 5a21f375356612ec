/*
 * Implements RemoteDailyRewardDataSource over the same DailyRewardApi without reading the
 * BuzzAdBenefitBase singleton. It passes blank header values and takes appKey from its
 * constructor. It sets no schedulers, so the subscriber decides which thread does the work and
 * receives results.
 */
package com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.remote

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.RemoteDailyRewardDataSource
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward

import io.reactivex.Single

internal class RemoteDailyRewardDataSourceStub(
    private val dailyRewardApi: DailyRewardApi,
    private val appKey: String
) : RemoteDailyRewardDataSource {

    private fun mapToDailyReward(responseDto: DailyRewardResponseDto) = responseDto.toDailyReward()

    private fun mapToDailyRewardAttendance(responseDto: DailyRewardResponseDto) = responseDto.toDailyReward()

    /**
     * Only appKey carries a value here; the Authorization, unitId and buid arguments are empty
     * strings.
     */
    override fun fetchDailyReward(): Single<DailyReward> {
        return dailyRewardApi.fetchDailyReward("", "", "", appKey)
            .map(::mapToDailyReward)
    }

    /**
     * Like fetch, this maps the response with the same toDailyReward conversion.
     */
    override fun requestDailyRewardAttendance(rewardPath: String): Single<DailyReward> {
        return dailyRewardApi.requestRewardAttendance("", "", rewardPath)
            .map(::mapToDailyRewardAttendance)
    }
}
