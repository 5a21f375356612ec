/*
 * Wraps a DailyReward with the calendar date on which it was created, and converts it to and from
 * JSON with Gson for file storage. Validity is judged by comparing that stored date with a fresh
 * date built from the current clock in the device's default time zone. Date keeps day, month, year
 * and the time zone id, and all four must match.
 */
package com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.local

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.google.gson.Gson
import java.util.Calendar
import java.util.TimeZone

data class CachedDailyReward(
    val dailyReward: DailyReward,
    val date: Date = currentDate
) {
    /**
     * Recomputed on every read, so a reward cached at 23:59 stops being valid one minute later.
     */
    val isValid: Boolean
        get() = currentDate.isSameDay(date)

    fun toJsonString(): String = Gson().toJson(this)

    companion object {
        // Any parse exception yields null, which callers treat the same as having no cache.
        fun fromJsonString(jsonString: String): CachedDailyReward? {
            return try {
                Gson().fromJson(jsonString, CachedDailyReward::class.java)
            } catch (e: Exception) {
                null
            }
        }

        val currentDate: Date
            get() = Date.from(System.currentTimeMillis(), TimeZone.getDefault())
    }

    data class Date(
        val day: Int,
        val month: Int,
        val year: Int,
        val timeZone: String = TimeZone.getDefault().id
    ) {
        companion object {
            fun from(timestamp: Long, timeZone: TimeZone): Date {
                val calendar = Calendar.getInstance(timeZone)
                calendar.timeInMillis = timestamp

                return Date(
                    day = calendar.get(Calendar.DAY_OF_MONTH),
                    month = calendar.get(Calendar.MONTH),
                    year = calendar.get(Calendar.YEAR),
                    timeZone = timeZone.id
                )
            }
        }

        /**
         * Comparing the zone id means a change of the device's default time zone makes today's
         * cache invalid.
         */
        fun isSameDay(other: Date): Boolean = this.timeZone == other.timeZone
                && this.day == other.day
                && this.month == other.month
                && this.year == other.year
    }
}
