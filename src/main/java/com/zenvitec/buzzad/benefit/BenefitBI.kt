package com.zenvitec.buzzad.benefit

import com.zenvitec.bi.domain.EventsRepository
import com.zenvitec.bi.entity.Event

/**
 * The kit's analytics: each event goes to [eventsRepository], which sends them in batches. The host
 * sets it (an EventsDataRepository); until then events are dropped.
 */
object BenefitBI {
    @JvmStatic
    var eventsRepository: EventsRepository? = null

    @JvmStatic
    fun trackEvent(unitId: String, type: String, name: String, attributes: Map<String, Any>?) {
        eventsRepository?.saveEvent(
            Event.Builder().unitId(unitId.toLongOrNull()).type(type).name(name).attributes(attributes).build()
        )
    }
}
