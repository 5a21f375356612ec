package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A loaded ad of one unit. The view that shows it calls onImpression() and onClick(); the ad
 * reports them to the ad server and tells its listeners, and a click on a rewarded ad asks for
 * the reward once.
 */
class NativeAd(val unitId: String, val ad: Ad) : NativeCampaign {
    private val listeners = CopyOnWriteArrayList<NativeAdEventListener>()
    private val disposables = CompositeDisposable()
    private var impressed = false
    private var rewardRequested = false

    override var isParticipated = false
        private set

    val id: Long get() = ad.id
    val title: String? get() = ad.title
    val description: String? get() = ad.description
    val revenueType: String? get() = ad.revenueType
    val reward: Int get() = ad.reward

    /** What the user can still earn from this ad. */
    val availableReward: Int get() = if (isParticipated) 0 else ad.reward

    fun addNativeAdEventListener(listener: NativeAdEventListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeNativeAdEventListener(listener: NativeAdEventListener?) {
        listeners.remove(listener)
    }

    /** Reports the first impression only. */
    fun onImpression() {
        if (impressed) return
        impressed = true
        disposables.add(BuzzAdBenefit.getInstance().campaignEventDispatcher.impression(ad).subscribe({}, {}))
        listeners.forEach { it.onImpressed(this) }
    }

    /** Reports the click; on a rewarded ad not yet participated, asks for its reward. */
    fun onClick() {
        listeners.forEach { it.onClicked(this) }
        if (ad.reward <= 0 || isParticipated || rewardRequested) {
            disposables.add(BuzzAdBenefit.getInstance().campaignEventDispatcher.click(ad).subscribe({}, {}))
            return
        }
        rewardRequested = true
        listeners.forEach { it.onRewardRequested(this) }
        disposables.add(
            BuzzAdBenefit.getInstance().campaignEventDispatcher.click(ad)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    rewardRequested = false
                    if (result == RewardResult.SUCCESS || result == RewardResult.ALREADY_PARTICIPATED) {
                        isParticipated = true
                        listeners.forEach { it.onParticipated(this) }
                    }
                    listeners.forEach { it.onRewarded(this, result) }
                }, {
                    rewardRequested = false
                    listeners.forEach { it.onRewarded(this, RewardResult.NETWORK_ERROR) }
                })
        )
    }

    fun dispose() {
        disposables.clear()
    }

    fun destroy() {
        dispose()
        listeners.clear()
    }
}
