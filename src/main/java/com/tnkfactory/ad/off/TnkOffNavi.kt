package com.tnkfactory.ad.off

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.common.TAlertDialog

/** The offerwall's moves between its screens and dialogs. */
class TnkOffNavi(val activity: FragmentActivity) {

    /** Reads the list again when an ad is done, and shows an error in a dialog. */
    val resultListener = object : AdEventListener {
        override fun onComplete(adItem: AdListVo, result: Boolean) {
            TnkCore.getOffRepository().dataChanged.postValue(true)
        }

        override fun onError(error: TnkError) {
            activity.runOnUiThread { showDialog(activity, error.message) {} }
        }
    }

    fun showDialog(context: Context, message: String, onClose: () -> Unit) {
        val dialog = TAlertDialog(context)
        dialog.setMessage(message)
        dialog.setOnConfirm(onClose)
        dialog.show()
    }

    /** The ad's detail: its title and action, and the join on confirm. */
    fun moveToDetail(activity: FragmentActivity, adItem: AdListVo) {
        val dialog = TAlertDialog(activity)
        dialog.setMessage(adItem.title + "\n\n" + adItem.actionText)
        dialog.setOnCancel { }
        dialog.setOnConfirm { AdEventHandler(activity).requestJoinInfo(adItem, resultListener) }
        dialog.show()
    }
}
