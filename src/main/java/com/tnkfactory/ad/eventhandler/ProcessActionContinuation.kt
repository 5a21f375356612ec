/*
 * Holds an ad item, its join info and a listener so that a later run call can pass them unchanged
 * to the handler's requestJoin.
 */
package com.tnkfactory.ad.eventhandler

import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdJoinInfoVo
import com.tnkfactory.ad.off.data.AdListVo

class ProcessActionContinuation(
    val handler: AdEventHandler,
    val adItem: AdListVo,
    val joinInfo: AdJoinInfoVo,
    val listener: AdEventListener
 ) {

    fun run() {
        handler.requestJoin(adItem, joinInfo, listener)
    }
}
