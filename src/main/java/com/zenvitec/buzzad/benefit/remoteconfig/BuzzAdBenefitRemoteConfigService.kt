package com.zenvitec.buzzad.benefit.remoteconfig

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import io.reactivex.Single

/**
 * The app-wide switches of the kit, read from the app's remote config (unit "0") of the initialized
 * BuzzAdBenefitBase. The key names are this build's.
 */
class BuzzAdBenefitRemoteConfigService {
    private val appConfig get() = BuzzAdBenefitBase.getInstance().getRemoteConfig(null)

    fun isPrivacyPolicyConsentRequired(): Boolean = appConfig.getBoolean(KEY_PRIVACY_POLICY_CONSENT_REQUIRED, false)

    /** Brings the app's config up to date first; a failed update leaves the last known values. */
    fun isFeedRouletteEnabled(): Single<Boolean> {
        val config = appConfig
        return config.update().onErrorComplete().toSingle { config.getBoolean(KEY_FEED_ROULETTE_ENABLED, false) }
    }

    companion object {
        const val KEY_PRIVACY_POLICY_CONSENT_REQUIRED = "privacy_policy_consent_required"
        const val KEY_FEED_ROULETTE_ENABLED = "feed_roulette_enabled"
    }
}
