/*
 * Serves the daily reward from a same-day local cache or from the remote source. getDailyReward
 * returns the cached reward while its stored date is still today and otherwise calls
 * fetchDailyReward. Fetch and attendance responses both pass through a caching step that stores
 * only attended rewards, so a reward that is not attended is never served from cache. The
 * do-not-show-today timestamp is passed straight through to the local source.
 */
package com.zenvitec.buzzad.benefit.base.internal.dailyreward.data

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.local.CachedDailyReward
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.repository.DailyRewardRepository
import io.reactivex.Single

internal class DailyRewardRepositoryImpl(
    private val localDataSource: LocalDailyRewardDataSource,
    private val remoteDataSource: RemoteDailyRewardDataSource,
): DailyRewardRepository {
    override fun getDoNotShowTodayCheckedTimestamp(): Long = localDataSource.getDoNotShowTodayCheckedTimestamp()

    /**
     * False when no cache exists or it was stored on an earlier day or in another time zone.
     */
    override fun hasDailyRewardCache(): Boolean = localDataSource.getCachedDailyReward()?.isValid == true

    override fun fetchDailyReward(): Single<DailyReward> {
        return remoteDataSource.fetchDailyReward()
            .flatMap(::cacheFetchedReward)
    }

    /**
     * Writes the cache as a side effect inside flatMap, then re-emits the same reward unchanged. A
     * response that is not attended leaves any earlier cache file as it was.
     */
    private fun cacheFetchedReward(dailyReward: DailyReward): Single<DailyReward> {
        // 출석 완료된 응답만 로컬 캐시에 저장
        if (!dailyReward.entryPoint.isAttended) return Single.just(dailyReward)

        val reward = CachedDailyReward(dailyReward = dailyReward)
        localDataSource.setCachedDailyReward(reward)
        return Single.just(dailyReward)
    }

    override fun requestDailyRewardAttendance(rewardPath: String): Single<DailyReward> = remoteDataSource.requestDailyRewardAttendance(rewardPath).flatMap(::cacheAttendanceReward)

    private fun cacheAttendanceReward(dailyReward: DailyReward): Single<DailyReward> {
        // 출석 완료된 응답만 로컬 캐시에 저장
        if (dailyReward.entryPoint.isAttended.not()) return Single.just(dailyReward)

        val reward = CachedDailyReward(dailyReward = dailyReward)
        localDataSource.setCachedDailyReward(reward)
        return Single.just(dailyReward)
    }

    override fun getDailyReward(): Single<DailyReward> {
        val dailyRewardCache = localDataSource.getCachedDailyReward()
        // A stale cache falls through to the remote fetch, which replaces the cache only if the
        // new response is attended.
        return if (dailyRewardCache != null && dailyRewardCache.isValid) {
            // 오늘 날짜의 캐시가 있으면 서버 요청 없이 캐시를 사용
            Single.just(dailyRewardCache.dailyReward)
        } else {
            fetchDailyReward()
        }
    }

    override fun setDoNotShowTodayCheckedTimestamp(checkedTimestamp: Long) {
        localDataSource.setDoNotShowTodayCheckedTimestamp(checkedTimestamp)
    }
}
