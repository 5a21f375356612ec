package com.zenvitec.buzzad.benefit.pop.preview.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageStateDataSource
import com.zenvitec.buzzad.benefit.pop.preview.domain.model.CustomPreviewMessage

/** Display counts in the pop's data store, one key a message. */
class CustomPreviewMessageStateLocalDataSource(private val dataStore: DataStore) : CustomPreviewMessageStateDataSource {
    override fun getDisplayCount(messageId: Long): Int = dataStore.get(key(messageId), Int::class.java) ?: 0

    override fun increaseDisplayCount(messageId: Long) {
        dataStore.set(key(messageId), getDisplayCount(messageId) + 1)
    }

    override fun getCurrentMessage(unitId: String): CustomPreviewMessage? =
        dataStore.get("$PREFIX.KEY_CURRENT_MESSAGE_$unitId", CustomPreviewMessage::class.java)

    override fun setCurrentMessage(unitId: String, message: CustomPreviewMessage) {
        dataStore.set("$PREFIX.KEY_CURRENT_MESSAGE_$unitId", message)
    }

    override fun increaseImpressionCount(messageId: Long) = increase("$PREFIX.KEY_IMPRESSION_COUNT_$messageId")

    override fun increaseClickCount(messageId: Long) = increase("$PREFIX.KEY_CLICK_COUNT_$messageId")

    override fun setLastShownTime(unitId: String, timeInMillis: Long) {
        dataStore.set("$PREFIX.KEY_LAST_SHOWN_TIME_$unitId", timeInMillis)
    }

    private fun increase(key: String) {
        dataStore.set(key, (dataStore.get(key, Int::class.java) ?: 0) + 1)
    }

    private fun key(messageId: Long) = "$PREFIX.KEY_DISPLAY_COUNT_$messageId"

    private companion object {
        const val PREFIX = "com.zenvitec.buzzad.benefit.pop.preview"
    }
}
