package com.zenvitec.adnadloader

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup

/**
 * The app's views that a banner provider fills in bind, and the listener told of the banner's events.
 * Views other than containerView and mediaViewContainer may be null.
 */
class AdnBannerViewBinder(
    val containerView: FrameLayout,
    val mediaViewContainer: ViewGroup,
    val titleTextView: TextView? = null,
    val bodyTextView: TextView? = null,
    val ctaView: TextView? = null,
    val iconView: ImageView? = null,
    val bannerAdEventListener: SdkBannerProvider.BannerAdEventListener? = null,
)
