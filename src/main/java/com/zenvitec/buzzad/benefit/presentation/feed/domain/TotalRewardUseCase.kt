/*
 * Keeps a total of availableReward across the native ad items in the feed cache and publishes it
 * through a BehaviorSubject. invoke loads the cache synchronously and returns the latest total.
 * notifyDataChanged reloads the cache asynchronously, and clear pushes 0; all three write to the
 * same subject.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain

import android.annotation.SuppressLint
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedLoadRequest
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository
import com.zenvitec.lib.BuzzLog

class TotalRewardUseCase(private val feedItemRepositoryLoader: FeedItemRepositoryLoader) {
    interface FeedItemRepositoryLoader {
        fun loadRepository(): FeedItemRepository
    }

    /**
     * Holds the last total pushed, so a new subscriber receives it at once.
     */
    val totalReward = io.reactivex.subjects.BehaviorSubject.create<Int>()

    operator fun invoke(): Int {
        try {
            val list = feedItemRepositoryLoader.loadRepository().loadCache(
                FeedLoadRequest(
                    false,
                    null,
                    null,
                    null,
                    false,
                ),
            ).blockingGet()
            totalReward.onNext(sumAvailableRewards(list))
        } catch (throwable: Throwable) {
            BuzzLog.d(TAG, "Failed to calculate total reward")
        } finally {
            // This return sits in finally, so even after a failed load the caller gets the
            // previous total, or 0 if none was ever pushed.
            return totalReward.value ?: 0
        }
    }

    @SuppressLint("CheckResult")
    fun notifyDataChanged() {
        // No scheduler is set and the Disposable is discarded, so the update runs wherever the
        // repository's Single emits and cannot be cancelled here.
        feedItemRepositoryLoader.loadRepository().loadCache(FeedLoadRequest(
            false,
            null,
            null,
            null,
            false,
        ))
            .subscribe(
                { list -> updateTotalReward(list) },
                { throwable -> logCalculateError(throwable) },
            )
    }

    private fun logCalculateError(throwable: Throwable) {
        BuzzLog.d(TAG, "Failed to calculate total reward")
    }

    private fun updateTotalReward(list: List<FeedListItem>) {
        totalReward.onNext(sumAvailableRewards(list))
    }

    private fun sumAvailableRewards(list: List<FeedListItem>): Int {
        // Only NativeAdHolder items count: rewards 10 and 5 with an article between them give 15,
        // and an empty list gives 0.
        return list.fold(0) { prev, item ->
            when (item) {
                is FeedListItem.NativeAdHolder -> prev + item.nativeAd.availableReward
                else -> prev
            }
        }
    }

    fun clear() {
        totalReward.onNext(0)
    }

    companion object {
        private const val TAG = "TotalRewardUseCase"
    }
}
