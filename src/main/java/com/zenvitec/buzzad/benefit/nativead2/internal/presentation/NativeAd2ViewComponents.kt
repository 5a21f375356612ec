package com.zenvitec.buzzad.benefit.nativead2.internal.presentation

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder

/** One slot's view and the binder that shows an ad in it. */
internal class NativeAd2ViewComponents(
    val nativeAd2View: NativeAd2View,
    private val nativeAdViewBinder: NativeAdViewBinder,
) {
    fun bindNativeAd(nativeAd: NativeAd) = nativeAdViewBinder.bind(nativeAd)

    fun unbindNativeAd(nativeAd: NativeAd) = nativeAdViewBinder.unbind()
}
