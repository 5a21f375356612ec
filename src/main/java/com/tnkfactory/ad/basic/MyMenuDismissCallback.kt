package com.tnkfactory.ad.basic

// Does nothing when the error dialog is closed.
object MyMenuDismissCallback : () -> Unit {
    /**
     * Stateless, so one shared instance serves every menu error dialog.
     */
    override fun invoke() {
    }
}
