package com.zenvitec.buzzad.benefit.presentation.article

import com.google.gson.annotations.SerializedName
import com.zenvitec.buzzad.benefit.core.models.Creative

/** A news article that the feed shows between its ads. */
data class NativeArticle(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("landing_url") val landingUrl: String? = null,
) {
    /** The article as a campaign: its creative's click goes to the landing page. */
    val article: Article get() = Article(Creative(landingUrl = landingUrl))

    class Article(val creative: Creative?)
}
