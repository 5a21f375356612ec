package com.tnkfactory.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.TnkCore

/**
 * The app's entry to the offerwall: set-up with the user and opening the list.
 */
class TnkOfferwall(context: Context) {
    init {
        AppResource.instance.init(context)
    }

    fun setUserName(userName: String) {
        Settings.setUserName(AppResource.instance.applicationContext, userName)
    }

    /** Reports the app's start (for the ads whose action is to run this app). */
    fun applicationStarted() {
        val context = AppResource.instance.applicationContext
        Thread {
            TnkCore.getOffRepository().applicationStarted(context.packageName, Settings.getUserName(context)).execute()
        }.start()
    }

    fun startOfferwallActivity(activity: Activity) {
        activity.startActivity(Intent(activity, TnkOfferwallActivity::class.java))
    }
}
