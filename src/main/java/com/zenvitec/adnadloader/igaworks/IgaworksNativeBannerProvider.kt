/*
 * Loads an AdPopcorn SSP native ad into an inflated layout through a Single, then copies its
 * rendered title, description, call-to-action text and icon into the host's own views. load
 * inflates the layout, maps its view IDs to SDK roles and, on success, stores both the ad view and
 * its main image view. bind reads those fields. It puts the ad view at index 0 of containerView,
 * hides each SDK child it copies and moves the main image into mediaViewContainer. Binder views
 * with no SDK counterpart are hidden. onDestroy destroys and forgets the ad, so a later bind
 * reports it unavailable, while onPause and onResume do nothing.
 */
package com.zenvitec.adnadloader.igaworks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.R
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.lib.BuzzLog
import com.igaworks.ssp.AdPopcornSSP
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener
import io.reactivex.Single

internal class IgaworksNativeBannerProvider(private val adnAdLoadData: AdnAdLoadData) : SdkBannerProvider {

    /**
     * Set, together with imageView, only when a load succeeds while its subscriber is still
     * attached.
     */
    private var nativeAd: AdPopcornSSPNativeAd? = null
    /**
     * Held separately because bind moves this view out of the ad layout into mediaViewContainer,
     * after which findViewById on the ad would no longer reach it.
     */
    private var imageView: ImageView? = null

    private fun View.detachFromParent() {
        (parent as? ViewGroup)?.removeView(this)
    }

    /**
     * Matches are collected before removal because removing while indexing would shift later
     * children and skip some; for example, children [ad, text, ad] lose both ads and keep the
     * text, and only direct children are checked.
     */
    private fun FrameLayout.removeNativeAdViews() {
        mutableListOf<View>().let { nativeAdContainer ->
            val childrenCount = childCount
            if (childrenCount > 0) {
                for (i in 0 until childrenCount) {
                    if (getChildAt(i) is AdPopcornSSPNativeAd) {
                        nativeAdContainer.add(getChildAt(i))
                    }
                }
            }
            for (containedNativeAd in nativeAdContainer) {
                removeView(containedNativeAd)
            }
        }
    }

    /**
     * A null receiver does nothing; otherwise every ancestor up to the top is made visible so the
     * view can actually be seen.
     */
    private fun View?.revealViewHierarchy() {
        var currentParent = this
        while (currentParent != null) {
            currentParent.visibility = View.VISIBLE
            currentParent = currentParent.parent as? View
        }
    }

    override fun bind(context: Context, viewBinder: AdnBannerViewBinder) {
        val loadedNativeAd = nativeAd
        // bind needs a prior successful load; without one, or after onDestroy, it reports failure
        // and touches no views.
        if (loadedNativeAd == null) {
            viewBinder.bannerAdEventListener?.onAdFailed(IllegalStateException("Ad not available"))
            return
        }
        viewBinder.containerView.apply {
            // Old ad views are cleared first, so repeated binds don't stack several ads; index 0
            // draws the ad beneath the host's other children.
            removeNativeAdViews()
            loadedNativeAd.detachFromParent()
            addView(loadedNativeAd, 0)
        }

        // findViewById returns null when the layout lacks the ID, and then the host title is
        // hidden; otherwise the text is copied, the host title and its ancestors are shown, and
        // the SDK title is hidden so the text appears once.
        loadedNativeAd.findViewById<TextView>(R.id.igawNativeAdTitle).let { nativeAdTitle ->
            if (nativeAdTitle == null) {
                viewBinder.titleTextView?.visibility = View.GONE
            } else {
                viewBinder.titleTextView?.text = nativeAdTitle.text
                viewBinder.titleTextView.revealViewHierarchy()
                nativeAdTitle.visibility = View.GONE
            }
        }

        loadedNativeAd.findViewById<TextView>(R.id.igawNativeAdDescription).let { nativeAdDescription ->
            if (nativeAdDescription == null) {
                viewBinder.bodyTextView?.visibility = View.GONE
            } else {
                viewBinder.bodyTextView?.text = nativeAdDescription.text
                viewBinder.bodyTextView.revealViewHierarchy()
                nativeAdDescription.visibility = View.GONE
            }
        }

        loadedNativeAd.findViewById<TextView>(R.id.igawNativeAdCtaPlaceholder).let { nativeAdCallToActionView ->
            if (nativeAdCallToActionView == null) {
                viewBinder.ctaView?.visibility = View.GONE
            } else {
                viewBinder.ctaView?.text = nativeAdCallToActionView.text
                viewBinder.ctaView.revealViewHierarchy()
                nativeAdCallToActionView.visibility = View.GONE
            }
        }

        loadedNativeAd.findViewById<ImageView>(R.id.igawNativeAdIcon).let { nativeAdIcon ->
            if (nativeAdIcon == null) {
                viewBinder.iconView?.visibility = View.GONE
            } else {
                // The same Drawable instance is handed to the host icon rather than a copy.
                viewBinder.iconView?.setImageDrawable(nativeAdIcon.drawable)
                viewBinder.iconView.revealViewHierarchy()
                nativeAdIcon.visibility = View.GONE
            }
        }

        // The main image view itself is moved, not copied; on a repeat bind it is already in
        // mediaViewContainer, so detaching, clearing and re-adding puts it back once.
        imageView.let { nativeAdMainImage ->
            if (nativeAdMainImage == null) {
                viewBinder.mediaViewContainer.visibility = View.GONE
            } else {
                viewBinder.mediaViewContainer.apply {
                    nativeAdMainImage.detachFromParent()
                    removeAllViews()
                    addView(nativeAdMainImage)
                }
                imageView.revealViewHierarchy()
            }
        }

        viewBinder.bannerAdEventListener?.onAdLoaded()

        // Replaces load's listener, so later SDK load events go to the binder; a failure clears
        // nativeAd but leaves imageView set.
        nativeAd?.setNativeAdEventCallbackListener(object : INativeAdEventCallbackListener {
            override fun onClicked() {
                viewBinder.bannerAdEventListener?.onAdClicked()
            }

            override fun onImpression() {
                BuzzLog.i(LOG_TAG, "Ad Impressed")
            }

            override fun onNativeAdLoadFailed(errorCode: SSPErrorCode?) {
                nativeAd = null
                viewBinder.bannerAdEventListener?.onAdFailed(IgaworksException(errorCode?.errorMessage))
            }

            override fun onNativeAdLoadSuccess() {
                viewBinder.bannerAdEventListener?.onAdLoaded()
            }
        })
    }

    /**
     * Each subscription inflates a new ad view; the listener is set before loadAd so no callback
     * is missed.
     */
    override fun load(context: Context): Single<View> {
        return Single.create { emitter ->
            if (!AdPopcornSSP.isInitialized(context)) {
                AdPopcornSSP.init(context)
            }

            // The throwaway FrameLayout parent with attachToRoot false gives the root FrameLayout
            // layout params without attaching it; the cast throws ClassCastException unless the
            // layout root is an AdPopcornSSPNativeAd.
            val inflatedLayout = LayoutInflater.from(context).inflate(R.layout.view_adpopcorn_ssp_native_banner, FrameLayout(context), false) as AdPopcornSSPNativeAd
            inflatedLayout.setPlacementId(adnAdLoadData.placementId)
            // These IDs are the same ones bind looks up to copy text, icon and main image.
            inflatedLayout.setAdPopcornSSPViewBinder(
                AdPopcornSSPViewBinder.Builder(R.id.igawNativeAdView).apply {
                    titleViewId(R.id.igawNativeAdTitle)
                    iconImageViewId(R.id.igawNativeAdIcon)
                    mainImageViewId(R.id.igawNativeAdMainImage)
                    descViewId(R.id.igawNativeAdDescription)
                    callToActionId(R.id.igawNativeAdCtaPlaceholder)
                }.build()
            )
            inflatedLayout.setNativeAdEventCallbackListener(object : INativeAdEventCallbackListener {
                override fun onNativeAdLoadSuccess() {
                    // After disposal the result is destroyed and not stored, so bind still fails.
                    if (!emitter.isDisposed) {
                        nativeAd = inflatedLayout
                        imageView = inflatedLayout.findViewById(R.id.igawNativeAdMainImage)
                        emitter.onSuccess(inflatedLayout)
                    } else {
                        inflatedLayout.destroy()
                    }
                }

                override fun onNativeAdLoadFailed(errorCode: SSPErrorCode?) {
                    nativeAd = null
                    // tryOnError skips delivery once the subscriber is disposed, so a late failure
                    // does not raise an undeliverable error.
                    emitter.tryOnError(IgaworksException(errorCode?.errorMessage))
                }

                override fun onClicked() {}
                override fun onImpression() {}
            })
            inflatedLayout.loadAd()
        }
    }

    override fun onPause() {}
    override fun onResume() {}

    override fun onDestroy() {
        // Destroys the ad before clearing both references, so bind after this always reports the
        // ad not available.
        nativeAd?.destroy()
        nativeAd = null
        imageView = null
    }

    companion object {
        private const val LOG_TAG = "IgaworksNativeBannerProvider"
    }
}
