/*
 * Prepares ad creatives before use, and can fail them through the returned Single. A
 * VIDEO_SDK_COVI creative is filled in by loading an ad through the Covi agent. A VAST or
 * direct-video creative fails with an error. Any other creative passes through unchanged. A Covi
 * timeout sets a shared flag that makes every later Covi load fail at once, until init clears it.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.service

import com.zenvitec.buzzad.benefit.core.ad.domain.service.CreativeSupplementService
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository
import com.zenvitec.buzzad.benefit.core.models.AutoplayType
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.models.CreativeDirectVideo
import com.zenvitec.buzzad.benefit.core.models.CreativeVastVideo
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.core.utils.RandomUtils
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.covi.BuzzCovi
import com.zenvitec.lib.covi.BuzzCoviConfig
import com.zenvitec.lib.covi.BuzzCoviProfile
import com.zenvitec.lib.covi.BuzzCoviVideoAd
import com.zenvitec.lib.covi.BuzzCoviVideoAdError
import io.reactivex.Single
import java.util.Calendar

class CreativeSupplementServiceImpl(
    private val buzzCoviAgent: BuzzCoviAgent,
    private val buzzAdSessionRepository: BuzzAdSessionRepository
) : CreativeSupplementService {

    private val randomUtils = RandomUtils()
    /**
     * Set only from the load listener on a Covi timeout, so it may change on whatever thread the
     * Covi SDK calls back on.
     */
    var isCoviRestricted = false

    override fun init() {
        isCoviRestricted = false
    }

    override fun update(creative: Creative): Single<Creative> {
        return when {
            isVideoSdkCovi(creative) -> {
                // A fresh 32-character key is made for each load and stored on the creative as its
                // videoAdKey when the load succeeds.
                val key = randomAlphanumeric(32)
                loadCoviAd(key, creative as CreativeVideoSdkCovi)
            }
            // This check comes after the Covi check, so a creative that passes isVideoSdkCovi is
            // never treated as deprecated.
            isDeprecatedType(creative) -> {
                Single.error(Exception("Creative is deprecated: type: ${creative.type}"))
            }
            else -> {
                Single.just(creative)
            }
        }
    }

    private fun isVideoSdkCovi(creative: Creative): Boolean {
        return creative.type == Creative.Type.VIDEO_SDK_COVI && creative is CreativeVideoSdkCovi
    }

    private fun isDeprecatedType(creative: Creative): Boolean {
        return Creative.Type.VAST == creative.type ||
            creative is CreativeVastVideo ||
            Creative.Type.VIDEO == creative.type ||
            creative is CreativeDirectVideo
    }

    private fun loadCoviAd(videoAdKey: String, creative: CreativeVideoSdkCovi): Single<Creative> {
        // Both guards are checked when update is called, not when the Single is subscribed, so
        // their errors come back without contacting the SDK.
        return if (!buzzCoviAgent.isIntegrated) {
            Single.error(Exception("BuzzCovi is not integrated."))
        } else if (isCoviRestricted) {
            Single.error(Exception("Covi lineitem is restricted."))
        } else {
            // The agent lookup and the load run only when the returned Single is subscribed, and
            // again on each new subscription.
            Single.create { emitter ->
                val ad = buzzCoviAgent.get()
                ad.loadAd(
                    videoAdKey,
                    BuzzCoviConfig(
                        autoPlay = toCoviAutoPlay(AutoplayType.valueOf(creative.autoplay)),
                        pcode = creative.pcode,
                        category = creative.category
                    ),
                    toCoviProfile(buzzAdSessionRepository.userProfile),
                    object : BuzzCovi.BuzzCoviAdLoadListener {
                        override fun onError(videoAdError: BuzzCoviVideoAdError) {
                            // Only a TIMEOUT restricts later loads; other error types fail this
                            // load alone.
                            if (videoAdError.type == BuzzCoviVideoAdError.ErrorType.TIMEOUT) {
                                BuzzLog.e(TAG, "Covi SDK is timed out. Rest Covi lineitems are not requested")
                                isCoviRestricted = true
                            }
                            // tryOnError does not route the error to the global handler if the
                            // subscriber has already disposed.
                            emitter.tryOnError(Exception("An Error occurred while loading Covi ad: ${videoAdError.type} - ${videoAdError.message}"))
                        }

                        override fun onLoaded(videoAd: BuzzCoviVideoAd) {
                            // The passed creative is changed in place, and that same instance is
                            // emitted.
                            creative.apply {
                                this.videoAdKey = videoAdKey
                                this.title = videoAd.title
                                this.description = videoAd.description
                                this.iconUrl = videoAd.iconUrl
                                this.callToAction = videoAd.cta
                            }
                            emitter.onSuccess(creative)
                        }
                    })
            }
        }
    }

    private fun randomAlphanumeric(length: Int): String {
        return randomUtils.generateRandomAlphanumericString(length)
    }

    private fun toCoviAutoPlay(autoPlayType: AutoplayType): BuzzCoviConfig.AutoPlay {
        return when (autoPlayType) {
            AutoplayType.ENABLED -> BuzzCoviConfig.AutoPlay.ENABLED
            AutoplayType.DISABLED -> BuzzCoviConfig.AutoPlay.DISABLED
            AutoplayType.ON_WIFI -> BuzzCoviConfig.AutoPlay.ON_WIFI
        }
    }

    private fun toCoviProfile(userProfile: UserProfile): BuzzCoviProfile {
        return BuzzCoviProfile(
            userProfile.adId,
            when(userProfile.gender?.name?.substring(0, 1)) {
                "M" -> BuzzCoviProfile.Gender.MALE
                "F" -> BuzzCoviProfile.Gender.FEMALE
                else -> BuzzCoviProfile.Gender.FEMALE
            },
            Calendar.getInstance().get(Calendar.YEAR) - userProfile.birthYear
        )
    }

    companion object {
        private const val TAG = "CreativeSupplementServiceImpl"
    }
}
