package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/** A video creative: where its click goes and how it plays (an AutoplayType name). */
open class CreativeVideo(
    type: Type?,
    @SerializedName("click_url") override val clickUrl: String = "",
    @SerializedName("autoplay") val autoplay: String = AutoplayType.ENABLED.name,
) : Creative(type)

/** A video that the Covi SDK serves; its texts and key are filled in when the SDK loads it. */
class CreativeVideoSdkCovi(
    clickUrl: String = "",
    autoplay: String = AutoplayType.ENABLED.name,
    @SerializedName("pcode") val pcode: String? = null,
    @SerializedName("category") val category: String? = null,
) : CreativeVideo(Type.VIDEO_SDK_COVI, clickUrl, autoplay) {
    var videoAdKey: String? = null
    var title: String? = null
    var description: String? = null
    var iconUrl: String? = null
    var callToAction: String? = null
}

/** A VAST video (no longer served). */
class CreativeVastVideo(clickUrl: String = "") : CreativeVideo(Type.VAST, clickUrl)

/** A video played from its own URL (no longer served). */
class CreativeDirectVideo(clickUrl: String = "") : CreativeVideo(Type.VIDEO, clickUrl)
