/*
 * Shows a dialog with three buttons for an ad item: confirm hides the item's app, the neutral
 * button clears the hidden apps, and cancel only closes the dialog. Both the confirm and the
 * neutral handlers finish by invoking onSuccess.
 */
package com.tnkfactory.ad

import android.app.AlertDialog
import android.content.Context
import androidx.annotation.Keep
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.Resources
import java.text.MessageFormat
import callback.NoArgFunction

@Keep
class TnkAdHideUtil {

    fun hideApp(context: Context,
                adItem: AdListVo,
                onSuccess: NoArgFunction,
                onCancel: NoArgFunction) {
        // The item title becomes argument {0} of the resource message pattern.
        val msg = MessageFormat(Resources.getResources().hide_app_message).format(arrayOf(adItem.title))
        val build = AlertDialog.Builder(context)
        build.setMessage(msg)
        build.setPositiveButton(Resources.getResources().hide_app_confirm, HideAppConfirmListener(context, onSuccess).init(context, adItem.appId))
        build.setNeutralButton(Resources.getResources().hide_app_cancel, HideAppCancelListener(context, onSuccess)
            .init(context))
        build.setNegativeButton(Resources.getResources().cancel) { dialogInterface, i -> }
        build.show()
    }
}
