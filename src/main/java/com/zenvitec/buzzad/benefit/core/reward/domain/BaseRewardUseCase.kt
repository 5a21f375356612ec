package com.zenvitec.buzzad.benefit.core.reward.domain

import com.zenvitec.buzzad.benefit.core.models.BaseReward
import com.zenvitec.buzzad.benefit.core.reward.data.repository.BaseRewardRepositoryImpl
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** The base reward of this app's feed unit for a user: what a visit pays, and its claim. */
class BaseRewardUseCase(
    private val appId: String,
    private val repository: BaseRewardRepositoryImpl,
) {
    fun fetchFeedBaseReward(publisherUserId: String, adId: String, deviceId: Int, unitId: String): Single<BaseReward> =
        repository.fetchFeedBaseReward(appId, unitId, publisherUserId, adId, deviceId).subscribeOn(Schedulers.io())

    fun requestBaseReward(userId: String, adId: String, userDeviceId: Int, unitId: String, baseReward: BaseReward): Completable =
        repository.requestBaseReward(appId, unitId, userId, adId, userDeviceId, baseReward).subscribeOn(Schedulers.io())
}
