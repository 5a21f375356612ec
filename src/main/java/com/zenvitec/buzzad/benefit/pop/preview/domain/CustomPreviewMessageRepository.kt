package com.zenvitec.buzzad.benefit.pop.preview.domain

import com.zenvitec.buzzad.benefit.pop.preview.domain.model.CustomPreviewMessage
import io.reactivex.Maybe

interface CustomPreviewMessageRepository {
    /** The next message of the unit still under its display limit, counted as shown; empty when none or when off. */
    fun getCustomPreviewMessage(unitId: String): Maybe<CustomPreviewMessage>

    /** The message last offered for the unit (the one the pop's preview shows), or null. */
    fun getCurrentMessage(unitId: String): CustomPreviewMessage?

    fun increaseImpressionCount(unitId: String)

    fun increaseClickCount(unitId: String)

    fun setLastShownTime(unitId: String, timeInMillis: Long)
}
