/*
 * Binds a NativeAd onto a fixed set of views gathered by Builder. The media view gets the
 * creative, an optional CTA presenter is attached, and the text and icon views are filled or
 * hidden depending on whether the creative is an image. The resulting clickable views and the ad
 * are then handed to NativeAdView, and an event listener is registered on the ad. bind may be
 * called again with another ad, because the previous listener is detached from the previous ad
 * first. unbind clears the view and detaches the listener.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.buzzad.benefit.presentation.media.CtaPresenter
import com.zenvitec.buzzad.benefit.presentation.media.CtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.imageloader.Options
import com.zenvitec.imageloader.imageLoaderOptions

class NativeAdViewBinder private constructor(
    private val nativeAdView: NativeAdView,
    private val mediaView: MediaView,
    private val ctaView: CtaView?,
    private val titleTextView: TextView?,
    private val descriptionTextView: TextView?,
    private val iconImageView: ImageView?,
    private val adChoiceLayout: ViewGroup?,
    private val clickableViews: List<View>
) {
    /**
     * These two are set and cleared together, so a later bind or unbind can remove the listener
     * from the same ad it was added to.
     */
    private var boundNativeAd: NativeAd? = null
    private var eventListener: NativeAdEventListener? = null

    fun bind(nativeAd: NativeAd) {
        val container = nativeAd.ad.creative
        val creativeType = container?.type

        mediaView.setCreative(nativeAd.ad.creative)

        // The presenter is created at once, but its first bind is posted to the CTA view's queue.
        // The same instance is reused by the listener below to rebind after clicks and
        // participation.
        val ctaPresenter = ctaView?.let {
            CtaPresenter(it).apply {
                it.post {
                    this.bind(nativeAd)
                }
            }
        }

        // 클릭 가능한 뷰 목록: ctaView, mediaView, adChoiceLayout, 추가 뷰
        // 이미지 광고가 아니면 title/icon/description도 포함한다
        val clickableViewList = mutableListOf<View?>().apply {
            add(ctaView)
            add(mediaView)
            add(adChoiceLayout)
            addAll(clickableViews)

            // Only IMAGE hides the title, icon and description and leaves them out of the
            // clickables. Any other type goes to the else branch, including a null creative, where
            // creativeType is null.
            if (creativeType == Creative.Type.IMAGE) {
                titleTextView?.visibility = View.GONE
                iconImageView?.visibility = View.GONE
                descriptionTextView?.visibility = View.GONE
            } else {
                titleTextView?.visibility = View.VISIBLE
                iconImageView?.visibility = View.VISIBLE
                descriptionTextView?.visibility = View.VISIBLE

                titleTextView?.let {
                    it.text = nativeAd.ad.title
                }

                descriptionTextView?.let {
                    it.text = nativeAd.ad.description
                }

                iconImageView?.let {

                    // While the icon loads it is INVISIBLE, so it keeps its layout space. A load
                    // error makes it GONE, freeing that space, and success shows it.
                    val buzzImageLoader = BuzzImageLoader(it.context)
                    buzzImageLoader.displayImage(
                        nativeAd.ad.iconUrl,
                        it,
                        imageLoaderOptions {
                            setImageLoaderListener(object : Options.ImageLoaderListener {
                                override fun onError(e: Exception) {
                                    it.visibility = View.GONE
                                }

                                override fun onStart() {
                                    it.visibility = View.INVISIBLE
                                }

                                override fun onSuccess() {
                                    it.visibility = View.VISIBLE
                                }
                            })
                        }
                    )
                }

                add(titleTextView)
                add(iconImageView)
                add(descriptionTextView)
            }
        }.filterNotNull()

        nativeAdView.run {
            setMediaView(mediaView)
            setClickableViews(clickableViewList)
            setNativeAd(nativeAd)
        }

        val listener = object : NativeAdEventListener {
            override fun onImpressed(nativeAd: NativeAd) {
            }

            override fun onClicked(nativeAd: NativeAd) {
                ctaPresenter?.bind(nativeAd)
            }

            override fun onRewardRequested(nativeAd: NativeAd) {
            }

            override fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
            }

            // The rebind runs 1000 ms later on a Handler bound to the calling thread's Looper. The
            // listener then removes itself, so this ad's later events no longer reach it.
            override fun onParticipated(nativeAd: NativeAd) {
                Handler().postDelayed({ ctaPresenter?.bind(nativeAd) }, 1000)
                nativeAd.removeNativeAdEventListener(this)
            }
        }
        // Only this latest listener is stored. The earlier listener is removed from the earlier ad
        // before the new one is registered.
        eventListener?.let { boundNativeAd?.removeNativeAdEventListener(it) }
        nativeAd.addNativeAdEventListener(listener)
        boundNativeAd = nativeAd
        eventListener = listener
    }

    /**
     * The fields are reset only when both an ad and a listener are stored. A second unbind still
     * clears the view but finds nothing to detach.
     */
    fun unbind() {
        nativeAdView.setNativeAd(null)
        nativeAdView.clearClickableViews()
        boundNativeAd?.let { nativeAd ->
            eventListener?.let { eventListener ->
                nativeAd.removeNativeAdEventListener(eventListener)
                boundNativeAd = null
                this.eventListener = null
            }
        }
    }

    /**
     * As a data class, its equality and hash code use only nativeAdView and mediaView; the values
     * set through the builder methods don't count.
     */
    data class Builder(
        private val nativeAdView: NativeAdView,
        private val mediaView: MediaView
    ) {
        private val clickableViews: MutableList<View> =
            mutableListOf()
        private var ctaView: CtaView? = null
        private var titleTextView: TextView? = null
        private var descriptionTextView: TextView? = null
        private var iconImageView: ImageView? = null
        private var adChoiceLayout: ViewGroup? = null

        fun ctaView(ctaView: CtaView?): Builder {
            this.ctaView = ctaView
            return this
        }

        fun titleTextView(titleTextView: TextView?): Builder {
            this.titleTextView = titleTextView
            return this
        }

        fun descriptionTextView(descriptionTextView: TextView?): Builder {
            this.descriptionTextView = descriptionTextView
            return this
        }

        fun iconImageView(iconImageView: ImageView?): Builder {
            this.iconImageView = iconImageView
            return this
        }

        /**
         * The layout set here becomes adChoiceLayout, which bind always puts in the clickable list
         * when it is non-null.
         */
        fun sponsoredLayout(adChoiceLayout: ViewGroup?): Builder {
            this.adChoiceLayout = adChoiceLayout
            return this
        }

        fun addClickableView(view: View): Builder {
            this.clickableViews.add(view)
            return this
        }

        /**
         * The builder's own clickableViews list instance is passed on, so views added to this
         * builder after build also appear in that binder.
         */
        fun build(): NativeAdViewBinder {
            return NativeAdViewBinder(
                nativeAdView,
                mediaView,
                ctaView,
                titleTextView,
                descriptionTextView,
                iconImageView,
                adChoiceLayout,
                clickableViews
            )
        }
    }
}
