package com.zenvitec.bi.data.model.mapper

import com.zenvitec.bi.data.model.EventData
import com.zenvitec.bi.entity.Event
import org.json.JSONObject

/**
 * Turns an [Event] into the row that is stored; an event without a type or name gives null.
 */
class EventDataEntityMapper {
    fun transform(event: Event): EventData? {
        if (event.type == null || event.name == null) return null
        return EventData.Builder()
            .unitId(event.unitId)
            .type(event.type)
            .name(event.name)
            .attributes(event.attributes?.let { JSONObject(it).toString() })
            .createdAt(event.createdAt)
            .build()
    }
}
