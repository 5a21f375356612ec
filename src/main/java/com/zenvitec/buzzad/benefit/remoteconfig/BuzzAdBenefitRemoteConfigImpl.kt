package com.zenvitec.buzzad.benefit.remoteconfig

import android.content.Context
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitRemoteConfig
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.RemoteConfig

/** One RemoteConfig per unit (null: the app's), asked for with the signed-in user's ad id and token. */
class BuzzAdBenefitRemoteConfigImpl(
    private val context: Context,
    private val appId: String,
    private val authManager: AuthManager,
) : BuzzAdBenefitRemoteConfig {
    private val configs = HashMap<String, RemoteConfig>()

    override fun getUnitConfig(unitId: String?): RemoteConfig = synchronized(configs) {
        val params = ConfigParams.Builder(appId).unitId(unitId).ifa(authManager.getUserProfile()?.adId)
            .authToken(authManager.authToken).build()
        configs.getOrPut(params.unitId) { RemoteConfig(context, params) }
    }
}
