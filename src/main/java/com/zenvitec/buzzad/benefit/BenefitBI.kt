package com.zenvitec.buzzad.benefit

import com.zenvitec.bi.data.repository.event.remote.NetworkBlocker
import com.zenvitec.bi.domain.EventsRepository
import com.zenvitec.bi.entity.Event
import javax.inject.Inject

/**
 * The kit's analytics: each event goes to [eventsRepository], which sends them in batches. The kit's
 * init sets it (an EventsDataRepository); until then events are dropped, and so are they while the base
 * component's [networkBlocker] (the families policy) blocks them.
 */
object BenefitBI {
    @JvmStatic
    var eventsRepository: EventsRepository? = null

    @Inject
    lateinit var networkBlocker: NetworkBlocker

    @JvmStatic
    fun trackEvent(unitId: String, type: String, name: String, attributes: Map<String, Any>?) {
        if (::networkBlocker.isInitialized && networkBlocker.isBlocked()) return
        eventsRepository?.saveEvent(
            Event.Builder().unitId(unitId.toLongOrNull()).type(type).name(name).attributes(attributes).build()
        )
    }
}
