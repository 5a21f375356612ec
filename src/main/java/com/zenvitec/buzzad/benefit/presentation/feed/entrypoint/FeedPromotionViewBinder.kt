/*
 * Binds a FeedPromotion to an ad's views by building a FeedPromotionView over the native ad view,
 * the media view and whichever optional views were supplied. Builder takes the two required views
 * up front and collects the optional ones. Its build method then hands them all to the private
 * constructor. bind replaces the held FeedPromotionView on each call, and unbind releases it, so
 * each bind pairs with a later unbind.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.entrypoint

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.presentation.media.CtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

class FeedPromotionViewBinder private constructor(
    private val nativeAdView: NativeAdView,
    private val mediaView: MediaView,
    private val ctaView: CtaView?,
    private val titleTextView: TextView?,
    private val descriptionTextView: TextView?,
    private val iconImageView: ImageView?,
    private val sponsoredLayout: ViewGroup?,
    private val customClickableViews: List<View?>?
) {
    /**
     * Null before the first bind and after unbind; the safe call in unbind keeps it harmless when
     * nothing is bound.
     */
    private var promotionView: FeedPromotionView? = null

    fun bind(feedPromotion: FeedPromotion) {
        // Resets the media view's creative to null before the new FeedPromotionView is built over
        // the same view.
        mediaView.setCreative(null)
        promotionView = FeedPromotionView(
            feedPromotion,
            nativeAdView,
            mediaView,
            ctaView,
            titleTextView,
            descriptionTextView,
            iconImageView,
            sponsoredLayout,
            customClickableViews
        )
    }

    fun unbind() {
        // Detaches the native ad view's click listener, then clears the promotion view and drops
        // the reference, so a repeated unbind does nothing further.
        nativeAdView.setOnClickListener(null)
        promotionView?.clear()
        promotionView = null
    }

    data class Builder(
        private val nativeAdView: NativeAdView,
        private val mediaView: MediaView

    ) {
        private var ctaView: CtaView? = null
        private var titleTextView: TextView? = null
        private var descriptionTextView: TextView? = null
        private var iconImageView: ImageView? = null
        private var sponsoredLayout: ViewGroup? = null
        /**
         * Holds only non-null views in call order, duplicates included, and build passes this list
         * as customClickableViews.
         */
        private val clickableViews = ArrayList<View>()

        fun ctaView(ctaView: CtaView?) = apply { this.ctaView = ctaView }
        fun titleTextView(titleTextView: TextView?) = apply { this.titleTextView = titleTextView }

        fun descriptionTextView(descriptionTextView: TextView?) =
            apply { this.descriptionTextView = descriptionTextView }

        fun iconImageView(iconImageView: ImageView?) =
            apply { this.iconImageView = iconImageView }

        fun sponsoredLayout(adChoiceLayout: ViewGroup?) =
            apply { this.sponsoredLayout = adChoiceLayout }

        fun addClickableView(view: View) = apply { clickableViews.add(view) }

        fun build(): FeedPromotionViewBinder {
            return FeedPromotionViewBinder(
                nativeAdView,
                mediaView,
                ctaView,
                titleTextView,
                descriptionTextView,
                iconImageView,
                sponsoredLayout,
                clickableViews
            )
        }
    }
}
