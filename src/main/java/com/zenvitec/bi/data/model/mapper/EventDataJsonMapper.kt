package com.zenvitec.bi.data.model.mapper

import com.zenvitec.bi.data.model.EventData
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns stored events into the "events" array of the request body.
 */
class EventDataJsonMapper {
    fun transform(events: Collection<EventData>): JSONArray {
        val array = JSONArray()
        for (event in events) {
            array.put(JSONObject().apply {
                put("unit_id", event.unitId)
                put("type", event.type)
                put("name", event.name)
                put("attributes", event.attributes?.let { JSONObject(it) })
                put("created_at", event.createdAtString)
            })
        }
        return array
    }
}
