package com.kakao.adfit.nativead

import com.kakao.adfit.vast.Vast
import org.json.JSONObject

/** Reads one ad object of the ad server's answer; absent keys give null (or 0 / false). */
internal object NativeAdParser {

    fun parse(json: JSONObject): NativeAdResponse = NativeAdResponse(
        title = json.str("title"),
        advertiser = json.optInt("advertiser"),
        headline = json.str("headline"),
        headlineLink = link(json.optJSONObject("headlineLink")),
        titleValue = json.str("titleValue"),
        titleLink = link(json.optJSONObject("titleLink")),
        titleExt = json.optJSONObject("titleExt"),
        mainImage = image(json.optJSONObject("mainImage")),
        bodyValue = json.str("body"),
        bodyLink = link(json.optJSONObject("bodyLink")),
        media = media(json.optJSONObject("media")),
        ctaText = json.str("cta"),
        profileTextValue = json.str("profileText"),
        textList = json.optJSONArray("texts")?.let { a -> (0 until a.length()).map { text(a.optJSONObject(it)) } },
        sponsor = json.str("sponsor"),
        profileImage = image(json.optJSONObject("profileImage")),
        landingUrl = json.str("landingUrl"),
        videoAutoPlay = json.optBoolean("videoAutoPlay"),
        autoPlayEnabled = json.optBoolean("autoPlayEnabled"),
        logo = text(json.optJSONObject("logo")),
        clickUrl = json.str("clickUrl"),
        displayUrl = json.str("displayUrl"),
        category = json.str("category")
    )

    private fun JSONObject.str(key: String): String? = if (isNull(key)) null else optString(key)

    private fun link(json: JSONObject?): NativeAdResponse.Link2? = json?.let { j ->
        val trackers = j.optJSONArray("trackers")
        NativeAdResponse.Link2(j.str("url"), (0 until (trackers?.length() ?: 0)).map { trackers!!.getString(it) })
    }

    private fun text(json: JSONObject?): NativeAdResponse.TextAsset? = json?.let {
        NativeAdResponse.TextAsset(it.str("text"), link(it.optJSONObject("link")), it.optJSONObject("ext"))
    }

    private fun image(json: JSONObject?): NativeAdResponse.ImageAsset? = json?.str("url")?.let {
        NativeAdResponse.ImageAsset(it, json.optInt("width"), json.optInt("height"), link(json.optJSONObject("link")))
    }

    /** A media object holding "vast" is a video; otherwise an image. */
    private fun media(json: JSONObject?): NativeAdResponse.Media? = json?.optJSONObject("vast")
        ?.let { NativeAdResponse.VideoAsset(Vast(it.str("duration")), image(json.optJSONObject("image"))) }
        ?: image(json)
}
