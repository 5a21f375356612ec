package com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.di.DailyRewardProvider
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.FetchDailyRewardUseCase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.GetDailyRewardUseCase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.GetDoNotShowTodayCheckedTimestampUseCase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.HasDailyRewardCacheUseCase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.RequestDailyRewardAttendanceUseCase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.SetDoNotShowTodayCheckedTimestampUseCase
import com.zenvitec.buzzad.benefit.core.ad.AdError
import io.reactivex.Single
import java.util.Calendar
import java.util.Date

/**
 * The Daily Reward Service provides a DailyReward to display the entry point.
 * Also, through this, you can handle requests for check-in attendance.
 */
public class DailyRewardService(
    private val unitId: String,
) {

    /**
     * Zero means no success yet; epoch zero is always a past day, so isCacheExpired stays true
     * until a load succeeds.
     */
    private var lastSuccessResponseTimestamp: Long = 0

    private val dailyRewardData = MutableLiveData<DailyReward?>()

    private val dailyRewardRepository = DailyRewardProvider.getDailyRewardRepository(unitId = unitId)
    private val fetchDailyRewardUseCase = FetchDailyRewardUseCase(repository = dailyRewardRepository)
    private val getDailyRewardUseCase = GetDailyRewardUseCase(repository = dailyRewardRepository)
    private val hasDailyRewardCacheUseCase = HasDailyRewardCacheUseCase(repository = dailyRewardRepository)
    private val requestDailyRewardAttendanceUseCase = RequestDailyRewardAttendanceUseCase(repository = dailyRewardRepository)
    private val getDoNotShowTodayCheckedTimestampUseCase = GetDoNotShowTodayCheckedTimestampUseCase(repository = dailyRewardRepository)
    private val setDoNotShowTodayCheckedTimestampUseCase = SetDoNotShowTodayCheckedTimestampUseCase(repository = dailyRewardRepository)

    /**
     * LiveData that stores DailyReward information.
     * Updated whenever a request for Daily Reward data or check-in attendance succeeds,
     * and set to null when such a request fails.
     */
    public val dailyReward: LiveData<DailyReward?>
        get() = dailyRewardData

    public companion object {
        /**
         * One service per unitId, so all callers of a unit share the same LiveData and success
         * timestamp.
         */
        private val instancesByUnitId = mutableMapOf<String, DailyRewardService>()

        /**
         * Get an instance of the DailyRewardService.
         * @param unitId Unique identifier of the benefit ad unit.
         * @return An instance of the DailyRewardService.
         */
        public fun getInstance(
            unitId: String,
        ): DailyRewardService {
            if (!instancesByUnitId.containsKey(unitId)) {
                instancesByUnitId[unitId] = DailyRewardService(unitId = unitId)
            }
            return instancesByUnitId[unitId]!!
        }

        private fun DailyRewardService.onDailyRewardLoaded(dailyReward: DailyReward): Single<DailyReward> {
            lastSuccessResponseTimestamp = System.currentTimeMillis()
            // LiveData's setValue must run on the main thread, so these Singles have to emit
            // there.
            dailyRewardData.value = dailyReward
            return Single.just(dailyReward)
        }

        private fun DailyRewardService.onDailyRewardLoadFailed(throwable: Throwable): Single<DailyReward> {
            // Clearing the value also drops the reward callback, so requestAttendance fails with
            // NOT_INITIALIZED until a later load succeeds.
            dailyRewardData.value = null
            return Single.error(throwable)
        }

        private fun DailyRewardService.onAttendanceSucceeded(response: DailyReward): Single<DailyReward> {
            lastSuccessResponseTimestamp = System.currentTimeMillis()
            dailyRewardData.value = response
            return Single.just(response)
        }

        private fun DailyRewardService.onAttendanceFailed(throwable: Throwable): Single<DailyReward> {
            dailyRewardData.value = null
            return Single.error(throwable)
        }
    }

    private fun isTimestampExpired(pastTimestamp: Long): Boolean {
        val currentTimestamp = System.currentTimeMillis()
        // A timestamp at or after now, such as after the clock was set back, is treated as
        // expired.
        if (pastTimestamp >= currentTimestamp) {
            return true
        }

        val targetDate = pastTimestamp.toCalendar()
        val currentDate = currentTimestamp.toCalendar()

        // Compares calendar days, not 24-hour spans: 23:59 yesterday versus 00:01 today is already
        // expired.
        return !targetDate.isSameDay(currentDate)
    }

    private fun Calendar.isSameDay(date: Calendar): Boolean {
        // Both fields are needed because DAY_OF_YEAR alone repeats every year.
        return this.get(Calendar.YEAR) == date.get(Calendar.YEAR) &&
            this.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)
    }

    private fun Long.toCalendar(): Calendar {
        // Uses the default time zone and locale, so "same day" follows the device's local
        // midnight.
        val calendar = Calendar.getInstance()
        calendar.time = Date(this)
        return calendar
    }

    /**
     * When the user checks "Don't show again today"
     * save the given time stamp
     *
     * @param checkedTimestamp Unix time stamp of do not show today checked time (millis second)
     */
    public fun doNotShowTodayChecked(checkedTimestamp: Long) {
        setDoNotShowTodayCheckedTimestampUseCase(checkedTimestamp)
    }

    /**
     * Returns the Daily Reward information for display at the entry point
     *
     * @return `Single` object containing DailyReward information
     */
    public fun getDailyReward(): Single<DailyReward> {
        // Success and failure both update dailyReward before the Single reaches the caller. The
        // handler sits after flatMap, so errors from the success step are routed there too.
        return getDailyRewardUseCase()
            .flatMap { onDailyRewardLoaded(it) }
            .onErrorResumeNext { onDailyRewardLoadFailed(it) }
    }

    /**
     * Check if the Daily Reward information exists locally.
     */
    public fun hasDailyRewardCache(): Boolean {
        return hasDailyRewardCacheUseCase()
    }

    /**
     * Whether the locally cached Daily Reward information is expired,
     * i.e. the last successful response was not received earlier on the current day
     */
    public fun isCacheExpired(): Boolean = isTimestampExpired(pastTimestamp = lastSuccessResponseTimestamp)

    /**
     * Check if check-in is available.
     * Returns false if "Do not show again today" was checked earlier on the current day.
     */
    public fun isCheckInAvailable(): Boolean = isTimestampExpired(pastTimestamp = getDoNotShowTodayCheckedTimestampUseCase())

    /**
     * Initiates Check rewards Attendance check in the Daily Reward Service.
     * Fails with NOT_INITIALIZED when no reward callback is known yet.
     *
     * @return `Single` object containing DailyReward information
     */
    public fun requestAttendance(): Single<DailyReward> {
        // Comes from the last successful load or attendance, so getDailyReward must succeed first.
        val rewardPath = dailyRewardData.value?.entryPoint?.rewardCallback
        if (rewardPath == null) {
            return Single.error(AdError(AdError.AdErrorType.NOT_INITIALIZED))
        }

        // On success, the response replaces dailyReward and refreshes the timestamp, so the cache
        // counts as fresh again today.
        return requestDailyRewardAttendanceUseCase(rewardPath = rewardPath)
            .flatMap { onAttendanceSucceeded(it) }
            .onErrorResumeNext { onAttendanceFailed(it) }
    }
}
