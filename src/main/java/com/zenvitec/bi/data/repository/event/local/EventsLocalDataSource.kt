/*
 * Stores events through the DAO and reads them back within a rolling 24-hour window measured from
 * the moment of each call. Anything older counts as stale and is counted and deleted in batches
 * capped by MAX_EVENTS_COUNT. Each method recomputes the cutoff from the clock, so calls made a
 * moment apart can draw the boundary differently.
 */
package com.zenvitec.bi.data.repository.event.local

import com.zenvitec.bi.data.filter.EventFilter
import com.zenvitec.bi.data.model.EventData
import com.zenvitec.bi.data.repository.event.EventsDataSource
import io.reactivex.Completable
import io.reactivex.Single

internal class EventsLocalDataSource(private val dao: EventsDao,
                                     private val eventFilter: EventFilter) : EventsDataSource {

    override fun saveEvents(events: Collection<EventData>): Single<Collection<EventData>> {
        // Events the filter removes are not stored, yet the Single emits the whole input
        // collection once the insert completes.
        val filteredEvents = eventFilter.filterOut(events)

        return dao.insertEvent(filteredEvents)
                .toSingle { events }
    }

    override fun deleteEvents(events: Collection<EventData>): Completable {
        // Only ids reach the query, so the other fields of each event need not match the stored
        // row.
        return dao.deleteEvents(events.map{ event -> event.id })
    }

    override fun getEvents(): Single<List<EventData>> {
        val now = System.currentTimeMillis()
        // 24 hours in milliseconds
        val twentyFourHoursAgo = now - 86400000L
        return dao.getEvents(twentyFourHoursAgo, MAX_EVENTS_COUNT)
    }

    override fun getEventsCount(): Single<Int> {
        val now = System.currentTimeMillis()
        val twentyFourHoursAgo = now - 86400000L
        return dao.getEventsCount(twentyFourHoursAgo)
    }

    override fun getStaleEventsCount(): Single<Int> {
        val now = System.currentTimeMillis()
        val twentyFourHoursAgo = now - 86400000L
        // The same cutoff splits rows: created_at equal to the cutoff counts as current, and
        // anything earlier counts as stale.
        return dao.getStaleEventsCount(twentyFourHoursAgo)
    }

    override fun deleteStaleEvents(): Completable {
        val now = System.currentTimeMillis()
        val twentyFourHoursAgo = now - 86400000L
        // Example: with 2000 stale rows, one subscription deletes 900 and leaves 1100.
        return dao.deleteStaleEvents(twentyFourHoursAgo, getEventQueryLimit())
    }

    override fun getEventQueryLimit(): Int {
        return MAX_EVENTS_COUNT
    }

    companion object {
        const val TAG = "EventsLocalDataSource"
        const val MAX_EVENTS_COUNT = 900
    }
}
