package com.kakao.adfit.nativead

/** Binds one asset of a native ad into its view; onBind runs when the ad view is bound. */
abstract class NativeViewBinder {
    abstract fun onBind()
}
