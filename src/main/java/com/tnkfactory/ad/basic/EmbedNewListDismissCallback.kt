package com.tnkfactory.ad.basic

// Does nothing when the error dialog is closed.
object EmbedNewListDismissCallback : () -> Unit {
    /**
     * Stateless, so one shared instance serves every list error dialog.
     */
    override fun invoke() {
    }
}
