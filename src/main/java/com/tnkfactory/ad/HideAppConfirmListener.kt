/*
 * A dialog button handler that passes the stored appId to Settings.addHiddenApp and then runs
 * onSuccess. init must set appId before the click; without it, 0 is passed.
 */
package com.tnkfactory.ad

import android.content.Context
import android.content.DialogInterface
import com.tnkfactory.ad.rwd.Settings
import callback.NoArgFunction

class HideAppConfirmListener(private val context: Context, private val onSuccess: NoArgFunction)
    : DialogInterface.OnClickListener {

    fun init(context: Context, appId: Long): DialogInterface.OnClickListener {
        this.appId = appId
        return this
    }

    private var appId: Long = 0

    override fun onClick(dialog: DialogInterface, which: Int) {
        Settings.addHiddenApp(context, appId)
        onSuccess.invoke()
    }
}
