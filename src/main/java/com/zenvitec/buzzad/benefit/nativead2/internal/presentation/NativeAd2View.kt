package com.zenvitec.buzzad.benefit.nativead2.internal.presentation

/** The view of one ad slot, which says when the next ad may be loaded. */
internal interface NativeAd2View {
    fun setNativeAd2ViewEventListener(listener: NativeAd2ViewEventListener)
}
