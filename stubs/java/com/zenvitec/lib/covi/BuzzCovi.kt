// A stand-in for the Covi video-ad SDK (com.zenvitec.lib.covi), which no registry serves: only the members that the
// kit calls. It loads nothing real: every ad request reports NO_FILL through the listener that the caller registers, and
// every video view load (loadView) reports its error through the caller's view-load listener.
package com.zenvitec.lib.covi

import android.content.Context
import android.view.View

class BuzzCovi {
    interface BuzzCoviAdLoadListener {
        fun onError(videoAdError: BuzzCoviVideoAdError)
        fun onLoaded(videoAd: BuzzCoviVideoAd)
    }

    fun loadAd(videoAdKey: String, config: BuzzCoviConfig, profile: BuzzCoviProfile, listener: BuzzCoviAdLoadListener) {
        listener.onError(BuzzCoviVideoAdError(BuzzCoviVideoAdError.ErrorType.NO_FILL, "No video ad for $videoAdKey"))
    }

    interface BuzzCoviViewLoadListener {
        fun onLoaded(videoView: View, videoController: BuzzCoviVideoController)
        fun onError(videoAdError: BuzzCoviVideoViewError)
    }

    fun loadView(
        context: Context,
        videoAdKey: String,
        autoPlay: BuzzCoviConfig.AutoPlay,
        listener: BuzzCoviViewLoadListener,
        eventListener: BuzzCoviVideoAdEventListener,
        callback: BuzzCoviVideoViewCallback,
    ) {
        listener.onError(BuzzCoviVideoViewError("No video for $videoAdKey"))
    }
}

class BuzzCoviConfig(val autoPlay: AutoPlay, val pcode: String?, val category: String?) {
    enum class AutoPlay { ENABLED, DISABLED, ON_WIFI }
}

class BuzzCoviProfile(val adId: String?, val gender: Gender, val age: Int) {
    enum class Gender { MALE, FEMALE }
}

class BuzzCoviVideoAd(val title: String?, val description: String?, val iconUrl: String?, val cta: String?)

class BuzzCoviVideoAdError(val type: ErrorType, val message: String?) {
    enum class ErrorType { NO_FILL, TIMEOUT }
}

class BuzzCoviVideoViewError(val message: String?)

/** Drives a loaded video view. */
interface BuzzCoviVideoController {
    val isVisible: Boolean
    fun play()
    fun onVisibilityChanged(visible: Boolean)
    fun applyPersistentVideoStatus()
}

interface BuzzCoviVideoAdEventListener {
    fun onVideoStarted(wasVideoEnded: Boolean)
    fun onVideoEnded()
    fun onPause()
    fun onResume()
    fun onError()
    fun onReplay()
    fun onLanding()
}

/** What the player asks of the app: opening the ad's landing page. */
interface BuzzCoviVideoViewCallback {
    fun onLandingRequested(landingUrl: String)
}
