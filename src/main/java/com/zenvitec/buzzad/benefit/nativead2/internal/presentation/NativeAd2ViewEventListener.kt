package com.zenvitec.buzzad.benefit.nativead2.internal.presentation

/** Told by the slot's view when its ad has been used and the next one may be loaded. */
internal interface NativeAd2ViewEventListener {
    fun readyForLoadNextAd()
}
