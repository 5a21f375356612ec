package com.zenvitec.buzzad.benefit.pop.potto

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.presentation.media.DefaultCtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder

/** The potto's ad (its image, title, description and call to action); the screen hears the bound ad's events. */
class PottoAdViewHolder(context: Context) {
    private val view: NativeAdView =
        LayoutInflater.from(context).inflate(R.layout.bz_potto_ad_view, null, false) as NativeAdView
    private val viewBinder = NativeAdViewBinder.Builder(view, view.findViewById<MediaView>(R.id.pottoAdMediaView))
        .titleTextView(view.findViewById<TextView>(R.id.pottoAdTitle))
        .descriptionTextView(view.findViewById<TextView>(R.id.pottoAdDescription))
        .ctaView(view.findViewById<DefaultCtaView>(R.id.pottoAdCtaView))
        .build()
    private var listener: NativeAdEventListener? = null
    private var boundNativeAd: NativeAd? = null

    fun getView(): View = view

    fun setOnNativeAdListener(listener: NativeAdEventListener) {
        this.listener = listener
    }

    /** Binds the ad again (after a click, to show its new state); the listener is moved from the earlier ad. */
    fun bind(nativeAd: NativeAd) {
        viewBinder.unbind()
        listener?.let { listener ->
            boundNativeAd?.removeNativeAdEventListener(listener)
            nativeAd.addNativeAdEventListener(listener)
        }
        boundNativeAd = nativeAd
        viewBinder.bind(nativeAd)
    }
}
