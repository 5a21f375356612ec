/*
 * Stores events locally and forwards them in batches to a remote source. saveEvent writes each
 * mapped event through the local source on a single-thread pool and then signals a serialized
 * publish processor. A pipeline built at construction buffers those signals, prunes stale rows,
 * and moves batches from local to remote, deleting locally whatever the remote returns as saved.
 * Errors at each step become zero counts, empty lists or completion, so the pipeline keeps
 * running.
 */
package com.zenvitec.bi.data.repository.event

import android.annotation.SuppressLint
import com.zenvitec.bi.data.model.mapper.EventDataEntityMapper
import com.zenvitec.bi.data.repository.app.AppInfoHolder
import com.zenvitec.bi.data.repository.event.remote.NetworkBlocker
import com.zenvitec.bi.domain.EventsRepository
import com.zenvitec.bi.entity.Event
import com.zenvitec.lib.BuzzLog
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor as b_2
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable

@SuppressLint("CheckResult")
class EventsDataRepository(
    private val localDataSource: EventsDataSource,
    private val remoteDataSource: EventsDataSource,
    private val mapper: EventDataEntityMapper,
    private val appInfoHolder: AppInfoHolder,
    private val instanceName: String,
    private val networkBlocker: NetworkBlocker
) : EventsRepository {

    private val eventTypeSubject = b_2.create<EventType>().toSerialized()
    private val threadPool = Executors.newFixedThreadPool(1)
    /**
     * Starts the pipeline during construction and reads syncPeriod only once, so later app info
     * changes do not alter the buffer interval.
     */
    private val subscription: Disposable = startEventProcessing(syncPeriod)

    enum class EventType {
        SaveEvent
    }

    // The app's period (seconds) clamped to between 10 minutes and 3 hours, in milliseconds.
    private val syncPeriod: Long
        get() {
            val appInfo = appInfoHolder.appInfo
            if (appInfo != null) {
                // A period of 60 s gives 60000 ms, which is raised to 600000; a period of 20000 s
                // gives 20000000 ms, which is capped at 10800000.
                return min(max(MIN_SYNC_PERIOD_MILLIS, appInfo.period * 1000L), MAX_SYNC_PERIOD_MILLIS)
            }
            return MIN_SYNC_PERIOD_MILLIS
        }

    private fun startEventProcessing(interval: Long): Disposable {
        // The time-based buffer emits a list every interval, even an empty one, or sooner once 500
        // signals arrive. A sync therefore starts each period unless the network is blocked.
        return eventTypeSubject
            .buffer(interval, TimeUnit.MILLISECONDS, MAX_EVENTS_BUFFER_SIZE)
            .filter { !networkBlocker.isBlocked() }
            .flatMapSingle { localDataSource.getStaleEventsCount().onErrorReturn { 0 } }
            .map { staleEventCount -> deleteStaleEvent(staleEventCount) }
            .flatMapSingle { localDataSource.getEventsCount().onErrorReturn { 0 } }
            .filter { eventsCount -> eventsCount > 0 }
            .flatMap { eventsCount ->
                val maxLoops = eventsCount / localDataSource.getEventQueryLimit() + 1
                // There is one loop per query-limit batch, plus one more: 250 events with a limit
                // of 100 give 250/100+1 = 3 loops. Each loop reads afresh whatever rows remain.
                Flowable.range(0, maxLoops)
            }
            .flatMapCompletable({
                // With a concurrency of 1, the loops run one after another. A failed read or
                // upload yields an empty list, and that empty list is what reaches deleteEvents.
                localDataSource.getEvents().onErrorReturn { emptyList() }
                    .flatMap { events ->
                        remoteDataSource.saveEvents(events).onErrorReturn { emptyList() }
                    }
                    .observeOn(Schedulers.from(threadPool))
                    .flatMapCompletable { events -> localDataSource.deleteEvents(events).onErrorComplete() }
            }, false, 1)
            .subscribe({}, {})
    }

    fun deleteStaleEvent(staleEventsCount: Int) {
        // Rounds up to whole batches: 250 stale events with a limit of 100 give quotient 2 and
        // remainder 50, so deleteStaleEvents is called 3 times. A count of 0 gives none.
        var quotient = staleEventsCount / localDataSource.getEventQueryLimit()
        val remainder = staleEventsCount % localDataSource.getEventQueryLimit()
        if (remainder != 0) {
            quotient += 1
        }
        Flowable.range(0, quotient)
            .flatMapCompletable { localDataSource.deleteStaleEvents() }
            .subscribe({}, {})
    }

    override fun saveEvent(event: Event) {
        val eventData = mapper.transform(event)
        if (eventData != null) {
            // Local writes run on the single pool thread. Only a successful write signals the
            // pipeline, and an event that maps to null is dropped.
            localDataSource.saveEvents(setOf(eventData))
                .subscribeOn(Schedulers.from(threadPool))
                .subscribe({
                    eventTypeSubject.onNext(EventType.SaveEvent)
                }, {
                    BuzzLog.w("EventsDataRepository", "Failed to save the event.", it)
                })

        }
    }

    companion object {
        private const val MAX_EVENTS_BUFFER_SIZE = 500
        private const val MIN_SYNC_PERIOD_MILLIS = 600000L
        private const val MAX_SYNC_PERIOD_MILLIS = 10800000L
    }
}
