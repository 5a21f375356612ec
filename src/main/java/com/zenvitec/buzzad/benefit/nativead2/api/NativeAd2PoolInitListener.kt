package com.zenvitec.buzzad.benefit.nativead2.api

import com.zenvitec.buzzad.benefit.core.ad.AdError

/** Hears how [NativeAd2Pool.init] ended: how many ads it holds, or why none loaded. */
interface NativeAd2PoolInitListener {
    fun onLoaded(adCount: Int)

    fun onError(adError: AdError)
}
