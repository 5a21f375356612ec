/*
 * Wraps an AdPopcornSSPNativeAd view and relays its load, impression and click events to a
 * NativeLoaderCallback. requestLoad first initializes the SSP for the app key, then inflates and
 * configures the view once, attaching this loader as listener plus any per-network view binders
 * from NativeViewBuilder, and then calls loadAd. Each listener method drops the event silently
 * when the weakly held context is gone, and reports EXCEPTION_LOADER_IS_NULL when the view is
 * null. onDestroy detaches and destroys the view and clears both references, so later events are
 * ignored. onPause and onResume only log.
 */
package com.zenrovel.cashblock.library.component.adsvise.adsviser.nativead.loader

import android.content.Context
import android.view.LayoutInflater
import com.zenrovel.cashblock.library.component.adsvise.AdsviseSettings
import com.zenrovel.cashblock.library.component.adsvise.R
import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserErrorUnit
import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserNetworkUnit
import com.zenrovel.cashblock.library.component.adsvise.adsviser.nativead.NativeViewBuilder
import com.zenrovel.cashblock.library.component.adsvise.adsviser.tools.NativeAdTools
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener
import java.lang.ref.WeakReference

class NativeLoader(
    private val context: Context,
    private val placementAppKey: String,
    private val placementId: String,
    private val nativeViewBinder: NativeViewBuilder,
    private val callback: NativeLoaderCallback
) : INativeAdEventCallbackListener {

    private val sourceName: String = "NativeLoader"

    /**
     * Callbacks check this reference, not the constructor field, so after onDestroy clears it
     * every callback returns early.
     */
    private val weakContext = WeakReference(context)

    internal fun getNetworkUnit(): AdsviserNetworkUnit {
        // A null view, or one with no current network, passes -1 to fromValue; which unit that
        // yields is decided by AdsviserNetworkUnit.
        return AdsviserNetworkUnit.fromValue(ssp?.currentNetwork ?: -1)
    }

    /**
     * Set only at the end of initializer and reset in onDestroy, so null means not yet built or
     * already destroyed.
     */
    private var ssp: AdPopcornSSPNativeAd? = null

    private val containerViewResourceId: Int = R.layout.acb_library_component_adsvise_container_native

    // Builds the native ad view once per loader; onReady always runs afterwards.
    private fun initializer(onReady: () -> Unit) {
        val context = weakContext.get()
        // When the view already exists, a repeated requestLoad reuses it with its original
        // binders. When the context is gone, nothing is built, and onReady then finds ssp null and
        // reports a failure.
        if (context != null && ssp == null) {
            // Inflated without a parent; on success the view itself is handed to callback.onLoaded
            // for the caller to place.
            val ssp = LayoutInflater.from(context).inflate(containerViewResourceId, null)
                .findViewById<AdPopcornSSPNativeAd>(R.id.adsvise_native_container)
            ssp.setPlacementId(placementId)
            ssp.setPlacementAppKey(placementAppKey)
            ssp.setNativeAdEventCallbackListener(this)
            // Each binder is applied only when its builder is supplied and NativeAdTools returns a
            // non-null binder; absent networks are skipped.
            nativeViewBinder.adfitNativeViewBinder?.let { builder ->
                NativeAdTools.makeAdFitViewBinder(context, ssp, builder)?.let { binder ->
                    ssp.setAdFitViewBinder(binder)
                }
            }
            nativeViewBinder.admobNativeViewBinder?.let { builder ->
                NativeAdTools.makeAdMobViewBinder(context, ssp, builder)?.let { binder ->
                    ssp.setAdMobViewBinder(binder)
                }
            }
            nativeViewBinder.adPopcornNativeViewBinder?.let { builder ->
                NativeAdTools.makeAdPopcornViewBinder(context, ssp, builder)?.let { binder ->
                    ssp.setAdPopcornSSPViewBinder(binder)
                }
            }
            nativeViewBinder.appLovinMaxNativeViewBinder?.let { builder ->
                NativeAdTools.makeAppLovinMaxViewBinder(context, ssp, builder)?.let { binder ->
                    ssp.setAppLovinMaxViewBinder(binder)
                }
            }
            // The BizBoard binder goes through setAdFitViewBinder, the same setter as the AdFit
            // binder, so when both builders are supplied this later call replaces the AdFit one.
            nativeViewBinder.bizBoardNativeViewBinder?.let { builder ->
                NativeAdTools.makeBizBoardViewBinder(context, ssp, builder)?.let { binder ->
                    ssp.setAdFitViewBinder(binder)
                }
            }
            nativeViewBinder.facebookNativeViewBinder?.let { builder ->
                NativeAdTools.makeFacebookViewBinder(context, ssp, builder)?.let { binder ->
                    ssp.setFacebookAudienceViewBinder(binder)
                }
            }
            nativeViewBinder.gamNativeViewBinder?.let { builder ->
                NativeAdTools.makeGAMViewBinder(context, ssp, builder)?.let { binder ->
                    ssp.setGAMViewBinder(binder)
                }
            }
            nativeViewBinder.mobonNativeViewBinder?.let { builder ->
                NativeAdTools.makeMobonViewBinder(context, ssp, builder)?.let { binder ->
                    ssp.setMobonViewBinder(binder)
                }
            }
            nativeViewBinder.namNativeViewBinder?.let { builder ->
                NativeAdTools.makeNamViewBinder(context, ssp, builder)?.let { binder ->
                    ssp.setNamViewBinder(binder)
                }
            }
            nativeViewBinder.pangleNativeViewBinder?.let { builder ->
                NativeAdTools.makePangleViewBinder(context, ssp, builder)?.let { binder ->
                    ssp.setPangleViewBinder(binder)
                }
            }
            // Assigned only after all binders are attached, so callbacks never see a
            // half-configured view through this field.
            this.ssp = ssp
        }
        onReady.invoke()
    }

    override fun onClicked() {
        // A lost context ends the event silently, while a missing view is reported as a failure.
        weakContext.get() ?: return
        if (ssp == null) {
            callback.onFailed(error = AdsviserErrorUnit.of(AdsviserErrorUnit.EXCEPTION_LOADER_IS_NULL, getNetworkUnit()))
            return
        }
        callback.onClicked()
    }

    override fun onImpression() {
        weakContext.get() ?: return
        if (ssp == null) {
            callback.onFailed(error = AdsviserErrorUnit.of(AdsviserErrorUnit.EXCEPTION_LOADER_IS_NULL, getNetworkUnit()))
            return
        }
        callback.onImpression()
    }

    override fun onNativeAdLoadFailed(errorCode: SSPErrorCode?) {
        // Logged before the context check, so failures arriving after destroy are still recorded.
        AdsviseSettings.pixel.info(fromClass = sourceName) { "onNativeAdLoadFailed { error: $errorCode }" }
        weakContext.get() ?: return
        if (ssp == null) {
            callback.onFailed(error = AdsviserErrorUnit.of(AdsviserErrorUnit.EXCEPTION_LOADER_IS_NULL, getNetworkUnit()))
            return
        }
        // Error codes that verifyBlocked accepts collapse into the BLOCKED unit; any other code,
        // including null, is wrapped as received.
        if (AdsviseSettings.verifyBlocked(errorCode)) {
            callback.onFailed(error = AdsviserErrorUnit.of(AdsviserErrorUnit.BLOCKED, getNetworkUnit()))
        } else {
            callback.onFailed(error = AdsviserErrorUnit.of(errorCode, getNetworkUnit()))
        }
    }

    override fun onNativeAdLoadSuccess() {
        AdsviseSettings.pixel.info(fromClass = sourceName) { "onNativeAdLoadSuccess" }
        weakContext.get() ?: return
        // Local copy gives a non-null view to pass to onLoaded.
        val ssp = ssp ?: run {
            callback.onFailed(error = AdsviserErrorUnit.of(AdsviserErrorUnit.EXCEPTION_LOADER_IS_NULL, getNetworkUnit()))
            return
        }
        callback.onLoaded(ssp, getNetworkUnit())
    }

    fun onDestroy() {
        AdsviseSettings.pixel.info(fromClass = sourceName) { "onDestroy" }
        // If an SDK call inside throws, the error is logged and the remaining steps, including
        // clearing ssp and the context, are skipped.
        kotlin.runCatching {
            ssp?.run {
                setNativeAdEventCallbackListener(null)
                removeAllViews()
                destroy()
            }
            ssp = null
            weakContext.clear()
        }.onFailure {
            AdsviseSettings.pixel.error(it, sourceName) { "onDestroy" }
        }
    }

    fun onPause() {
        AdsviseSettings.pixel.info(fromClass = sourceName) { "onPause" }
    }

    fun onResume() {
        AdsviseSettings.pixel.info(fromClass = sourceName) { "onResume" }
    }

    fun requestLoad() {
        AdsviseSettings.pixel.info(fromClass = sourceName) { "requestLoad" }
        val context = weakContext.get() ?: return
        // The view is built only inside the initSSP completion, so the SSP is set up for this app
        // key before any view or loadAd call.
        AdsviseSettings.initSSP(context, placementAppKey) {
            initializer {
                // A Java void call returns Unit, which is never null, so the elvis branch runs
                // only when ssp is null.
                ssp?.loadAd() ?: run {
                    callback.onFailed(error = AdsviserErrorUnit.of(AdsviserErrorUnit.EXCEPTION_LOADER_IS_NULL, getNetworkUnit()))
                }
            }
        }
    }
}
