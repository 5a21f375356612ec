package com.zenvitec.buzzad.benefit.pop.preview.data

import com.zenvitec.buzzad.benefit.pop.preview.domain.model.CustomPreviewMessage

/**
 * How many times each custom preview message has been offered on this device, which message the unit offered last,
 * and that message's impressions, clicks and last showing.
 */
interface CustomPreviewMessageStateDataSource {
    fun getDisplayCount(messageId: Long): Int

    fun increaseDisplayCount(messageId: Long)

    fun getCurrentMessage(unitId: String): CustomPreviewMessage?

    fun setCurrentMessage(unitId: String, message: CustomPreviewMessage)

    fun increaseImpressionCount(messageId: Long)

    fun increaseClickCount(messageId: Long)

    fun setLastShownTime(unitId: String, timeInMillis: Long)
}
