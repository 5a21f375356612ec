/*
 * Contract for a banner ad source: load emits its View as a Single, bind attaches it, and the
 * lifecycle calls follow the host.
 */
package com.zenvitec.adnadloader

import android.content.Context
import android.view.View

import io.reactivex.Single

interface SdkBannerProvider {
    fun load(context: Context): Single<View>
    fun bind(context: Context, viewBinder: AdnBannerViewBinder)
    fun onResume()
    fun onPause()
    fun onDestroy()

    interface BannerAdEventListener {
        fun onAdLoaded()
        fun onAdClicked()
        fun onAdFailed(throwable: Throwable)
    }
}
