package com.zenvitec.buzzad.benefit.pop.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig
import com.zenvitec.buzzad.benefit.util.SessionEventBroadcastManager
import com.zenvitec.lib.BuzzLog

/**
 * This class is used to receive session ready events.
 * After session ready event is received, it will call initPopRemoteConfig to get the latest pop remote config.
 * After the event is received, the broadcast receiver unregisters itself.
 */
class BuzzAdPopSessionReadyReceiver(
    val context: Context,
    val unitId: String,
    val userProfile: UserProfile
) {
    val TAG = "PopSessionReadyReceiver"

    private val sessionReadyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            BuzzLog.d(TAG, "Session is Ready. initPopRemoteConfig.")

            // The auth token is checked again here, so a ready broadcast alone does not guarantee
            // the config is initialized.
            initPopRemoteConfigIfSessionReady()

            // One Time Use broadcast Receiver
            SessionEventBroadcastManager.unregisterSessionReadyBroadcastReceiver(this)
        }
    }

    /**
     * PopRemoteConfig is initialized only when an auth token exists. Otherwise the error is logged
     * and nothing retries, because the receiver unregisters after its first event either way.
     */
    private fun initPopRemoteConfigIfSessionReady() {
        val authToken = BuzzAdBenefitBase.getInstance().core.authManager.authToken
        if (authToken != null) {
            BuzzLog.d(TAG, "initPopRemoteConfig: session is ready. Updating popRemoteConfig requested.")
            PopRemoteConfig.getInstance().init(unitId)
        } else {
            BuzzLog.e(TAG, "Session is not ready.")
        }
    }

    /**
     * The receiver handles one event: onReceive unregisters it whether or not initialization ran.
     */
    fun register() {
        SessionEventBroadcastManager.registerSessionReadyBroadcastReceiver(context, sessionReadyReceiver, userProfile)
    }
}
