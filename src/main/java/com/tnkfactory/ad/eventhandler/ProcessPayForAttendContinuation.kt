/*
 * Holds an item and listener until run, a suspending call that forwards both to the handler's
 * sendPayForAttend from a coroutine.
 */
package com.tnkfactory.ad.eventhandler

import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdListVo

class ProcessPayForAttendContinuation(
    val handler: AdEventHandler,
    val adItem: AdListVo,
    val listener: AdEventListener
) {

    suspend fun run() {
        handler.sendPayForAttend(adItem, listener)
    }
}
