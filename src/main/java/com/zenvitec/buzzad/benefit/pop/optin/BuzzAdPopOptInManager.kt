package com.zenvitec.buzzad.benefit.pop.optin

import android.content.Context
import android.provider.Settings
import com.zenvitec.buzzad.benefit.core.io.DataStore

/** Whether the user turned the pop on, kept in the pop's data store; the pop shows only with the overlay permission too. */
class BuzzAdPopOptInManager(private val dataStore: DataStore) {
    fun optIn() {
        dataStore.set(KEY_POP_OPT_IN, true)
    }

    fun isPopEnabledAndHasPermission(context: Context): Boolean =
        dataStore.get(KEY_POP_OPT_IN, Boolean::class.java) == true && Settings.canDrawOverlays(context)

    companion object {
        const val KEY_POP_OPT_IN = "com.zenvitec.buzzad.benefit.pop.optin.KEY_POP_OPT_IN"
    }
}
