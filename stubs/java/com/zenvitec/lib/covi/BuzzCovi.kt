// A stand-in for the Covi video-ad SDK (com.zenvitec.lib.covi), which no registry serves: only the members that the
// kit calls. It loads nothing real: every ad request reports NO_FILL through the listener that the caller registers.
package com.zenvitec.lib.covi

class BuzzCovi {
    interface BuzzCoviAdLoadListener {
        fun onError(videoAdError: BuzzCoviVideoAdError)
        fun onLoaded(videoAd: BuzzCoviVideoAd)
    }

    fun loadAd(videoAdKey: String, config: BuzzCoviConfig, profile: BuzzCoviProfile, listener: BuzzCoviAdLoadListener) {
        listener.onError(BuzzCoviVideoAdError(BuzzCoviVideoAdError.ErrorType.NO_FILL, "No video ad for $videoAdKey"))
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
