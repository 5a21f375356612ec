/*
 * Serves as the network-backed data source. On every call it reads the auth token, app id and user
 * id from the BuzzAdBenefitBase singleton. It then calls DailyRewardApi, subscribes on the IO
 * scheduler, delivers on the Android main thread and maps each response to DailyReward.
 * BuzzAdBenefitBase must be initialised before either method runs, while unitId stays fixed for
 * the life of the instance.
 */
package com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.remote

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.RemoteDailyRewardDataSource
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward

import io.reactivex.Single

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class RemoteDailyRewardDataSourceRetrofit(
    private val unitId: String,
    private val dailyRewardApi: DailyRewardApi
) : RemoteDailyRewardDataSource {

    private fun mapToDailyReward(responseDto: DailyRewardResponseDto) = responseDto.toDailyReward()

    private fun mapToDailyRewardAttendance(responseDto: DailyRewardResponseDto) = responseDto.toDailyReward()

    /**
     * Credentials are read on each call, so a token refreshed between calls is picked up. buid
     * carries the profile userId, and appKey fills the URL path.
     */
    override fun fetchDailyReward(): Single<DailyReward> {
        val buzzAdBenefit = BuzzAdBenefitBase.getInstance()
        val authToken = buzzAdBenefit.core.getAuthManager().getAuthToken()
        val appKey = buzzAdBenefit.config.appId
        val buid = buzzAdBenefit.core.getUserProfile().userId
        // The map step sits after observeOn, so the conversion from DTO to model runs on the main
        // thread.
        return dailyRewardApi.fetchDailyReward(BEARER_PREFIX + authToken, unitId, buid, appKey)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(::mapToDailyReward)
    }

    /**
     * Unlike the fetch call, this request sends no buid header and no app key. Only the
     * Authorization and unitId headers go with rewardPath.
     */
    override fun requestDailyRewardAttendance(rewardPath: String): Single<DailyReward> {
        val buzzAdBenefit = BuzzAdBenefitBase.getInstance()
        val authToken = buzzAdBenefit.core.getAuthManager().getAuthToken()
        return dailyRewardApi.requestRewardAttendance(BEARER_PREFIX + authToken, unitId, rewardPath)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(::mapToDailyRewardAttendance)
    }

    companion object {
        /**
         * Prepended to the raw token, so a token abc is sent as "Bearer abc".
         */
        private const val BEARER_PREFIX = "Bearer "
    }
}
