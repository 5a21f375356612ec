package com.zenvitec.bi.data.filter

import com.zenvitec.bi.data.model.EventData
import org.json.JSONArray

/**
 * Drops events whose type the server asked to filter out; the server sends the list of types with
 * each answer.
 */
class EventFilter {
    @Volatile
    private var filteringWords: Set<String> = emptySet()

    fun filterOut(events: Collection<EventData>): Collection<EventData> {
        val words = filteringWords
        return events.filter { it.type !in words }
    }

    fun updateFilteringWords(words: JSONArray?) {
        if (words == null) return
        filteringWords = (0 until words.length()).map { words.optString(it) }.toSet()
    }
}
