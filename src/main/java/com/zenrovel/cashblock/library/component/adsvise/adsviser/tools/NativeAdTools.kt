package com.zenrovel.cashblock.library.component.adsvise.adsviser.tools

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.igaworks.ssp.part.nativead.binder.AdFitViewBinder
import com.igaworks.ssp.part.nativead.binder.AdMobViewBinder
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder
import com.igaworks.ssp.part.nativead.binder.AppLovinMaxViewBinder
import com.igaworks.ssp.part.nativead.binder.FacebookAudienceViewBinder
import com.igaworks.ssp.part.nativead.binder.GAMViewBinder
import com.igaworks.ssp.part.nativead.binder.MobonViewBinder
import com.igaworks.ssp.part.nativead.binder.NamViewBinder
import com.igaworks.ssp.part.nativead.binder.PangleViewBinder
import com.zenrovel.cashblock.library.component.adsvise.adsviser.nativead.NativeViewBuilder

/** Puts a network's layout into the native ad view and makes the SSP's binder for it; null when the layout lacks its root. */
internal object NativeAdTools {
    private fun inflate(context: Context, ssp: AdPopcornSSPNativeAd, builder: NativeViewBuilder.Binder): Int? {
        if (ssp.findViewById<View>(builder.nativeAdViewId) == null) LayoutInflater.from(context).inflate(builder.layoutId, ssp, true)
        return builder.nativeAdViewId.takeIf { ssp.findViewById<View>(it) != null }
    }

    fun makeAdFitViewBinder(context: Context, ssp: AdPopcornSSPNativeAd, builder: NativeViewBuilder.Binder) =
        inflate(context, ssp, builder)?.let { AdFitViewBinder(it) }

    fun makeBizBoardViewBinder(context: Context, ssp: AdPopcornSSPNativeAd, builder: NativeViewBuilder.Binder) =
        inflate(context, ssp, builder)?.let { AdFitViewBinder(it) }

    fun makeAdMobViewBinder(context: Context, ssp: AdPopcornSSPNativeAd, builder: NativeViewBuilder.Binder) =
        inflate(context, ssp, builder)?.let { AdMobViewBinder(it) }

    fun makeAdPopcornViewBinder(context: Context, ssp: AdPopcornSSPNativeAd, builder: NativeViewBuilder.Binder) =
        inflate(context, ssp, builder)?.let {
            AdPopcornSSPViewBinder.Builder(it).titleViewId(builder.titleViewId).iconImageViewId(builder.iconImageViewId)
                .mainImageViewId(builder.mainImageViewId).descViewId(builder.descViewId).callToActionId(builder.callToActionId).build()
        }

    fun makeAppLovinMaxViewBinder(context: Context, ssp: AdPopcornSSPNativeAd, builder: NativeViewBuilder.Binder) =
        inflate(context, ssp, builder)?.let { AppLovinMaxViewBinder(it) }

    fun makeFacebookViewBinder(context: Context, ssp: AdPopcornSSPNativeAd, builder: NativeViewBuilder.Binder) =
        inflate(context, ssp, builder)?.let { FacebookAudienceViewBinder(it) }

    fun makeGAMViewBinder(context: Context, ssp: AdPopcornSSPNativeAd, builder: NativeViewBuilder.Binder) =
        inflate(context, ssp, builder)?.let { GAMViewBinder(it) }

    fun makeMobonViewBinder(context: Context, ssp: AdPopcornSSPNativeAd, builder: NativeViewBuilder.Binder) =
        inflate(context, ssp, builder)?.let { MobonViewBinder(it) }

    fun makeNamViewBinder(context: Context, ssp: AdPopcornSSPNativeAd, builder: NativeViewBuilder.Binder) =
        inflate(context, ssp, builder)?.let { NamViewBinder(it) }

    fun makePangleViewBinder(context: Context, ssp: AdPopcornSSPNativeAd, builder: NativeViewBuilder.Binder) =
        inflate(context, ssp, builder)?.let { PangleViewBinder(it) }
}
