package com.zenvitec.bi.data.repository.event.remote

/**
 * Tells the repository whether sending is blocked now; while it is, batches are not sent.
 */
fun interface NetworkBlocker {
    fun isBlocked(): Boolean
}
