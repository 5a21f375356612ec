package com.kakao.adfit.nativead

import com.kakao.adfit.vast.Vast
import org.json.JSONObject

/** One native ad of the ad server's answer, as NativeAdParser reads it. */
class NativeAdResponse(
    val title: String?,
    val advertiser: Int,
    val headline: String?,
    val headlineLink: Link2?,
    val titleValue: String?,
    val titleLink: Link2?,
    val titleExt: JSONObject?,
    val mainImage: ImageAsset?,
    val bodyValue: String?,
    val bodyLink: Link2?,
    val media: Media?,
    val ctaText: String?,
    val profileTextValue: String?,
    val textList: List<TextAsset?>?,
    val sponsor: String?,
    val profileImage: ImageAsset?,
    val landingUrl: String?,
    val videoAutoPlay: Boolean,
    val autoPlayEnabled: Boolean,
    val logo: TextAsset?,
    val clickUrl: String?,
    val displayUrl: String?,
    val category: String?
) {
    interface Media
    class TextAsset(val text: String?, val link: Link2?, val ext: JSONObject?)
    class ImageAsset(val url: String, val width: Int, val height: Int, val link: Link2?) : Media
    class VideoAsset(val vast: Vast, val image: ImageAsset?) : Media
    class Link2(val url: String?, val trackers: List<String>)
}
