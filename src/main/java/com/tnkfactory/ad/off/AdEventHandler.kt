package com.tnkfactory.ad.off

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tnkfactory.ad.TnkAdAnalytics
import com.tnkfactory.ad.eventhandler.JoinInfoCallback
import com.tnkfactory.ad.eventhandler.MoveToDetailContinuation
import com.tnkfactory.ad.eventhandler.NewsProcessContinuation
import com.tnkfactory.ad.eventhandler.ProcessActionContinuation
import com.tnkfactory.ad.eventhandler.ProcessPayForAttendContinuation
import com.tnkfactory.ad.eventhandler.ProcessPayForInstallContinuation
import com.tnkfactory.ad.eventhandler.ReportErrorContinuation
import com.tnkfactory.ad.off.data.AdJoinInfoVo
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.common.TAlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What a tap on an ad leads to: its detail, the join and the reward. */
class AdEventHandler(val mActivity: FragmentActivity) {
    val lifecycleOwner: LifecycleOwner = mActivity
    val navi = TnkOffNavi(mActivity)
    private val repository get() = TnkCore.getOffRepository()

    private fun params(adItem: AdListVo) = hashMapOf(
        TnkAdAnalytics.Param.ITEM_ID to adItem.appId.toString(),
        TnkAdAnalytics.Param.ITEM_NAME to adItem.title
    )

    fun onClickAd(adItem: AdListVo, listener: AdEventListener) {
        TnkAdAnalytics.logEvent(TnkAdAnalytics.Event.CLICK_AD, params(adItem))
        MoveToDetailContinuation(this, adItem, listener).run()
    }

    /** The join of the detail screen: asks the server what the ad takes, then goes on by JoinInfoCallback. */
    fun requestJoinInfo(adItem: AdListVo, listener: AdEventListener) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            repository.requestJoinInfo(adItem.appId)
                .setOnSuccess(JoinInfoCallback(adItem, this@AdEventHandler, listener))
                .setOnError { ReportErrorContinuation(listener, it).run() }
                .execute()
        }
    }

    fun processPayForInstall(adItem: AdListVo, listener: AdEventListener) {
        ProcessPayForInstallContinuation(this, adItem, listener).run()
    }

    suspend fun processPayForAttend(adItem: AdListVo, listener: AdEventListener) {
        ProcessPayForAttendContinuation(this, adItem, listener).run()
    }

    suspend fun sendPayForAttend(adItem: AdListVo, listener: AdEventListener) = withContext(Dispatchers.IO) {
        repository.requestPayForAttend(adItem.appId)
            .setOnSuccess { NewsProcessContinuation(listener, adItem).run() }
            .setOnError { ReportErrorContinuation(listener, it).run() }
            .execute()
    }

    /** Shows what the ad asks; the join starts when the user confirms. */
    fun processAction(adItem: AdListVo, joinInfo: AdJoinInfoVo, listener: AdEventListener) {
        val dialog = TAlertDialog(mActivity)
        dialog.setMessage(joinInfo.actionText)
        dialog.setOnCancel { }
        dialog.setOnConfirm { ProcessActionContinuation(this, adItem, joinInfo, listener).run() }
        dialog.show()
    }

    /** Joins the ad on the server, then opens its market or landing page. */
    fun requestJoin(adItem: AdListVo, joinInfo: AdJoinInfoVo, listener: AdEventListener) {
        TnkAdAnalytics.logEvent(TnkAdAnalytics.Event.JOIN_AD, params(adItem))
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            repository.requestJoin(adItem.appId)
                .setOnSuccess {
                    mActivity.runOnUiThread {
                        mActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(joinInfo.url)))
                        listener.onComplete(adItem, true)
                    }
                }
                .setOnError { ReportErrorContinuation(listener, it).run() }
                .execute()
        }
    }
}
