package com.zenvitec.buzzad.benefit.core.reward.data.repository

import com.zenvitec.buzzad.benefit.core.models.BaseReward
import com.zenvitec.buzzad.benefit.core.reward.data.source.remote.BaseRewardDataSourceRetrofit
import io.reactivex.Completable
import io.reactivex.Single

class BaseRewardRepositoryImpl(private val dataSource: BaseRewardDataSourceRetrofit) {
    fun fetchFeedBaseReward(appId: String, unitId: String, userId: String, adId: String, deviceId: Int): Single<BaseReward> =
        dataSource.fetchFeedBaseReward(appId, unitId, userId, adId, deviceId)

    fun requestBaseReward(appId: String, unitId: String, userId: String, adId: String, deviceId: Int, baseReward: BaseReward): Completable =
        dataSource.requestBaseReward(appId, unitId, userId, adId, deviceId, baseReward)
}
