/*
 * Turns one parsed NativeAdResponse into a NativeAd whose public fields are asset objects ready to
 * be bound to views. The companion factory functions map each response asset into the nested
 * TextAsset, ImageAsset, VideoAsset and Link classes, and return null when the input is missing so
 * that absent parts stay null. The init block calls these functions once per field while the
 * object is built. It then builds AdOptions from the request options and an AdTrackingState from
 * the context and the response. MediaAsset is the common type that lets createMedia return either
 * an image or a video.
 */
package com.kakao.adfit.nativead

import android.content.Context
import com.kakao.adfit.common.AdOptions
import com.kakao.adfit.common.AdRequestOptions
import com.kakao.adfit.common.AdTrackingState
import com.kakao.adfit.util.toMap
import com.kakao.adfit.vast.Vast
import com.kakao.adfit.vast.VastUtils
import org.json.JSONObject

/**
 * The constructor is internal, and Factory.create forwards the same seven arguments to it
 * unchanged.
 */
class NativeAd internal constructor(
    context: Context,
    adUnitId: String,
    responseId: String,
    index: Int,
    nativeAd: NativeAdResponse,
    options: AdRequestOptions?,
    isTestAd: Boolean
) {

    companion object Factory {
        fun create(
            context: Context,
            adUnitId: String,
            responseId: String,
            index: Int,
            nativeAd: NativeAdResponse,
            options: AdRequestOptions?,
            isTestAd: Boolean
        ): NativeAd {
            return NativeAd(context, adUnitId, responseId, index, nativeAd, options, isTestAd)
        }

        fun createTextOrNull(text: NativeAdResponse.TextAsset?): TextAsset? {
            if (text == null) {
                return null
            }
            return createText(text)
        }

        /**
         * Returns null only when text, link and ext are all null. A link whose url is null still
         * produces a TextAsset, with its link set to null by createLink. For example, ("Buy",
         * null, null) gives TextAsset("Buy", null, emptyMap()).
         */
        fun createTextFromParts(text: String?, link: NativeAdResponse.Link2?, ext: JSONObject?): TextAsset? {
            if (text == null && link == null && ext == null) {
                return null
            }
            return TextAsset(text, createLink(link), ext?.toMap() ?: emptyMap())
        }

        fun createImageOrNull(image: NativeAdResponse.ImageAsset?): ImageAsset? {
            if (image == null) {
                return null
            }
            return createImage(image)
        }

        /**
         * Null-safe wrapper around createVideo, which createMedia uses for video media.
         */
        fun createVideoOrNull(video: NativeAdResponse.VideoAsset?): VideoAsset? {
            if (video == null) {
                return null
            }
            return createVideo(video)
        }

        /**
         * The ext JSON is turned into a map, and an empty map is used when it is absent, so
         * callers never see a null ext.
         */
        fun createText(text: NativeAdResponse.TextAsset): TextAsset {
            return TextAsset(text.text, createLink(text.link), text.ext?.toMap() ?: emptyMap())
        }

        fun createImage(image: NativeAdResponse.ImageAsset): ImageAsset {
            return ImageAsset(image.url, image.width, image.height, createLink(image.link))
        }

        /**
         * The preview image is optional and may be null, while the vast object is passed through
         * as it is.
         */
        fun createVideo(video: NativeAdResponse.VideoAsset): VideoAsset {
            return VideoAsset(video.vast, createImageOrNull(video.image))
        }

        /**
         * Only the VideoAsset and ImageAsset subtypes give a MediaAsset. Null media or any other
         * Media subtype yields null.
         */
        fun createMedia(media: NativeAdResponse.Media?): MediaAsset? {
            return when (media) {
                is NativeAdResponse.VideoAsset -> createVideoOrNull(media)
                is NativeAdResponse.ImageAsset -> createImageOrNull(media)
                else -> null
            }
        }

        /**
         * A link counts only if it has a url. When url is null the whole link is dropped, trackers
         * included.
         */
        fun createLink(link: NativeAdResponse.Link2?): Link? {
            return if (link == null || link.url == null) {
                null
            } else Link(link.url, link.trackers)

        }
    }

    internal val adUnitId: String
    val adOptions: AdOptions
    val trackingState: AdTrackingState

    private val title: String?
    private val advertiser: Int
    private val textList: List<TextAsset>?
    val mediaAsset: MediaAsset?
    val headlineText: TextAsset?
    val titleText: TextAsset?
    val bodyText: TextAsset?
    val profileText: TextAsset?
    val sponsor: String?
    private val category: String?
    private val logoImage: TextAsset?
    val profileImage: ImageAsset?
    val mainImage: ImageAsset?
    val ctaText: String?

    private val videoAutoPlay: Boolean
    private val autoPlayEnabled: Boolean
    private val clickUrl: String?
    internal val landingUrl: String?
    private val displayUrl: String?
    private val textValue: String?
    internal val label: String
    private val testAd: Boolean

    init {
        this.adUnitId = adUnitId
        this.testAd = isTestAd
        this.label = "NativeAd($adUnitId/$responseId/$index)"
        this.title = nativeAd.title
        this.advertiser = nativeAd.advertiser
        // The headline carries no ext, and profileText at 132 has only text, so it is null
        // whenever profileTextValue is null.
        this.headlineText = createTextFromParts(nativeAd.headline, nativeAd.headlineLink, null)
        this.titleText = createTextFromParts(nativeAd.titleValue, nativeAd.titleLink, nativeAd.titleExt)
        this.mainImage = createImageOrNull(nativeAd.mainImage)
        this.bodyText = createTextFromParts(nativeAd.bodyValue, nativeAd.bodyLink, null)
        this.mediaAsset = createMedia(nativeAd.media)
        this.ctaText = nativeAd.ctaText
        this.profileText = createTextFromParts(nativeAd.profileTextValue, null, null)
        // Stays null when the response has no list; null elements inside the list are removed.
        this.textList = nativeAd.textList?.mapNotNull { createTextOrNull(it) }
        this.sponsor = nativeAd.sponsor
        this.profileImage = createImageOrNull(nativeAd.profileImage)
        this.landingUrl = nativeAd.landingUrl
        this.videoAutoPlay = nativeAd.videoAutoPlay
        this.autoPlayEnabled = nativeAd.autoPlayEnabled
        this.logoImage = createTextOrNull(nativeAd.logo)
        // Must run after titleText is assigned at 127. A missing "text" key, a value that is not a
        // String, or a null titleText all give null.
        this.textValue = titleText?.ext?.get("text") as? String
        this.clickUrl = nativeAd.clickUrl
        this.displayUrl = nativeAd.displayUrl
        this.category = nativeAd.category

        // options may be null here, and AdOptions.create receives it as it is.
        this.adOptions = AdOptions.create(options)
        // NativeAdCache reads this state's impression and click events to decide when a cached
        // batch is stale.
        this.trackingState = AdTrackingState(context, nativeAd)
    }

    class TextAsset(val text: String?, private val link: Link?, val ext: Map<String, Any?>)
    class ImageAsset(val url: String, val width: Int, val height: Int, private val link: Link?) : MediaAsset
    class VideoAsset(val vast: Vast, val image: ImageAsset?) : MediaAsset {
        /**
         * Starts at parseDuration(vast.duration) truncated to Int. These three fields are mutable,
         * so the video state is kept on the asset itself.
         */
        var position = VastUtils.parseDuration(vast.duration).toInt()
        var playing = true
        var progress = 0
    }

    class Link(private val url: String, private val trackers: List<String>)
    /**
     * Sealed, so its implementations are limited to this package and module; in this file they are
     * ImageAsset and VideoAsset.
     */
    sealed interface MediaAsset
}
