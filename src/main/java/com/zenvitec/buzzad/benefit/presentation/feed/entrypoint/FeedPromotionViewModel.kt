/*
 * Drives a feed entry-point promotion. init records the promotion, creates an event tracker and a
 * navigator for its placement, and starts a base reward fetch. The fetch runs on the io scheduler,
 * and its amount, or 0 on any failure, is published on the main thread through baseRewardAmount.
 * onClick tracks a carousel click and emits on openFeed, while onImpressed tracks a carousel show
 * and fetches again. clear disposes pending fetches and drops the per-promotion state, after which
 * init can run again.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.entrypoint

import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.models.BaseReward
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEntryPointEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

internal class FeedPromotionViewModel(
    private val feedConfig: FeedConfig,
    private val authManager: AuthManager,
    private val baseRewardUseCase: BaseRewardUseCase
) {

    private var eventTracker: FeedEntryPointEventTracker? = null
    /**
     * PublishSubject replays nothing, so observers must subscribe before init or onImpressed for
     * the amount those calls trigger to reach them.
     */
    private val baseRewardAmountSubject: PublishSubject<Int> = PublishSubject.create<Int>()
    private val openFeedSubject: PublishSubject<Unit> = PublishSubject.create<Unit>()
    var feedPromotion: FeedPromotion? = null
    var navigator: BuzzAdNavigator? = null
    private val disposables = CompositeDisposable()

    private fun createNavigator(placementType: PlacementType, fromUnitId: String?): BuzzAdNavigator {
        // Only CAROUSEL maps to an entry point type; any other placement makes error throw an
        // IllegalStateException, so init fails after feedPromotion is already set.
        val type = toEntryPointType(placementType) ?: error("Invalid PlacementType: $placementType")
        return BuzzAdFeed.createFeedNavigator(feedConfig).apply {
            setEntryPoint(EntryPoint(type, fromUnitId))
        }
    }

    private fun toEntryPointType(placementType: PlacementType): EntryPoint.Type? = when (placementType) {
        PlacementType.CAROUSEL -> EntryPoint.Type.CAROUSEL_SLIDE
        else -> null
    }

    private fun extractAmount(baseReward: BaseReward) = baseReward.amount

    private fun fetchBaseRewardAmount(): Single<Int> {
        val unitId = feedConfig.unitId

        // A missing unit id or an unusable profile yields an error Single, which
        // subscribeBaseRewardAmount turns into an amount of 0.
        if (unitId == null || !isValidUserProfile(currentUserProfile)) {
            return Single.error(Throwable("Cannot fetch base reward amount"))
        }

        return baseRewardUseCase.fetchFeedBaseReward(
            publisherUserId = currentUserProfile.userId,
            adId = currentUserProfile.adId,
            deviceId = currentUserProfile.userDeviceId,
            unitId = unitId
        ).map(::extractAmount)
    }

    private fun onNewBaseRewardAmount(amount: Int) {
        baseRewardAmountSubject.onNext(amount)
    }

    /**
     * The device id is not checked. A profile with userId and adId set is still rejected when it
     * reports isNotRegistered.
     */
    private fun isValidUserProfile(userProfile: UserProfile?): Boolean = userProfile != null &&
        userProfile.userId != null &&
        userProfile.adId != null &&
        userProfile.isNotRegistered().not()

    /**
     * Read from authManager on every access, so the validity check and the request fields each see
     * the profile current at that moment.
     */
    private val currentUserProfile: UserProfile get() = authManager.userProfile

    private fun trackCarouselClick() {
        // Before init or after clear, feedPromotion is null and nothing is tracked; only the
        // CAROUSEL placement produces an event.
        val fromPlacementType = feedPromotion?.fromPlacementType ?: return

        if (fromPlacementType == PlacementType.CAROUSEL) {
            eventTracker?.trackEvent(
                FeedEntryPointEventTracker.EventType.CAROUSEL_SLIDE_CLICK,
                FeedEntryPointEventTracker.EventName.FEED_ENTRY
            )
        }
    }

    private fun trackCarouselShow() {
        val fromPlacementType = feedPromotion?.fromPlacementType ?: return

        if (fromPlacementType == PlacementType.CAROUSEL) {
            eventTracker?.trackEvent(
                FeedEntryPointEventTracker.EventType.CAROUSEL_SLIDE_SHOW,
                FeedEntryPointEventTracker.EventName.FEED_ENTRY
            )
        }
    }

    fun init(feedPromotion: FeedPromotion) {
        this.feedPromotion = feedPromotion
        eventTracker = FeedEntryPointEventTracker(feedPromotion.fromUnitId)
        navigator = createNavigator(feedPromotion.fromPlacementType, feedPromotion.fromUnitId)
        subscribeBaseRewardAmount()
    }

    /**
     * Each call adds a new subscription, so repeated impressions can leave several fetches
     * running, and every result is emitted.
     */
    private fun subscribeBaseRewardAmount() {
        fetchBaseRewardAmount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { amount ->
                    onNewBaseRewardAmount(amount)
                },
                { throwable ->
                    BuzzLog.d(TAG, throwable)
                    // Falls back to zero when the amount cannot be fetched
                    onNewBaseRewardAmount(0)
                }
            )
            .addTo(disposables)
    }

    val baseRewardAmount: PublishSubject<Int>
        get() = baseRewardAmountSubject

    val openFeed: PublishSubject<Unit>
        get() = openFeedSubject

    fun onClick() {
        trackCarouselClick()
        openFeedSubject.onNext(Unit)
    }

    fun onImpressed() {
        trackCarouselShow()
        subscribeBaseRewardAmount()
    }

    fun clear() {
        // Unlike dispose, clear leaves the CompositeDisposable usable for later fetches. The
        // subjects are not completed, so existing observers stay subscribed.
        disposables.clear()
        eventTracker = null
        navigator = null
        feedPromotion = null
    }

    companion object {
        private const val TAG = "FeedPromotionViewModel"
    }
}
