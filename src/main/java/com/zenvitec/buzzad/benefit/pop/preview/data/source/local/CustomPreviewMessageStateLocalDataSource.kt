package com.zenvitec.buzzad.benefit.pop.preview.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageStateDataSource

/** Display counts in the pop's data store, one key a message. */
class CustomPreviewMessageStateLocalDataSource(private val dataStore: DataStore) : CustomPreviewMessageStateDataSource {
    override fun getDisplayCount(messageId: Long): Int = dataStore.get(key(messageId), Int::class.java) ?: 0

    override fun increaseDisplayCount(messageId: Long) {
        dataStore.set(key(messageId), getDisplayCount(messageId) + 1)
    }

    private fun key(messageId: Long) = "com.zenvitec.buzzad.benefit.pop.preview.KEY_DISPLAY_COUNT_$messageId"
}
