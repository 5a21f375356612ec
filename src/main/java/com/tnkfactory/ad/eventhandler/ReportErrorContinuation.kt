/*
 * Holds an error so a later run call can pass it to the listener's onError.
 */
package com.tnkfactory.ad.eventhandler

import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.off.AdEventListener

class ReportErrorContinuation(
    val listener: AdEventListener,
    val error: TnkError
) {

    fun run() {
        listener.onError(error)
    }
}
