package com.kakao.adfit.common

import android.content.Context
import com.kakao.adfit.nativead.NativeAdResponse

/** The tracking state of one loaded native ad: whether its impression and its click have been counted. */
class AdTrackingState(context: Context, nativeAd: NativeAdResponse) {
    val impressionEvent = TrackingEvent()
    val clickEvent = TrackingEvent()

    class TrackingEvent {
        var isTracked = false
    }
}
