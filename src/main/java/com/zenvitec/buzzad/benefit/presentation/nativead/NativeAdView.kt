package com.zenvitec.buzzad.benefit.presentation.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zenvitec.buzzad.benefit.presentation.media.MediaView

/** Root view of a native ad: reports the ad's impression when shown and a click on any of its clickable views. */
class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var nativeAd: NativeAd? = null
    private var mediaView: MediaView? = null
    private val clickableViews = mutableListOf<View>()

    fun setMediaView(mediaView: MediaView) {
        this.mediaView = mediaView
    }

    fun setClickableViews(views: List<View>) {
        clearClickableViews()
        views.forEach { it.setOnClickListener { nativeAd?.onClick() } }
        clickableViews.addAll(views)
    }

    fun clearClickableViews() {
        clickableViews.forEach { it.setOnClickListener(null) }
        clickableViews.clear()
    }

    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
        reportImpression()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        reportImpression()
    }

    private fun reportImpression() {
        if (isAttachedToWindow && isShown) nativeAd?.onImpression()
    }
}
