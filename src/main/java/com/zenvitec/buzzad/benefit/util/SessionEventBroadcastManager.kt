package com.zenvitec.buzzad.benefit.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.UserProfile

/**
 * Tells the kit's parts that the user's session is ready: AuthManager's login sends the broadcast once the
 * server has opened the session. The broadcast stays inside the app.
 */
object SessionEventBroadcastManager {
    private const val ACTION_SESSION_READY = ".buzzad.benefit.SESSION_READY"

    private val contexts = HashMap<BroadcastReceiver, Context>()

    private fun action(context: Context) = context.packageName + ACTION_SESSION_READY

    /**
     * The receiver hears each later session-ready broadcast until it is unregistered. When the session of
     * the given profile's user is open already, it hears of it at once (on the main looper).
     */
    @JvmStatic
    fun registerSessionReadyBroadcastReceiver(context: Context, receiver: BroadcastReceiver, userProfile: UserProfile?) {
        val appContext = context.applicationContext
        ContextCompat.registerReceiver(appContext, receiver, IntentFilter(action(appContext)), ContextCompat.RECEIVER_NOT_EXPORTED)
        synchronized(contexts) { contexts[receiver] = appContext }
        val userId = userProfile?.userId
        val authManager = BuzzAdBenefitBase.instance?.core?.authManager ?: return
        if (!userId.isNullOrEmpty() && userId == authManager.userProfile?.userId && authManager.authToken != null) {
            Handler(Looper.getMainLooper()).post {
                if (synchronized(contexts) { contexts.containsKey(receiver) }) {
                    receiver.onReceive(appContext, Intent(action(appContext)).setPackage(appContext.packageName))
                }
            }
        }
    }

    /** Does nothing for a receiver that is not registered. */
    @JvmStatic
    fun unregisterSessionReadyBroadcastReceiver(receiver: BroadcastReceiver) {
        val context = synchronized(contexts) { contexts.remove(receiver) } ?: return
        context.unregisterReceiver(receiver)
    }

    /** Sent when the server has opened a session for the user. */
    @JvmStatic
    fun sendSessionReadyBroadcast(context: Context) {
        val appContext = context.applicationContext
        appContext.sendBroadcast(Intent(action(appContext)).setPackage(appContext.packageName))
    }
}
