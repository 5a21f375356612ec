package com.zenvitec.buzzad.benefit.presentation.article

import com.google.gson.annotations.SerializedName

/** A news article that the feed shows between its ads. */
data class NativeArticle(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("landing_url") val landingUrl: String? = null,
)
