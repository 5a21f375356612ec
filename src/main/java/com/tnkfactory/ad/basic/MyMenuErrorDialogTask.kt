/*
 * Shows the error's message in a dialog via menu.tnkNavi, which must be non-null.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.TnkError

internal class MyMenuErrorDialogTask(private val menu: TnkAdMyMenu, private val error: TnkError) {
    operator fun invoke() {
        menu.tnkNavi!!.showDialog(menu.requireContext(), error.message, MyMenuDismissCallback)
    }
}
