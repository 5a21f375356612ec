/*
 * Posts true to the offer repository's dataChanged, then tells the listener the item completed
 * with true.
 */
package com.tnkfactory.ad.eventhandler

import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.TnkCore

class NewsProcessContinuation(
    val listener: AdEventListener,
    val adItem: AdListVo
) {

    fun run() {
        TnkCore.getOffRepository().dataChanged.postValue(true)
        listener.onComplete(adItem, true)
    }
}
