package com.zenvitec.adnadloader

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * AdnViewBinder helps to bind the ADN ad view to App's layout.
 *
 * When registering a ad view to the AD SDK, you have to specify which view will be
 * used for each ad's property. For example, first, you have to specify the view contains all
 * of the ad's view, named containerView. The view's type should extend android.view.ViewGroup.
 *
 * If you do not want to show body text, or the layout design does not have ctaView,
 * you can set those views are null. However, titleTextView and mediaView are required.
 */
class AdnViewBinder private constructor(
    val containerView: ViewGroup,
    val titleTextView: TextView,
    val bodyTextView: TextView?,
    val profileIconView: ImageView?,
    val profileNameTextView: TextView?,
    val mediaView: ViewGroup,
    val ctaView: ViewGroup?,
    val sdkAdClickListener: SdkAdClickListener?,
    val sponsoredLayout: ViewGroup?,
) {
    /**
     * data class equality and hashCode cover only the three constructor views, so builders that
     * differ only in optional views compare equal. Required views are constructor parameters, so a
     * binder can never be built without them.
     */
    data class Builder(
        val containerView: ViewGroup,
        val titleTextView: TextView,
        val mediaView: ViewGroup,
    ) {
        /**
         * Optional views start as null until a setter supplies them.
         */
        private var bodyTextView: TextView? = null
        private var profileIconView: ImageView? = null
        private var profileNameTextView: TextView? = null
        private var ctaView: ViewGroup? = null
        private var sdkAdClickListener: SdkAdClickListener? = null

        private var sponsoredLayout: ViewGroup? = null

        /**
         * Values are read at call time, so setters called after build() do not change a binder
         * already built.
         */
        fun build(): AdnViewBinder = AdnViewBinder(
            containerView,
            titleTextView,
            bodyTextView,
            profileIconView,
            profileNameTextView,
            mediaView,
            ctaView,
            sdkAdClickListener,
            sponsoredLayout,
        )

        /**
         * Each setter returns this builder for chaining. Passing null clears a view set earlier.
         */
        fun setBodyTextView(bodyTextView: TextView?) = apply {
            this.bodyTextView = bodyTextView
        }

        fun setCtaView(ctaView: ViewGroup?) = apply {
            this.ctaView = ctaView
        }

        fun setProfileIconView(profileIconView: ImageView?) = apply {
            this.profileIconView = profileIconView
        }

        fun setProfileNameTextView(profileNameTextView: TextView?) = apply {
            this.profileNameTextView = profileNameTextView
        }

        fun setSdkAdClickListener(sdkAdClickListener: SdkAdClickListener?) = apply {
            this.sdkAdClickListener = sdkAdClickListener
        }

        fun setSponsoredLayout(sponsoredLayout: ViewGroup?) = apply {
            this.sponsoredLayout = sponsoredLayout
        }
    }
}
