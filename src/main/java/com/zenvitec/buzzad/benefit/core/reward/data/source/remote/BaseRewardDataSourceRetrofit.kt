package com.zenvitec.buzzad.benefit.core.reward.data.source.remote

import com.zenvitec.buzzad.benefit.core.models.BaseReward
import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi
import io.reactivex.Completable
import io.reactivex.Single

class BaseRewardDataSourceRetrofit(private val api: BaseRewardServiceApi) {
    fun fetchFeedBaseReward(appId: String, unitId: String, userId: String, adId: String, deviceId: Int): Single<BaseReward> =
        api.fetchFeedBaseReward(appId, unitId, userId, adId, deviceId)

    fun requestBaseReward(appId: String, unitId: String, userId: String, adId: String, deviceId: Int, baseReward: BaseReward): Completable =
        api.requestBaseReward(appId, unitId, userId, adId, deviceId, baseReward.rewardKey).ignoreElement()
}
