/*
 * Loads one Five custom-layout banner through an RxJava Single, keeps the loaded layout in
 * bannerView, and later places it into the host's views. load must succeed before bind, because
 * bind reports "No fill" while bannerView is null. load first initializes the SDK if it isn't
 * already, then creates a layout whose listener ends the Single. bind prepares the binder's views,
 * attaches the stored layout, and swaps in a listener that sends clicks, errors and reloads to the
 * binder's event listener. An error in either phase, and onDestroy, clear bannerView.
 */
package com.zenvitec.adnadloader.five

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.lib.BuzzLog
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.five_corp.ad.FiveAdCustomLayout
import com.five_corp.ad.FiveAdFormat
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdListener
import com.five_corp.ad.FiveAdState
import java.util.EnumSet
import io.reactivex.Single

class FiveBannerProvider(private val adnAdLoadData: AdnAdLoadData) : SdkBannerProvider {

    /**
     * Set only by a load that reaches LOADED, and cleared on any error or onDestroy; bind uses it
     * to choose between showing the ad and reporting no fill.
     */
    private var bannerView: FiveAdCustomLayout? = null

    private fun initializeFiveAd(context: Context) {
        // The SDK is set up for custom-layout ads only, outside test mode, using the publisher id
        // from adnAdLoadData.
        val configuration = FiveAdConfig(adnAdLoadData.publisherId)
        configuration.formats = EnumSet.of(FiveAdFormat.CUSTOM_LAYOUT)
        configuration.isTest = false
        FiveAd.initialize(context, configuration)
    }

    /**
     * A view can have only one parent, so addView would throw if the layout were still inside an
     * earlier container.
     */
    private fun detachFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Clears the media container so it holds only this ad, then reports onAdLoaded; this runs in
     * bind and again on each onFiveAdLoad, so the host can get onAdLoaded more than once.
     */
    private fun AdnBannerViewBinder.attachAdView(view: View) {
        detachFromParent(view)
        view.visibility = View.VISIBLE
        mediaViewContainer.removeAllViews()
        mediaViewContainer.addView(view)
        bannerAdEventListener?.onAdLoaded()
    }

    private fun hideChildViews(viewGroup: ViewGroup) {
        val childCount = viewGroup.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childView = viewGroup.getChildAt(i)
                childView.visibility = View.GONE
                if (childView is ViewGroup) {
                    // Recurses so nested groups are hidden at every depth, not just the direct
                    // children.
                    hideChildViews(childView)
                }
            }
        }
    }

    // Hides everything in the container, then makes the media container and all its ancestors visible.
    private fun AdnBannerViewBinder.prepareViewsForAd() {
        hideChildViews(containerView)
        var view: View? = mediaViewContainer
        // Walks up the parent chain until a parent is not a View, undoing any GONE that
        // hideChildViews set on an ancestor, which would otherwise keep the ad out of sight.
        while (view != null) {
            view.visibility = View.VISIBLE
            view = view.parent as? View
        }
    }

    override fun bind(context: Context, viewBinder: AdnBannerViewBinder) {
        val fiveAdCustomLayout = bannerView
        // Null here means load never succeeded, a later error cleared it, or onDestroy ran.
        if (fiveAdCustomLayout == null) {
            viewBinder.bannerAdEventListener?.onAdFailed(IllegalStateException("No fill"))
            return
        }

        viewBinder.prepareViewsForAd()
        viewBinder.attachAdView(fiveAdCustomLayout)
        // Replaces the load-phase listener, so later errors go to the binder's listener rather
        // than to the Single, which has already finished.
        fiveAdCustomLayout.listener = object : FiveAdListener {
            override fun onFiveAdLoad(fiveAdInterface: FiveAdInterface) {
                viewBinder.attachAdView(fiveAdCustomLayout)
            }

            override fun onFiveAdClick(fiveAdInterface: FiveAdInterface) {
                viewBinder.bannerAdEventListener?.onAdClicked()
            }

            override fun onFiveAdError(fiveAdInterface: FiveAdInterface, errorCode: FiveAdListener.ErrorCode) {
                // With the reference cleared, a later bind reports "No fill" until load succeeds
                // again.
                bannerView = null
                viewBinder.bannerAdEventListener?.onAdFailed(IllegalStateException("FiveBannerProvider ${errorCode.name}"))
            }

            override fun onFiveAdClose(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdImpressionImage(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdPause(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdRecover(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdReplay(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdResume(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdStall(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdStart(fiveAdInterface: FiveAdInterface) {
            }

            override fun onFiveAdViewThrough(fiveAdInterface: FiveAdInterface) {
            }

        }

    }

    override fun load(context: Context): Single<View> {
        // Initialization runs only when the SDK reports it isn't already initialized.
        if (!FiveAd.isInitialized()) {
            initializeFiveAd(context)
        }

        // Single.create runs this body on every subscription, so each subscriber builds and loads
        // its own layout.
        return Single.create<View> { emitter ->
            val fiveAdCustomLayout = FiveAdCustomLayout(context, adnAdLoadData.placementId)
            fiveAdCustomLayout.listener = object : FiveAdListener {
                override fun onFiveAdClick(fiveAdInterface: FiveAdInterface) {
                }

                override fun onFiveAdClose(fiveAdInterface: FiveAdInterface) {
                }

                override fun onFiveAdStart(fiveAdInterface: FiveAdInterface) {
                }

                override fun onFiveAdPause(fiveAdInterface: FiveAdInterface) {
                }

                override fun onFiveAdResume(fiveAdInterface: FiveAdInterface) {
                }

                override fun onFiveAdViewThrough(fiveAdInterface: FiveAdInterface) {
                }

                override fun onFiveAdReplay(fiveAdInterface: FiveAdInterface) {
                }

                override fun onFiveAdImpressionImage(fiveAdInterface: FiveAdInterface) {
                }

                override fun onFiveAdStall(fiveAdInterface: FiveAdInterface) {
                }

                override fun onFiveAdRecover(fiveAdInterface: FiveAdInterface) {
                }

                override fun onFiveAdError(fiveAdInterface: FiveAdInterface, errorCode: FiveAdListener.ErrorCode) {
                    BuzzLog.d(TAG, errorCode.name)
                    bannerView = null
                    // tryOnError leaves a Single that is already finished or disposed untouched
                    // instead of passing the error to RxJavaPlugins.
                    emitter.tryOnError(IllegalStateException("FiveBannerProvider ${errorCode.name}"))
                }

                override fun onFiveAdLoad(fiveAdInterface: FiveAdInterface) {
                    // A load callback counts as success only in the LOADED state; any other state
                    // fails without storing the layout.
                    if (fiveAdInterface.getState() == FiveAdState.LOADED) {
                        bannerView = fiveAdCustomLayout
                        emitter.onSuccess(fiveAdCustomLayout)
                    } else {
                        BuzzLog.e(TAG, "AD not loaded: ${fiveAdInterface.getState()}")
                        emitter.tryOnError(IllegalStateException("FiveBannerProvider AD not loaded: ${fiveAdInterface.getState()}"))
                    }
                }
            }
            // Loading is asynchronous, so the Single completes only through the listener callbacks
            // above.
            fiveAdCustomLayout.loadAdAsync()
        }
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onDestroy() {
        // Only the stored reference is dropped; the layout stays in whatever container bind put it
        // in.
        bannerView = null
    }

    companion object {
        private const val TAG = "FiveBannerProvider"
    }
}
