package com.zenvitec.buzzad.benefit

import android.content.Context
import android.content.pm.PackageManager
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.config.UnitConfig
import com.zenvitec.buzzad.benefit.core.ad.AdConfig
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig
import com.zenvitec.buzzad.benefit.presentation.login.SessionCheckLoginActionFactory
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * The publisher's settings of the kit: its app id and its units. With no external sign-in provider,
 * a feed (and an ad's action) checks the kit's own session when it opens.
 */
class BuzzAdBenefitConfig private constructor(appId: String, unitConfigs: List<UnitConfig>) :
    BuzzAdBenefitBaseConfig(
        appId, unitConfigs,
        mapOf(
            ConfigurableFeature.AD to AdConfig(SessionCheckLoginActionFactory()),
            ConfigurableFeature.EXTAUTH_PROVIDER to ExtauthProviderConfig(SessionCheckLoginActionFactory()),
        ),
    ) {

    /** The app id comes from the manifest's meta-data [APP_ID_KEY] unless appId() sets it. */
    class Builder(private val context: Context) {
        private var appId: String? = null
        private val unitConfigs = mutableListOf<UnitConfig>()

        fun appId(appId: String) = apply { this.appId = appId }

        /** The feed unit that BuzzAdFeed.Builder() uses when it is given none. */
        fun setDefaultFeedConfig(feedConfig: FeedConfig) = apply { unitConfigs.add(0, feedConfig) }

        fun add(unitConfig: UnitConfig) = apply { unitConfigs.add(unitConfig) }

        fun build() = BuzzAdBenefitConfig(appId ?: manifestAppId(), unitConfigs.toList())

        private fun manifestAppId(): String = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get(APP_ID_KEY)?.toString() ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    companion object {
        const val APP_ID_KEY = "com.zenvitec.buzzad.benefit.APP_ID"
    }
}
