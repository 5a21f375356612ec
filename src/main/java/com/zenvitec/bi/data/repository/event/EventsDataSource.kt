package com.zenvitec.bi.data.repository.event

import com.zenvitec.bi.data.model.EventData
import ne.Completable
import ne.Single

interface EventsDataSource {
    /**
     * Page size the repository uses to split counts into rounds of fetches and stale deletions.
     */
    val eventQueryLimit: Int

    val eventsCount: Single<Int>

    val staleEventsCount: Single<Int>

    val events: Single<List<EventData>>

    fun saveEvents(events: Collection<EventData>): Single<Collection<EventData>>

    fun deleteStaleEvents(): Completable

    fun deleteEvents(events: Collection<EventData>): Completable

    interface OnEventsSavedListener {
        fun onEventsSaved(events: Collection<EventData>)

        fun onFailure(throwable: Throwable)
    }
}
