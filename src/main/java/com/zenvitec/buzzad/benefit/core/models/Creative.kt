package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/** What an ad shows in its media view: its type and, for an image, the image. */
open class Creative @JvmOverloads constructor(
    @SerializedName("type") val type: Type? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @Transient private val landingUrl: String? = null,
) {
    /** Where a click on the creative goes (an article's landing page; a video's click URL). */
    open val clickUrl: String? get() = landingUrl

    enum class Type { IMAGE, NATIVE, VIDEO, VAST, VIDEO_SDK_COVI }
}
