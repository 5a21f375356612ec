package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.ad.AdError
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Loads a unit's ads from the ad server, for the user that BuzzAdBenefit holds. */
class NativeAdLoader(private val unitId: String) {

    interface OnAdLoadedListener {
        fun onAdLoaded(nativeAd: NativeAd)
        fun onLoadError(error: AdError)
    }

    fun loadAds(params: NativeAdLoaderParams): Single<List<NativeAd>> = Single.defer {
        val benefit = BuzzAdBenefit.getInstanceOrNull()
            ?: return@defer Single.error<List<NativeAd>>(AdError(AdError.AdErrorType.NOT_INITIALIZED))
        benefit.adRepository.fetchAds(unitId, params.count, BuzzAdBenefit.getUserProfile())
            .map { ads -> ads.map { NativeAd(unitId, it) } }
    }.subscribeOn(Schedulers.io())

    /** Loads one ad and answers on the main thread. */
    @JvmOverloads
    fun loadAd(listener: OnAdLoadedListener, params: NativeAdLoaderParams = NativeAdLoaderParams.Builder().build()) {
        loadAds(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onAdLoaded(it.first()) }, { listener.onLoadError(AdError(it)) })
    }
}
