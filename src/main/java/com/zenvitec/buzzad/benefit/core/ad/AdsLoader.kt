package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads a unit's ads from the ad server for BuzzAdBenefit's user, keeping those that pass the
 * request's revenue types, and answers on the main thread.
 */
class AdsLoader(private val unitId: String) {
    interface OnAdsLoadedListener {
        fun onAdsLoaded(ads: Collection<Ad>)
        fun onError(error: AdError)
    }

    fun load(listener: OnAdsLoadedListener, config: AdRequestConfig) {
        val benefit = BuzzAdBenefit.getInstanceOrNull()
            ?: return listener.onError(AdError(AdError.AdErrorType.NOT_INITIALIZED))
        val revenueTypes = config.revenueTypes
        benefit.adRepository.fetchAds(unitId, config.count ?: DEFAULT_COUNT, BuzzAdBenefit.getUserProfile())
            .map { ads -> ads.filter { AdRequestConfig.passesRevenueTypes(revenueTypes, it.revenueType) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onAdsLoaded(it) }, { listener.onError(it as? AdError ?: AdError(it)) })
    }

    companion object {
        private const val DEFAULT_COUNT = 20
    }
}
