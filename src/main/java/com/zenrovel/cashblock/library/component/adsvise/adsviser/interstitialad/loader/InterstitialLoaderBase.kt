package com.zenrovel.cashblock.library.component.adsvise.adsviser.interstitialad.loader

import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserErrorUnit
import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserNetworkUnit
import com.zenrovel.cashblock.library.component.adsvise.adsviser.interstitialad.InterstitialUnit

/** An interstitial of one unit: load it, then show it; networkUnitNum is the SSP's network that serves it. */
abstract class InterstitialLoaderBase {
    abstract val interstitialUnit: InterstitialUnit
    abstract val loaderName: String
    abstract val networkUnitNum: Int
    val networkUnit: AdsviserNetworkUnit get() = AdsviserNetworkUnit.fromValue(networkUnitNum)

    abstract fun isLoaded(): Boolean
    abstract fun onDestroy()
    abstract fun onPause()
    abstract fun onResume()
    abstract fun requestLoad()
    abstract fun show(blockCallback: (Boolean) -> Unit)
}

/** Options of an interstitial loader; the box loader takes none of them yet. */
class InterstitialLoaderOption

interface InterstitialLoaderCallback {
    fun onLoaded(interstitialUnit: InterstitialUnit, networkUnit: AdsviserNetworkUnit)
    fun onFailed(error: AdsviserErrorUnit)
    fun onOpened()
    fun onClosed(isClosed: Boolean)
    fun onClicked()
}
