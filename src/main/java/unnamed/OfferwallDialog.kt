package unnamed

import android.app.AlertDialog
import android.content.Context

/** A message dialog with a positive and an optional negative button; onDismiss follows every close. */
class OfferwallDialog(
    private val context: Context,
    private val message: String?,
    private val positive: String,
    private val negative: String? = null,
) {
    var onPositive: (() -> Unit)? = null
    var onNegative: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    fun show() {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive?.invoke() }
            .setOnDismissListener { onDismiss?.invoke() }
        if (negative != null) {
            builder.setNegativeButton(negative) { _, _ -> onNegative?.invoke() }
        }
        builder.show()
    }
}
