/*
 * Loads native ads through a NativeAdLoader bound to one unit id, building loader params from the
 * requested count and the first-request flag. Each load runs on the io scheduler, errors if no
 * result arrives within 5000 ms, and delivers its result on the Android main thread.
 */
package com.zenvitec.buzzad.benefit.nativead2.internal.data.repository

import com.zenvitec.buzzad.benefit.nativead2.internal.domain.repository.NativeAdRepository
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class NativeAdRepositoryImpl(unitId: String) : NativeAdRepository {
    private val nativeAdLoader: NativeAdLoader = NativeAdLoader(unitId)

    private fun requestAds(adCount: Int, isFirstRequest: Boolean): Single<List<NativeAd>> {
        // The loader refreshes only on first requests, and image types and large SDK banners are
        // always turned off.
        val params = NativeAdLoaderParams.Builder()
            .count(adCount)
            .imageTypesEnabled(false)
            .sdkBannerLargeTypeEnabled(false)
            .refresh(isFirstRequest)
            .build()

        return nativeAdLoader.loadAds(params)
            .timeout(5000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun loadNativeAds(adCount: Int, isFirstRequest: Boolean) = requestAds(adCount, isFirstRequest)

    companion object
}
