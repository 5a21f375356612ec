package com.zenrovel.cashblock.ad.plus.basement

import android.util.Log

internal object Settings {
    /** The ad-plus kit's log. */
    val pixel = Pixel("ADPlus")

    class Pixel internal constructor(private val tag: String) {
        fun info(source: String, message: () -> String) {
            Log.i(tag, "[$source] ${message()}")
        }
    }
}
