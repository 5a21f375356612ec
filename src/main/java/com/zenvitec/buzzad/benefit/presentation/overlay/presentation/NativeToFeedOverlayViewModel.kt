/*
 * Backs the overlay that leads from a native ad into the feed. It checks eligibility and records
 * the last shown time through the overlay use case, fetches the feed's base reward, and sends show
 * and click events. The reward is loaded on an IO thread and delivered on the main thread through
 * baseRewardAmount. Every outcome, including a missing unit id, an invalid profile or a failed
 * request, ends as an emitted integer, so observers never receive an error.
 */
package com.zenvitec.buzzad.benefit.presentation.overlay.presentation

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.models.BaseReward
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.di.FeedUnitId
import com.zenvitec.buzzad.benefit.nativead.domain.NativeType
import com.zenvitec.buzzad.benefit.presentation.bi.NativeEventTracker
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.overlay.domain.NativeToFeedOverlayUseCase
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

internal class NativeToFeedOverlayViewModel constructor(
    private val nativeToFeedOverlayUseCase: NativeToFeedOverlayUseCase,
    private val baseRewardUseCase: BaseRewardUseCase,
    private val nativeEventTracker: NativeEventTracker,
    @FeedUnitId private val feedUnitId: String?,
    buzzAdBenefitCore: BuzzAdBenefitCore,
) {
    /**
     * A PublishSubject keeps no last value, so an observer that subscribes after the fetch
     * completes never sees that amount.
     */
    val baseRewardAmount : PublishSubject<Int?> = PublishSubject.create()
    private val disposables = CompositeDisposable()
    /**
     * The reference is taken once at construction, and each fetch checks it again through
     * isValidProfile.
     */
    private val userProfile: UserProfile = buzzAdBenefitCore.userProfile

    fun updateBaseRewardAmount(){
        // Each call starts its own request and earlier ones are not cancelled, so two quick calls
        // emit twice, in whatever order they complete.
        fetchBaseRewardAmount()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { amount -> publishBaseRewardAmount(amount) },
                { error -> publishFetchError(error) }
            )
            .addTo(disposables)
    }

    fun updateLastShownTimestamp(){
        nativeToFeedOverlayUseCase.updateLastShownTimestamp()
    }

    fun canUseNativeToFeedOverlay(nativeAd: NativeAd): Boolean {
        return nativeToFeedOverlayUseCase.canUseNativeToFeedOverlay(nativeAd)
    }

    fun clear() {
        // Calling clear rather than dispose keeps the container reusable, so
        // updateBaseRewardAmount still works after this.
        disposables.clear()
    }

    /**
     * Sends the same two attributes as trackShowEvent, so a click and a show differ only in event
     * type.
     */
    fun trackClickEvent(isBaseRewardUIVisible: Boolean, nativeType: NativeType) {
        nativeEventTracker.trackEvent(
            NativeEventTracker.EventType.NATIVE_TO_FEED_OVERLAY_CLICK,
            NativeEventTracker.EventName.FEED_ENTRY,
            mapOf(
                NativeEventTracker.EventAttributeKey.WITH_BASE_REWARD.toString() to isBaseRewardUIVisible,
                NativeEventTracker.EventAttributeKey.NATIVE_TYPE.toString() to nativeType.toString(),
            )
        )
    }

    fun trackShowEvent(isBaseRewardUIVisible: Boolean, nativeType: NativeType) {
        nativeEventTracker.trackEvent(
            NativeEventTracker.EventType.NATIVE_TO_FEED_OVERLAY_SHOW,
            NativeEventTracker.EventName.FEED_ENTRY,
            mapOf(
                NativeEventTracker.EventAttributeKey.WITH_BASE_REWARD.toString() to isBaseRewardUIVisible,
                NativeEventTracker.EventAttributeKey.NATIVE_TYPE.toString() to nativeType.toString()
            )
        )
    }

    private fun fetchBaseRewardAmount(): Single<Int?> {
        // With a null feedUnitId or, for example, a profile missing adId, no request is made and
        // the error path publishes 0.
        if (feedUnitId != null && isValidProfile(userProfile)) {
            return baseRewardUseCase.fetchFeedBaseReward(
                userProfile.userId, userProfile.adId, userProfile.userDeviceId, feedUnitId
            ).map { baseReward -> extractAmount(baseReward) }
        }
        return Single.error(Throwable("Cannot fetch base reward amount"))
    }

    private fun extractAmount(baseReward: BaseReward): Int? {
        return baseReward.amount
    }

    /**
     * A null amount from the reward is published as 0, like a failure: the subject cannot emit null.
     */
    private fun publishBaseRewardAmount(amount: Int?) {
        baseRewardAmount.onNext(amount ?: 0)
    }

    private fun publishFetchError(error: Throwable) {
        // The error is only logged at debug level, and observers get the same 0 as for a null
        // reward.
        BuzzLog.d(TAG, error)
        baseRewardAmount.onNext(0)
    }

    private fun isValidProfile(userProfile: UserProfile?): Boolean {
        // A profile marked isNotRegistered is rejected even when userId and adId are both present.
        return userProfile != null
                && userProfile.userId != null
                && userProfile.adId != null
                && !userProfile.isNotRegistered
    }

    companion object {
        private const val TAG = "NativeToFeedOverlayViewModel"
    }
}
