/*
 * Asks the user, in a confirm dialog, to check that the installed app runs. On confirm it requires
 * the app to have an installer package, launches the app, and then requests the install reward on
 * an IO coroutine. A failure while launching goes to the listener as an error with code 99. A
 * missing installer only shows a toast.
 */
package com.tnkfactory.ad.eventhandler

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.Resources
import com.tnkfactory.ad.rwd.Utils
import com.tnkfactory.ad.rwd.common.TAlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProcessPayForInstallContinuation(
    val handler: AdEventHandler,
    val adItem: AdListVo,
    val listener: AdEventListener
) {

    fun run() {
        val rwd= TAlertDialog(handler.mActivity)
        rwd.setMessage(Resources.getResources().info_check_run)
        // The cancel handler is empty, so the listener gets no callback when the user declines.
        rwd.setOnCancel {  }
        rwd.setOnConfirm {
            // Only apps installed through a market can be rewarded
            if (Utils.isNull(handler.mActivity.packageManager.getInstallerPackageName(adItem.app_pkg))) {
                Toast.makeText(handler.mActivity, Resources.getResources().error_not_installed_through_market, Toast.LENGTH_LONG).show()
            } else {
                try {
                    val intent = Utils.getLaunchIntent(handler.mActivity, adItem.app_pkg)
                    // With no launch intent for the package, nothing is started and the listener
                    // is not called.
                    if (intent != null) {
                        handler.mActivity.startActivity(intent)
                        handler.lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            RunMarketContinuation(adItem, listener).run()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    listener.onError(TnkError(99, Resources.getResources().error_check_run_failed, null))
                }
            }
        }
        rwd.show()
    }
}
