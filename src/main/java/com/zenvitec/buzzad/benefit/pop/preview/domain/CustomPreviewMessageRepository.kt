package com.zenvitec.buzzad.benefit.pop.preview.domain

import com.zenvitec.buzzad.benefit.pop.preview.domain.model.CustomPreviewMessage
import io.reactivex.Maybe

interface CustomPreviewMessageRepository {
    /** The next message of the unit still under its display limit, counted as shown; empty when none or when off. */
    fun getCustomPreviewMessage(unitId: String): Maybe<CustomPreviewMessage>
}
