package com.zenrovel.cashblock.library.component.adsvise.adsviser.nativead

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/** The host's native ad layout for each network the SSP may serve; a network left null gets no binder. */
class NativeViewBuilder(
    val adfitNativeViewBinder: Binder? = null,
    val admobNativeViewBinder: Binder? = null,
    val adPopcornNativeViewBinder: Binder? = null,
    val appLovinMaxNativeViewBinder: Binder? = null,
    val bizBoardNativeViewBinder: Binder? = null,
    val facebookNativeViewBinder: Binder? = null,
    val gamNativeViewBinder: Binder? = null,
    val mobonNativeViewBinder: Binder? = null,
    val namNativeViewBinder: Binder? = null,
    val pangleNativeViewBinder: Binder? = null,
) {
    /** A layout and the ids of its views: nativeAdViewId is its root, the others 0 when it lacks them. */
    class Binder(
        @LayoutRes val layoutId: Int,
        @IdRes val nativeAdViewId: Int,
        @IdRes val titleViewId: Int = 0,
        @IdRes val iconImageViewId: Int = 0,
        @IdRes val mainImageViewId: Int = 0,
        @IdRes val descViewId: Int = 0,
        @IdRes val callToActionId: Int = 0,
    )
}
