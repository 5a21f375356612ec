package kr.alreto.offerwall

import android.app.Activity
import android.content.Intent
import unnamed.DeviceUtil
import unnamed.OfferwallPreferences

/** The host app's entry to the offerwall. */
object NewspicOfferwall {

    @JvmStatic
    fun setTestMode(testMode: Boolean) {
        DeviceUtil.testMode = testMode
    }

    /** The host's user values (user id, signature ...), sent with every request. */
    @JvmStatic
    fun setParameters(parameters: Map<String, String>) {
        DeviceUtil.userParameters = parameters
    }

    /** The first time the tutorial opens instead; its start button then opens the offerwall. */
    @JvmStatic
    fun openOfferwall(activity: Activity) {
        if (OfferwallPreferences.instance == null) {
            OfferwallPreferences.instance = OfferwallPreferences(activity.applicationContext)
        }
        val screen = if (OfferwallPreferences.instance!!.getBoolean("tutorial_shown")) {
            NewspicOfferwallActivity::class.java
        } else {
            NewspicOfferwallTutorialActivity::class.java
        }
        activity.startActivity(Intent(activity, screen))
    }
}
