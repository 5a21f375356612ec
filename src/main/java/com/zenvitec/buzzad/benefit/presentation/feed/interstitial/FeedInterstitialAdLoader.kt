/*
 * Wraps a NativeAdLoader request for one ad in an RxJava Single, so each subscription starts a
 * load that ends with either the loaded ad or the AdError.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams
import io.reactivex.Single

object FeedInterstitialAdLoader {

  fun loadNativeAd(unitId: String): Single<NativeAd> {
    return Single.create { emitter ->
      NativeAdLoader(unitId).loadAd(
        object : NativeAdLoader.OnAdLoadedListener {
          override fun onLoadError(error: AdError) {
            // If the subscriber has already disposed, tryOnError drops the error instead of
            // sending it to the global RxJava error handler.
            emitter.tryOnError(error)
          }

          override fun onAdLoaded(nativeAd: NativeAd) {
            emitter.onSuccess(nativeAd)
          }
        },
        NativeAdLoaderParams.Builder()
          .count(1)
          .refresh(true)
          .build()
      )
    }
  }
}
