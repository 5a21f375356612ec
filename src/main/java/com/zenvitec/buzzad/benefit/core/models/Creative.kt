package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/** What an ad shows in its media view: its type and, for an image, the image. */
open class Creative(
    @SerializedName("type") val type: Type? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
) {
    enum class Type { IMAGE, NATIVE, VIDEO, VAST, VIDEO_SDK_COVI }
}
