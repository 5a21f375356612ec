package com.zenvitec.buzzad.benefit

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.lib.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The base reward a feed unit offers the signed-in user, fetched once per unit until [clear]. The listener
 * hears 0 when no user is signed in or the fetch fails.
 */
class BaseRewardManager(
    private val fetchBaseRewardUseCase: BaseRewardUseCase,
    private val core: BuzzAdBenefitCore,
) {
    interface BaseRewardListener {
        fun onBaseRewardLoaded(baseReward: Int)
    }

    private val amounts = HashMap<String, Int>()
    private val disposables = CompositeDisposable()

    fun getAvailableFeedBaseReward(unitId: String, listener: BaseRewardListener) {
        amounts[unitId]?.let { return listener.onBaseRewardLoaded(it) }
        val profile = core.userProfile
        val userId = profile.userId
        if (userId.isNullOrEmpty()) return listener.onBaseRewardLoaded(0)
        disposables.add(
            fetchBaseRewardUseCase.fetchFeedBaseReward(userId, profile.adId.orEmpty(), profile.userDeviceId, unitId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ reward ->
                    amounts[unitId] = reward.amount
                    listener.onBaseRewardLoaded(reward.amount)
                }, { error ->
                    BuzzLog.e(TAG, "Failed to fetch the base reward", error)
                    listener.onBaseRewardLoaded(0)
                }),
        )
    }

    fun clear() {
        disposables.clear()
        amounts.clear()
    }

    companion object {
        private const val TAG = "BaseRewardManager"
    }
}
