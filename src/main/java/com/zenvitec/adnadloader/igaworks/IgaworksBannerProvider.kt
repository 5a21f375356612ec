/*
 * Loads an AdPopcorn SSP 300x250 banner through an RxJava Single, keeps it once the SDK reports a
 * received ad, and later moves it into a host layout. load builds the banner and stores it in
 * bannerView only on receive success. On receive failure it clears the field, detaches the
 * listener and stops the ad. bind must follow a successful load. It needs the stored banner to
 * report isDisplayed, hides the host container's descendants, re-shows the path to the media
 * container, reparents the banner and swaps in a listener that forwards later events to the
 * binder. Lifecycle calls forward to the stored banner, and onDestroy also drops it.
 */
package com.zenvitec.adnadloader.igaworks

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.SdkBannerProvider
import com.igaworks.ssp.AdPopcornSSP
import com.igaworks.ssp.AdSize
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener
import io.reactivex.Single

internal class IgaworksBannerProvider(private val adnAdLoadData: AdnAdLoadData) : SdkBannerProvider {

    /**
     * Set only by load's receive-success callback and read by bind; cleared on any receive failure
     * and in onDestroy, after which bind reports no fill.
     */
    private var bannerView: AdPopcornSSPBannerAd? = null

    /**
     * A view with a parent cannot be added to another ViewGroup, since addView throws
     * IllegalStateException, so the banner is removed from its old parent first; this does nothing
     * when the parent is null or not a ViewGroup.
     */
    private fun View.detachFromParent() {
        (parent as? ViewGroup)?.removeView(this)
    }

    /**
     * Depth-first, sets every descendant to GONE while the passed group keeps its own visibility;
     * for example, container > A (a ViewGroup) > B leaves A and B both GONE.
     */
    private fun hideChildViews(viewGroup: ViewGroup) {
        val childrenCount = viewGroup.childCount
        if (childrenCount > 0) {
            for (i in 0 until childrenCount) {
                viewGroup.getChildAt(i).also { childView ->
                    childView.visibility = View.GONE
                    if (childView is ViewGroup) {
                        hideChildViews(childView)
                    }
                }
            }
        }
    }

    /**
     * Hiding everything first and then walking upward from mediaViewContainer leaves only the
     * chain of views leading to the media container visible; the walk goes past containerView to
     * the top and stops when a parent is not a View.
     */
    private fun revealMediaContainerHierarchy(viewBinder: AdnBannerViewBinder) {
        hideChildViews(viewBinder.containerView)

        var currentParent: View? = viewBinder.mediaViewContainer
        while (currentParent != null) {
            currentParent.visibility = View.VISIBLE
            currentParent = currentParent.parent as? View
        }
    }

    /**
     * addView gives the banner layout params of the container's type, converting any params it
     * kept from a previous parent, so the casts match; other container types keep default
     * placement, while these two are centered.
     */
    private fun attachBannerToMediaContainer(viewBinder: AdnBannerViewBinder, banner: View) {
        viewBinder.mediaViewContainer.apply {
            removeAllViews()
            addView(banner)
            when (this) {
                is FrameLayout -> {
                    (banner.layoutParams as FrameLayout.LayoutParams).apply {
                        gravity = Gravity.CENTER
                        // Reassigning the params requests a new layout so the centering takes
                        // effect.
                        banner.layoutParams = this
                    }
                }
                is ConstraintLayout -> {
                    (banner.layoutParams as ConstraintLayout.LayoutParams).apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        banner.layoutParams = this
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun bind(context: Context, viewBinder: AdnBannerViewBinder) {
        // Only a banner stored by a successful load and reporting isDisplayed is reused; anything
        // else, including after onDestroy, is reported as no fill.
        if (bannerView?.isDisplayed == true) {
            bannerView!!.also { banner ->
                revealMediaContainerHierarchy(viewBinder)

                banner.detachFromParent()
                banner.visibility = View.VISIBLE
                attachBannerToMediaContainer(viewBinder, banner)

                // The ad is already loaded at this point, so success is reported immediately after
                // attaching.
                viewBinder.bannerAdEventListener?.onAdLoaded()

                // Replaces load's listener, so later receive events, such as refreshes, report
                // onAdLoaded again, and a failure clears bannerView so the next bind reports no
                // fill.
                bannerView?.setBannerEventCallbackListener(object : IBannerEventCallbackListener {
                    override fun OnBannerAdReceiveSuccess() {
                        viewBinder.bannerAdEventListener?.onAdLoaded()
                    }

                    override fun OnBannerAdReceiveFailed(errorCode: SSPErrorCode?) {
                        bannerView = null
                        viewBinder.bannerAdEventListener?.onAdFailed(IgaworksException(errorCode?.errorMessage))
                    }

                    override fun OnBannerAdClicked() {
                        viewBinder.bannerAdEventListener?.onAdClicked()
                    }
                })
            }
        } else {
            viewBinder.bannerAdEventListener?.onAdFailed(IllegalStateException("No fill"))
        }
    }

    /**
     * Each subscription builds a new banner and initializes the SDK if needed; clicks during
     * loading are ignored.
     */
    override fun load(context: Context): Single<View> {
        return Single.create { emitter ->
            if (!AdPopcornSSP.isInitialized(context)) {
                AdPopcornSSP.init(context)
            }

            val bannerAd = AdPopcornSSPBannerAd(context)

            bannerAd.apply {
                placementId = adnAdLoadData.placementId
                setAdSize(AdSize.BANNER_300x250)
                setRefreshTime(30)

                loadAd()

                setBannerEventCallbackListener(object : IBannerEventCallbackListener {
                    override fun OnBannerAdReceiveSuccess() {
                        bannerView = bannerAd
                        emitter.onSuccess(bannerAd)
                    }

                    override fun OnBannerAdReceiveFailed(errorCode: SSPErrorCode?) {
                        bannerView = null
                        // tryOnError skips delivery when the subscriber is already disposed, so no
                        // undeliverable error reaches the RxJava plugins.
                        emitter.tryOnError(IgaworksException(errorCode?.errorMessage))
                        bannerAd.setBannerEventCallbackListener(null)
                        bannerAd.stopAd()
                    }

                    override fun OnBannerAdClicked() {
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        // Stops the ad before dropping the reference, so the dropped banner is no longer active.
        bannerView?.stopAd()
        bannerView = null
    }

    override fun onPause() {
        bannerView?.onPause()
    }

    override fun onResume() {
        bannerView?.onResume()
    }

    companion object
}
