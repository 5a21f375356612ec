/*
 * Loads a 300x250 SSP banner ad and presents it as a full-screen interstitial through
 * InterstitialViewer. The container layout is inflated at construction. requestLoad initialises
 * the SDK, builds the banner once and starts loading. A successful receive puts the banner into
 * the container and reports onLoaded. show then wraps the container root in a viewer and reports
 * opened and closed events, while clicks and failures from the SDK go straight to the callback.
 * Load, show and SDK event paths act only while the weakly held activity is still alive.
 */
package com.zenrovel.cashblock.library.component.adsvise.adsviser.interstitialad.loader

import android.app.Activity
import android.view.LayoutInflater
import com.zenrovel.cashblock.domain.support.extension.isAlive
import com.zenrovel.cashblock.library.component.adsvise.AdsviseSettings
import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserErrorUnit
import com.zenrovel.cashblock.library.component.adsvise.adsviser.interstitialad.InterstitialUnit
import com.zenrovel.cashblock.library.component.adsvise.adsviser.interstitialad.InterstitialViewer
import com.zenrovel.cashblock.library.component.adsvise.databinding.AcbLibraryComponentAdsviseContainerInterstitialBox300x250Binding
import com.igaworks.ssp.AdSize
import com.igaworks.ssp.BannerAnimType
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener
import java.lang.ref.WeakReference

class InterstitialBoxLoader internal constructor(
    private val activity: Activity,
    private val placementAppKey: String,
    private val placementID: String,
    private val option: InterstitialLoaderOption? = null,
    private val callback: InterstitialLoaderCallback,
) : InterstitialLoaderBase(), IBannerEventCallbackListener {
    private val sourceName = "InterstitialBoxLoader"
    private val weakActivity: WeakReference<Activity> = WeakReference(activity)
    /**
     * Null until the initializer builds it after SDK init, and null again after onDestroy; click
     * and failure events are forwarded only while it is set.
     */
    private var ssp: AdPopcornSSPBannerAd? = null
    /**
     * Inflated only if the activity is alive at construction; if it stays null, receive success
     * reports EXCEPTION_LOADER_IS_NULL instead of onLoaded.
     */
    private var leakView: AcbLibraryComponentAdsviseContainerInterstitialBox300x250Binding? = null
    override val interstitialUnit: InterstitialUnit = InterstitialUnit.INTERSTITIAL_BOX
    override val loaderName: String = "InterstitialBoxLoader"
    /**
     * Reports -1 until the banner exists or after it is destroyed.
     */
    override val networkUnitNum: Int
        get() = this.ssp?.currentNetwork ?: -1

    init {
        this@InterstitialBoxLoader.weakActivity.get()?.let { weakActivity ->
            if (weakActivity.isAlive()) {
                leakView = AcbLibraryComponentAdsviseContainerInterstitialBox300x250Binding.inflate(
                    LayoutInflater.from(weakActivity)
                )
            }
        }
    }

    override fun isLoaded(): Boolean {
        // Readiness is taken from the SDK's displayed flag; with no banner the answer is false.
        return this.ssp?.isDisplayed ?: false
    }

    override fun onDestroy() {
        AdsviseSettings.pixel.info(fromClass = sourceName) { "onDestroy" }
        // The listener is detached before stopAd so no SDK events reach the callback during
        // teardown, and runCatching turns SDK failures into a log entry.
        runCatching {
            this@InterstitialBoxLoader.ssp?.setBannerEventCallbackListener(null)
            this@InterstitialBoxLoader.ssp?.removeAllViews()
            this@InterstitialBoxLoader.ssp?.stopAd()
            this@InterstitialBoxLoader.ssp = null
            // Once cleared, every alive check in load, show and event handlers fails, so later
            // calls and late SDK events are ignored.
            this@InterstitialBoxLoader.weakActivity.clear()
        }.onFailure { error ->
            AdsviseSettings.pixel.error(fromClass = sourceName, message = { "onDestroy" }, throwable = error)
        }
    }

    override fun onPause() {
        AdsviseSettings.pixel.info(fromClass = sourceName) { "onPause" }
        runCatching {
            this@InterstitialBoxLoader.ssp?.onPause()
        }.onFailure { error ->
            AdsviseSettings.pixel.error(fromClass = sourceName, message = { "onPause" }, throwable = error)
        }
    }

    override fun onResume() {
        AdsviseSettings.pixel.info(fromClass = sourceName) { "onResume" }
        runCatching {
            this@InterstitialBoxLoader.ssp?.onResume()
        }.onFailure { error ->
            AdsviseSettings.pixel.error(fromClass = sourceName, message = { "onResume" }, throwable = error)
        }
    }

    // Creates the banner view once while the activity is alive; the block always runs afterwards.
    private fun initializer(block: () -> Unit) {
        this@InterstitialBoxLoader.weakActivity.get()?.let { weakActivity ->
            if (weakActivity.isAlive() && this.ssp == null) {
                // Built on the application context rather than the activity itself.
                AdPopcornSSPBannerAd(weakActivity.application).let { ssp ->
                    ssp.setAutoBgColor(false)
                    ssp.setPlacementId(this.placementID)
                    ssp.setPlacementAppKey(this.placementAppKey)
                    ssp.setAdSize(AdSize.BANNER_300x250)
                    ssp.setBannerAnimType(BannerAnimType.NONE)
                    ssp.setRefreshTime(-1)
                    ssp.setNetworkScheduleTimeout(8)
                    // Routes all SDK banner events to the overrides at the end of this class.
                    ssp.setBannerEventCallbackListener(this@InterstitialBoxLoader)
                    this@InterstitialBoxLoader.ssp = ssp
                }
            }
        }
        // Runs even when no banner was built, for example because the activity is dead or the
        // banner already exists; the caller then handles a null banner itself.
        block.invoke()
    }

    override fun requestLoad() {
        this@InterstitialBoxLoader.weakActivity.get()?.let { weakActivity ->
            if (weakActivity.isAlive()) {
                // SDK init must complete before the banner is built and loaded; the rest of the
                // load runs inside its callback.
                AdsviseSettings.initSSP(specifiedActivity = weakActivity, placementAppKey = placementAppKey, callback = {
                    this.initializer {
                        // A second requestLoad reuses the same banner and calls loadAd on it
                        // again.
                        this@InterstitialBoxLoader.ssp?.let { ssp ->
                            ssp.loadAd()
                        } ?: callback.onFailed(AdsviserErrorUnit.of(unitCode = AdsviserErrorUnit.EXCEPTION_LOADER_IS_NULL, networkUnit = networkUnit))
                    }
                })
            }
        }
    }

    override fun show(blockCallback: (Boolean) -> Unit) {
        AdsviseSettings.pixel.info(fromClass = sourceName) { "show" }
        this@InterstitialBoxLoader.weakActivity.get()?.let { weakActivity ->
            if (weakActivity.isAlive()) {
                this.leakView?.let { leakView ->
                    if (this.isLoaded()) {
                        // The viewer gets the constructor's strong activity reference, while the
                        // alive check above used the weak one.
                        InterstitialViewer.create(
                            activity = this@InterstitialBoxLoader.activity,
                            rootView = leakView.root,
                            dismissAction = object : InterstitialViewer.DismissActionCallback {
                                override fun onDismiss() {
                                    callback.onClosed(true)
                                }
                            },
                        ).show(canCancel = false) { isDisplayed ->
                            if (isDisplayed) {
                                callback.onOpened()
                            }
                            blockCallback.invoke(isDisplayed)
                        }
                    } else {
                        // A banner not yet reported displayed by the SDK yields false without
                        // opening a viewer.
                        blockCallback.invoke(false)
                    }
                }
            }
        }
    }

    override fun OnBannerAdClicked() {
        this@InterstitialBoxLoader.weakActivity.get()?.let { weakActivity ->
            if (weakActivity.isAlive()) {
                // After onDestroy the banner is null, so clicks are dropped.
                this.ssp?.let {
                    callback.onClicked()
                }
            }
        }
    }

    override fun OnBannerAdReceiveFailed(code: SSPErrorCode) {
        this@InterstitialBoxLoader.weakActivity.get()?.let { weakActivity ->
            if (weakActivity.isAlive()) {
                this.ssp?.let {
                    // Codes the settings treat as blocked collapse into BLOCKED; any other code is
                    // passed through with its SDK value.
                    if (AdsviseSettings.verifyBlocked(code)) {
                        callback.onFailed(AdsviserErrorUnit.of(AdsviserErrorUnit.BLOCKED, networkUnit = networkUnit))
                    } else {
                        callback.onFailed(AdsviserErrorUnit.of(code, networkUnit = networkUnit))
                    }
                } ?: callback.onFailed(AdsviserErrorUnit.of(AdsviserErrorUnit.EXCEPTION_LOADER_IS_NULL, networkUnit = networkUnit))
            }
        }
    }

    override fun OnBannerAdReceiveSuccess() {
        this@InterstitialBoxLoader.weakActivity.get()?.let { weakActivity ->
            if (weakActivity.isAlive()) {
                val ssp = this.ssp
                val leakView = this.leakView
                if (ssp != null && leakView != null) {
                    // A repeated success, for example after a reload, must not add the banner
                    // again, because Android throws when adding a view that already has a parent.
                    if (ssp.parent == null) {
                        leakView.interstitialBoxContent.addView(ssp)
                    }
                    // onLoaded is reported on every successful receive, not just the first.
                    callback.onLoaded(interstitialUnit = interstitialUnit, networkUnit = networkUnit)
                } else {
                    callback.onFailed(AdsviserErrorUnit.of(AdsviserErrorUnit.EXCEPTION_LOADER_IS_NULL, networkUnit = networkUnit))
                }
            }
        }
    }
}
