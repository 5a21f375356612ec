package com.zenrovel.cashblock.library.component.adsvise

import android.content.Context
import android.util.Log
import com.igaworks.ssp.AdPopcornSSP
import com.igaworks.ssp.SSPErrorCode

object AdsviseSettings {
    /** The component's log. */
    val pixel = Pixel("Adsvise")

    class Pixel internal constructor(private val tag: String) {
        fun info(fromClass: String, message: () -> String) {
            Log.i(tag, "[$fromClass] ${message()}")
        }

        fun error(throwable: Throwable, fromClass: String, message: () -> String) {
            Log.e(tag, "[$fromClass] ${message()}", throwable)
        }
    }

    /** Starts the SSP once for the app, then runs callback. */
    fun initSSP(specifiedActivity: Context, placementAppKey: String, callback: () -> Unit) {
        if (!AdPopcornSSP.isInitialized(specifiedActivity)) {
            pixel.info(fromClass = "AdsviseSettings") { "initSSP { appKey: $placementAppKey }" }
            AdPopcornSSP.init(specifiedActivity)
        }
        callback.invoke()
    }

    /** Whether the SSP refused the request as blocked rather than leaving it unfilled. */
    fun verifyBlocked(code: SSPErrorCode?): Boolean = code?.errorMessage?.contains("block", ignoreCase = true) == true
}
