package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.core.ad.AdError
import io.reactivex.android.schedulers.AndroidSchedulers

/** The publisher's call for native ads of one unit. */
class BuzzAdNative(private val unitId: String) {

    interface AdsLoadListener {
        fun onAdsLoaded(list: List<NativeAd>)
        fun onLoadFailed(e: AdError)
    }

    /** Loads the requested number of ads (1 when unset) and answers on the main thread. */
    fun loadAds(request: NativeAdsRequest, listener: AdsLoadListener) {
        val params = NativeAdLoaderParams.Builder()
            .count(request.adCount ?: 1)
            .imageTypesEnabled(request.imageTypeEnabled)
            .build()
        NativeAdLoader(unitId).loadAds(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onAdsLoaded(it) }, { listener.onLoadFailed(AdError(it)) })
    }
}
