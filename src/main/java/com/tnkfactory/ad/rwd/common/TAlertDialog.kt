package com.tnkfactory.ad.rwd.common

import android.app.AlertDialog
import android.content.Context
import com.tnkfactory.ad.rwd.Resources

/** A message with confirm and cancel buttons; each button runs its callback and closes the dialog. */
class TAlertDialog(private val context: Context) {
    private var message = ""
    private var onConfirm: () -> Unit = {}
    private var onCancel: (() -> Unit)? = null

    fun setMessage(message: String) { this.message = message }
    fun setOnConfirm(block: () -> Unit) { onConfirm = block }
    fun setOnCancel(block: () -> Unit) { onCancel = block }

    fun show(): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(Resources.getResources().confirm) { _, _ -> onConfirm() }
        onCancel?.let { cancel -> builder.setNegativeButton(Resources.getResources().cancel) { _, _ -> cancel() } }
        return builder.show()
    }
}
