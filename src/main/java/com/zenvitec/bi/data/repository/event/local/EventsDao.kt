/*
 * Declares Room queries over the events table as RxJava types, so each insert, read, count or
 * delete runs when the returned Completable or Single is subscribed.
 */
package com.zenvitec.bi.data.repository.event.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenvitec.bi.data.model.EventData
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface EventsDao {

    /**
     * A row whose primary key already exists is overwritten instead of raising a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEvent(eventData: Collection<EventData>): Completable

    /**
     * There is no ORDER BY, so SQLite decides which rows fill the limit.
     */
    @Query("SELECT * FROM events WHERE created_at >= :from LIMIT :limit")
    fun getEvents(from: Long, limit: Int): Single<List<EventData>>

    @Query("DELETE FROM events WHERE id IN (:ids)")
    fun deleteEvents(ids: List<Int>): Completable

    @Query("SELECT count(*) FROM events WHERE created_at >= :from")
    fun getEventsCount(from: Long): Single<Int>

    @Query("SELECT count(*) FROM events WHERE created_at < :upperBound")
    fun getStaleEventsCount(upperBound: Long): Single<Int>

    /**
     * The subquery caps one call at limit rows older than upperBound, so a larger backlog needs
     * further calls.
     */
    @Query("DELETE FROM events WHERE id IN (SELECT id FROM events WHERE created_at < :upperBound LIMIT :limit)")
    fun deleteStaleEvents(upperBound: Long, limit: Int): Completable
}
