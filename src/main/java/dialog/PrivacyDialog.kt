package dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import nstation.IdResources
import nstation.LayoutResources
import nstation2.PrivacyCallback

/** Asks for the privacy agreement; the callback gets the answer. */
class PrivacyDialog(context: Context, private val callback: PrivacyCallback) : Dialog(context) {
    init {
        setContentView(LayoutResources.dialog_privacy)
        setCancelable(false)
        findViewById<View>(IdResources.tv_positive)!!.setOnClickListener {
            dismiss()
            callback.onAgree()
        }
        findViewById<View>(IdResources.tv_negative)!!.setOnClickListener {
            dismiss()
            callback.onDecline()
        }
    }
}
