package com.zenvitec.bi.domain

import com.zenvitec.bi.entity.Event

/**
 * Records analytics events; the data layer stores them and sends them to the server in batches.
 */
interface EventsRepository {
    fun saveEvent(event: Event)
}
