package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.RewardDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardStatusCheckResponse
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.Completable
import io.reactivex.Single

class RewardRepositoryImpl(private val dataSource: RewardDataSourceRetrofit) {
    fun requestReward(url: String, ad: Ad): Single<String> = dataSource.requestReward(url, ad)

    fun requestRewardEvent(url: String, params: Map<String, String>): Completable = dataSource.requestRewardEvent(url, params)

    fun requestConversionCheck(url: String): Single<Boolean> = dataSource.requestConversionCheck(url)

    fun requestRewardCheckStatus(url: String): Single<RewardStatusCheckResponse> = dataSource.requestRewardCheckStatus(url)
}
