package com.zenvitec.buzzad.benefit.pop.preview.domain

import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.preview.domain.model.CustomPreviewMessage
import io.reactivex.Maybe

/** The pop unit's next custom preview message, and the one last offered: its text, landing link and icon, and its counts. */
class CustomPreviewMessageUseCase(
    @PopUnitId private val unitId: String,
    private val repository: CustomPreviewMessageRepository,
) {
    fun getCustomPreviewMessage(): Maybe<CustomPreviewMessage> = repository.getCustomPreviewMessage(unitId)

    val message: String? get() = repository.getCurrentMessage(unitId)?.message

    val landingUrl: String? get() = repository.getCurrentMessage(unitId)?.landingUrl

    val iconUrl: String? get() = repository.getCurrentMessage(unitId)?.iconUrl

    fun increaseImpressionCount() = repository.increaseImpressionCount(unitId)

    fun increaseClickCount() = repository.increaseClickCount(unitId)

    fun setLastShownTime(timeInMillis: Long) = repository.setLastShownTime(unitId, timeInMillis)
}
