/*
 * Contract shared by the local store and the remote endpoint in the repository: counts, reads
 * batched by getEventQueryLimit, saves, and deletes of stale or given events.
 */
package com.zenvitec.bi.data.repository.event

import com.zenvitec.bi.data.model.EventData
import io.reactivex.Completable
import io.reactivex.Single

interface EventsDataSource {
    fun getEventQueryLimit(): Int

    fun getEventsCount(): Single<Int>

    fun getStaleEventsCount(): Single<Int>

    fun getEvents(): Single<List<EventData>>

    /**
     * The repository deletes locally exactly the collection that a remote save returns.
     */
    fun saveEvents(events: Collection<EventData>): Single<Collection<EventData>>

    fun deleteStaleEvents(): Completable

    fun deleteEvents(events: Collection<EventData>): Completable

    interface OnEventsSavedListener {
        fun onEventsSaved(events: Collection<EventData>)

        fun onFailure(throwable: Throwable)
    }
}
