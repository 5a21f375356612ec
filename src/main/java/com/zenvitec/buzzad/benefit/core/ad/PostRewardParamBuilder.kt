package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.core.models.Ad

/** The form of an ad's reward request: the app, the campaign and, when the ad has one, its payload. */
class PostRewardParamBuilder {
    fun build(appId: String, ad: Ad): Map<String, String> = buildMap {
        put("app_id", appId)
        put("campaign_id", ad.id.toString())
        ad.payload?.let { put("payload", it) }
    }
}
