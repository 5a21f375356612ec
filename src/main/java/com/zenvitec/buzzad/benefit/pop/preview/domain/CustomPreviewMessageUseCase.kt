package com.zenvitec.buzzad.benefit.pop.preview.domain

import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.preview.domain.model.CustomPreviewMessage
import io.reactivex.Maybe

/** The pop unit's next custom preview message. */
class CustomPreviewMessageUseCase(
    @PopUnitId private val unitId: String,
    private val repository: CustomPreviewMessageRepository,
) {
    fun getCustomPreviewMessage(): Maybe<CustomPreviewMessage> = repository.getCustomPreviewMessage(unitId)
}
