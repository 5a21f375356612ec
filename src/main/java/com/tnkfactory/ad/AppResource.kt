/*
 * A lazily created, process-wide holder for the application context; init must run before
 * applicationContext is read, or the lateinit access throws.
 */
package com.tnkfactory.ad

import android.content.Context
import androidx.annotation.Keep

@Keep
class AppResource {
    lateinit var applicationContext: Context

    fun init(context: Context) {
        applicationContext = context.applicationContext
    }

    companion object {
        var pThis: AppResource? = null
        val instance: AppResource
            get() {
                if (pThis == null) pThis = AppResource()
                return pThis!!
            }
    }
}
