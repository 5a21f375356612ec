package com.zenrovel.cashblock.library.component.adsvise.adsviser.nativead.loader

import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserErrorUnit
import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserNetworkUnit

interface NativeLoaderCallback {
    fun onLoaded(nativeAd: AdPopcornSSPNativeAd, networkUnit: AdsviserNetworkUnit)
    fun onFailed(error: AdsviserErrorUnit)
    fun onClicked()
    fun onImpression()
}
