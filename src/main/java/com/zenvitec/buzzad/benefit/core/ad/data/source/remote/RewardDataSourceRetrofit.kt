package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import com.zenvitec.buzzad.benefit.core.ad.PostRewardParamBuilder
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardStatusCheckResponse
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.network.CampaignEventServiceApi
import io.reactivex.Completable
import io.reactivex.Single

/** An ad's reward requests to the ad server: the reward itself, reward events and the checks of its state. */
class RewardDataSourceRetrofit(
    private val api: CampaignEventServiceApi,
    private val postRewardParamBuilder: PostRewardParamBuilder,
    private val appId: String,
) {
    /** The RewardResult name that the server answers. */
    fun requestReward(url: String, ad: Ad): Single<String> =
        api.requestReward(url, postRewardParamBuilder.build(appId, ad)).map { it.result.orEmpty() }

    fun requestRewardEvent(url: String, params: Map<String, String>): Completable =
        api.requestRewardEvent(url, params).ignoreElement()

    fun requestConversionCheck(url: String): Single<Boolean> = api.requestConversionCheck(url).map { it.converted }

    fun requestRewardCheckStatus(url: String): Single<RewardStatusCheckResponse> = api.requestRewardCheckStatus(url)
}
