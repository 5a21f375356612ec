/*
 * A dialog button handler that calls Settings.clearHiddenApp with the stored context and then runs
 * the callback. init ignores its argument and only returns this, so the listener can be built
 * inline.
 */
package com.tnkfactory.ad

import android.content.Context
import android.content.DialogInterface
import com.tnkfactory.ad.rwd.Settings
import callback.NoArgFunction

class HideAppCancelListener(private val context: Context, private  val callback: NoArgFunction)
    : DialogInterface.OnClickListener {

    fun init(context: Context): DialogInterface.OnClickListener {
        return this
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        Settings.clearHiddenApp(context)
        callback.invoke()
    }
}
