/*
 * Keeps the daily reward cache and the do-not-show-today timestamp in two cache files through
 * FileUtils, each under a fixed file name. The reward is stored as the JSON produced by
 * CachedDailyReward, and the timestamp is stored as decimal text.
 */
package com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.local

import android.content.Context
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.LocalDailyRewardDataSource
import com.zenvitec.buzzad.benefit.core.utils.FileUtils

internal class LocalDailyRewardDataSourceImpl(
    private val context: Context
) : LocalDailyRewardDataSource {
    override fun getCachedDailyReward(): CachedDailyReward? {
        val jsonString = FileUtils.readCache(context, CACHED_REWARD_FILE_NAME)
        // A parse failure returns null, so the repository then fetches from the remote source.
        return CachedDailyReward.fromJsonString(jsonString)
    }

    override fun setCachedDailyReward(cachedDailyReward: CachedDailyReward) {
        FileUtils.writeCache(
            context,
            CACHED_REWARD_FILE_NAME,
            cachedDailyReward.toJsonString()
        )
    }

    override fun getDoNotShowTodayCheckedTimestamp(): Long {
        return try {
            // Any exception from reading the file or from toLong, such as text that is not a
            // number, yields 0.
            FileUtils.readCache(context, DO_NOT_SHOW_TODAY_CHECKED_TIMESTAMP_FILE_NAME).toLong()
        } catch (e: Exception) {
            0
        }
    }

    override fun setDoNotShowTodayCheckedTimestamp(checkedTimestamp: Long) {
        FileUtils.writeCache(
            context,
            DO_NOT_SHOW_TODAY_CHECKED_TIMESTAMP_FILE_NAME,
            checkedTimestamp.toString()
        )
    }

    companion object {
        /**
         * Reads and writes share these names, so changing one leaves data already stored under the
         * old name unread.
         */
        private const val CACHED_REWARD_FILE_NAME =
            "com.zenvitec.buzzad.benefit.base.internal.dailyreward.cached_daily_reward.json"
        private const val DO_NOT_SHOW_TODAY_CHECKED_TIMESTAMP_FILE_NAME =
            "com.zenvitec.buzzad.benefit.base.internal.dailyreward.do_not_show_today_checked_timestamp.txt"
    }
}
