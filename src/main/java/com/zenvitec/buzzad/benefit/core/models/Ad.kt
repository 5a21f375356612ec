package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/** One ad as the ad server sends it. */
data class Ad(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("call_to_action") val callToAction: String? = null,
    @SerializedName("landing_url") val landingUrl: String? = null,
    @SerializedName("revenue_type") val revenueType: String? = null,
    @SerializedName("reward") val reward: Int = 0,
    @SerializedName("impression_urls") val impressionUrls: List<String> = emptyList(),
    @SerializedName("click_url") val clickUrl: String? = null,
    @SerializedName("payload") val payload: String? = null,
    @SerializedName("extra") val extra: Map<String, String>? = null,
    @SerializedName("creative") val creative: Creative? = null,
) {
    /** An action ad ("cpa"): the action that pays is confirmed on the client, not by the click. */
    val isActionTypeForClient: Boolean get() = revenueType == "cpa"

    /** A shopping ad's product, when the server sends one. */
    @SerializedName("product")
    val product: Product? = null

    /** A shopping ad, which shows its product's price instead of a title. */
    val isCps: Boolean get() = revenueType == "cps"
}
