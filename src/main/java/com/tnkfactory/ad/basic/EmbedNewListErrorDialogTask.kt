/*
 * Shows the error's message in a dialog via list.naviHolder.navi, with a no-op dismiss callback.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.TnkError

internal class EmbedNewListErrorDialogTask(private val list: TnkEmbedNewList, private val error: TnkError) {
    operator fun invoke() {
        list.naviHolder.navi.showDialog(list.mContext, error.message, EmbedNewListDismissCallback)
    }
}
