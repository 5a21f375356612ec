/*
 * Opens the ad item's detail screen through the handler's navigator in its activity, then reports
 * the item to the listener as completed with true.
 */
package com.tnkfactory.ad.eventhandler

import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdListVo

class MoveToDetailContinuation(
    val handler: AdEventHandler,
    val adItem: AdListVo,
    val listener: AdEventListener
) {

    fun run() {
        handler.navi.moveToDetail(handler.mActivity, adItem)
        listener.onComplete(adItem, true)
    }
}
