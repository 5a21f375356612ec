package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardStatusCheckResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestConversionCheckUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardCheckStatusUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardEventUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardUseCase
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardErrorFactory
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** Sends an ad's impression and click (reward) reports to the URLs the ad carries, and its reward events and checks. */
class CampaignEventDispatcher(
    private val requestEventUrlUseCase: RequestEventUrlUseCase,
    private val requestRewardUseCase: RequestRewardUseCase,
    private val requestRewardEventUseCase: RequestRewardEventUseCase,
    private val requestConversionCheckUseCase: RequestConversionCheckUseCase,
    private val requestRewardCheckStatusUseCase: RequestRewardCheckStatusUseCase,
    private val rewardErrorFactory: RewardErrorFactory,
) {

    fun impression(ad: Ad): Completable =
        Completable.merge(ad.impressionUrls.map { requestEventUrlUseCase(it) })
            .subscribeOn(Schedulers.io())

    /** The reward result of the click; a click without URL is SUCCESS with nothing to report; a failed request fails with its RewardError. */
    fun click(ad: Ad): Single<RewardResult> {
        val url = ad.clickUrl ?: return Single.just(RewardResult.SUCCESS)
        return requestRewardUseCase(url, ad)
            .map { result -> RewardResult.values().firstOrNull { it.name == result } ?: RewardResult.UNKNOWN_ERROR }
            .onErrorResumeNext { error: Throwable -> Single.error(rewardErrorFactory.create(error)) }
            .subscribeOn(Schedulers.io())
    }

    fun rewardEvent(url: String, params: Map<String, String>): Completable =
        requestRewardEventUseCase(url, params).subscribeOn(Schedulers.io())

    fun checkConversion(url: String): Single<Boolean> = requestConversionCheckUseCase(url).subscribeOn(Schedulers.io())

    fun checkRewardStatus(url: String): Single<RewardStatusCheckResponse> =
        requestRewardCheckStatusUseCase(url).subscribeOn(Schedulers.io())
}
