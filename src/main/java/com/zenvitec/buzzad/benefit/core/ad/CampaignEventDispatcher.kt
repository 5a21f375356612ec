package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.network.AdServiceApi
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** Sends an ad's impression and click reports to the URLs the ad carries. */
class CampaignEventDispatcher(private val api: AdServiceApi) {

    fun impression(ad: Ad): Completable =
        Completable.merge(ad.impressionUrls.map { api.impression(it).ignoreElement() })
            .subscribeOn(Schedulers.io())

    /** The reward result of the click; a click without URL is SUCCESS with nothing to report. */
    fun click(ad: Ad): Single<RewardResult> {
        val url = ad.clickUrl ?: return Single.just(RewardResult.SUCCESS)
        return api.click(url)
            .map { response ->
                RewardResult.values().firstOrNull { it.name == response.result } ?: RewardResult.UNKNOWN_ERROR
            }
            .subscribeOn(Schedulers.io())
    }
}
