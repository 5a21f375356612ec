/*
 * Drives the feed's daily reward UI by exposing LiveData for the CTA button, bottom sheet, toast
 * and interstitial, fed by DailyRewardService and remote config. init checks privacy consent and
 * any prior ad error, then observes the service's reward LiveData and fetches today's reward.
 * refresh tears this down and reruns init when the button is in an error state or the cache has
 * expired. Every Rx subscription goes into one CompositeDisposable, which refresh clears and
 * onCleared disposes. The loaded interstitial ad is kept in a companion field and is shown only
 * after the bottom sheet closes with the detail page closed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdError.AdErrorType
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService
import com.zenvitec.buzzad.benefit.presentation.feed.SingleLiveEvent
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardBottomSheetViewState
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardCtaButtonViewState
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardInterstitialViewState
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardToastViewState
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams
import com.zenvitec.lib.BuzzLog

import io.reactivex.Single

import io.reactivex.disposables.CompositeDisposable

class DailyRewardForFeedViewModel(
    private val feedViewModel: FeedViewModel,
    private val dailyRewardService: DailyRewardService,
    private val feedRemoteConfigService: FeedRemoteConfigService,
) {
    /**
     * Set only once init gets past both checks; it gates attendance and do-not-show calls and
     * tells stopObservingDailyReward whether an observer may be removed.
     */
    private var initialized = false

    /**
     * Assigned anew on each successful init; removeObserver needs this same instance to detach it.
     */
    private lateinit var dailyRewardObserver: Observer<DailyReward?>

    private val ctaButtonViewState = MutableLiveData<DailyRewardCtaButtonViewState>()
    val dailyRewardCtaButtonViewState: LiveData<DailyRewardCtaButtonViewState> = ctaButtonViewState

    private val bottomSheetViewState = MutableLiveData<DailyRewardBottomSheetViewState>(DailyRewardBottomSheetViewState.Close)
    val dailyRewardBottomSheetViewState: LiveData<DailyRewardBottomSheetViewState> = bottomSheetViewState

    private val toastViewState = SingleLiveEvent<DailyRewardToastViewState>(DailyRewardToastViewState.Hide)
    val dailyRewardToastViewState: LiveData<DailyRewardToastViewState> = toastViewState

    private val mutableInterstitialViewState = MutableLiveData<DailyRewardInterstitialViewState>(DailyRewardInterstitialViewState.Close)
    val interstitialViewState: LiveData<DailyRewardInterstitialViewState> = mutableInterstitialViewState

    /**
     * clear() leaves the container usable for later subscriptions, while dispose() makes it
     * dispose anything added afterwards immediately.
     */
    private val disposables = CompositeDisposable()

    fun init(adErrorType: AdErrorType?) {
        if (initialized) {
            return
        }
        initialized = true

        // When consent is missing, the method stops before any observer is registered, so
        // stopObservingDailyReward must not touch dailyRewardObserver.
        if (!feedViewModel.isPrivacyPolicyGranted()) {
            ctaButtonViewState.value = DailyRewardCtaButtonViewState.Error(AdErrorType.PRIVACY_POLICY_NOT_ALLOWED)
            // With initialized false, attendance requests are rejected until init succeeds, and a
            // refresh retries init because of the error state.
            initialized = false
            return
        }

        // An ad error is shown only when no reward is cached; with a cache, init goes on and uses
        // it.
        if (adErrorType != null && !dailyRewardService.hasDailyRewardCache()) {
            ctaButtonViewState.value = DailyRewardCtaButtonViewState.Error(adErrorType)
            initialized = false
            return
        }

        // 데일리 리워드의 상태를 관찰하여, 로드된 경우 띄우기 버튼을 표시합니다.
        dailyRewardObserver = Observer<DailyReward?> { handleDailyReward(it) }
        // observeForever is not tied to a lifecycle, so the observer stays until
        // stopObservingDailyReward removes it.
        dailyRewardService.dailyReward.observeForever(dailyRewardObserver)

        val fetchDisposable =
            dailyRewardService.getDailyReward().subscribe(
                { showBottomSheetOnFetch(it) },
                { handleDailyRewardError(it) },
            )
        disposables.add(fetchDisposable)
    }

    fun showPrivacyPolicyUi() {
        feedViewModel.showPrivacyPolicyUi()
    }

    fun onCleared() {
        interstitialAd = null
        stopObservingDailyReward(shouldDisposeRequest = true)
    }

    fun refresh(adErrorType: AdErrorType?) {
        // Before any init this is a no-op, unless a failed init left an Error state. For example,
        // missing consent sets Error with initialized false, so refresh passes here and retries
        // init.
        if (!initialized && ctaButtonViewState.value !is DailyRewardCtaButtonViewState.Error) return

        if (this.ctaButtonViewState.value is DailyRewardCtaButtonViewState.Error ||
            dailyRewardService.isCacheExpired()
        ) {
            // Passing false clears subscriptions but keeps the container reusable for the init
            // that follows.
            stopObservingDailyReward(shouldDisposeRequest = false)
            init(adErrorType)
        }
    }

    private fun stopObservingDailyReward(shouldDisposeRequest: Boolean) {
        if (initialized) {
            dailyRewardService.dailyReward.removeObserver(dailyRewardObserver)
            if (shouldDisposeRequest) {
                disposables.dispose()
            } else {
                disposables.clear()
            }
        }
        // Reset in every case, so init will run again on its next call.
        initialized = false
    }

    private fun handleDailyReward(reward: DailyReward?) {
        // A null reward is ignored, and the CTA keeps whatever state it had before.
        reward?.let {
            ctaButtonViewState.value = DailyRewardCtaButtonViewState.Show(it)

            // 출석한 이후에만 요청을 수행합니다.
            if (it.entryPoint.isAttended()) {
                requestInterstitialAd()
            }
        }
    }

    private fun handleDailyRewardError(e: Throwable) {
        val error = AdError(e)
        // AdError maps the throwable to the error type shown on the button.
        ctaButtonViewState.value = DailyRewardCtaButtonViewState.Error(errorType = error.adErrorType)
    }

    fun requestDailyRewardAttendance() {
        if (!initialized) {
            BuzzLog.d(TAG, "DailyRewardForFeedViewModel is not initialized yet.")
            return
        }

        val disposable =
            dailyRewardService.requestAttendance()
                .subscribe(
                    { handleAttendanceSuccess(it) },
                    { handleAttendanceError(it) },
                )
        // The request is cancelled with the other subscriptions on refresh or onCleared.
        disposables.add(disposable)
    }

    private fun handleAttendanceSuccess(dailyReward: DailyReward) {
        // The attendance result message becomes the bottom sheet's toast text.
        showDailyRewardBottomSheet(dailyReward.details.attendanceResultMessage)
    }

    private fun handleAttendanceError(e: Throwable) {
        val error = AdError(e)
        BuzzLog.d("DailyRewardForFeedViewModel", "Failed to requestDailyRewardAttendance: ", e)
        // Failure updates the button and also emits a toast.
        ctaButtonViewState.value = DailyRewardCtaButtonViewState.Error(errorType = error.adErrorType)
        showErrorToast(error.adErrorType)
    }

    fun onDailyRewardBottomSheetClosed(isDetailPageClosed: Boolean) {
        bottomSheetViewState.value = DailyRewardBottomSheetViewState.Close
        // Closing the sheet does not clear interstitialAd, so the same ad can be shown again on a
        // later close.
        if (isDetailPageClosed && interstitialAd != null) {
            mutableInterstitialViewState.value = DailyRewardInterstitialViewState.Show
        }
    }

    fun onDailyRewardDoNotShowTodayChecked() {
        if (!initialized) {
            BuzzLog.d("DailyRewardForFeedViewModel", "DailyRewardForFeedViewModel is not initialized yet.")
            return
        }
        // The current wall-clock time in milliseconds is handed to the service.
        dailyRewardService.doNotShowTodayChecked(System.currentTimeMillis())
    }

    fun onDailyRewardInterstitialClosed() {
        mutableInterstitialViewState.value = DailyRewardInterstitialViewState.Close
    }

    fun showDailyRewardBottomSheet(toastMessage: String? = null) {
        bottomSheetViewState.value = DailyRewardBottomSheetViewState.Show(toastMessage = toastMessage)

        // Before the first fetch this value may be null, and null counts as not attended, so no ad
        // is requested.
        val todayDailyReward = dailyRewardService.dailyReward.value
        val isAttended = todayDailyReward?.entryPoint?.isAttended() ?: false
        // Each opening for an attended reward starts another ad load, which can replace
        // interstitialAd.
        if (isAttended) {
            requestInterstitialAd()
        }
    }

    fun showErrorToast(adErrorType: AdErrorType) {
        val errorMessage = DailyRewardToast.getErrorStringFromResource(adErrorType)
        toastViewState.value = DailyRewardToastViewState.Show(message = errorMessage)
    }

    /**
     * Each access returns the remote config's Single afresh.
     */
    val detailBannerPlacementId: Single<String>
        get() = feedRemoteConfigService.dailyRewardDetailBannerPlacementId

    val interstitialBannerPlacementId: Single<String>
        get() = feedRemoteConfigService.dailyRewardInterstitialBannerPlacementId

    private fun showBottomSheetOnFetch(dailyReward: DailyReward) {
        val isAttended = dailyReward.entryPoint.isAttended()
        // The sheet opens automatically only when the user has not attended today and check-in is
        // available.
        if (!isAttended && dailyRewardService.isCheckInAvailable()) {
            showDailyRewardBottomSheet()
        }
    }

    /**
     * Loading takes two steps: the unit id comes from remote config, then the ad is loaded with
     * that id.
     */
    private fun fetchInterstitialUnitId() {
        val disposable =
            feedRemoteConfigService.dailyRewardInterstitialUnitId
                .subscribe(
                    { loadInterstitialAd(it) },
                    { logInterstitialUnitIdError(it) },
                )
        disposables.add(disposable)
    }

    private fun requestInterstitialAd() {
        fetchInterstitialUnitId()
    }

    private fun loadInterstitialAd(interstitialUnitId: String) {
        val adsLoader = NativeAdLoader(interstitialUnitId)
        // Only one ad is requested; an empty result leaves any previously loaded ad in place.
        val loaderParams = NativeAdLoaderParams.Builder().count(1).build()
        disposables.add(
            adsLoader.loadAds(loaderParams).subscribe(
                { nativeAds ->
                    if (nativeAds.isNotEmpty()) {
                        interstitialAd = nativeAds.first()
                    }
                },
                { error -> BuzzLog.d(TAG, "Failed to load interstitial ad: ${AdError(error)}") },
            ),
        )
    }

    private fun logInterstitialUnitIdError(error: Throwable) {
        BuzzLog.d(TAG, "Failed to load interstitial unit id: $error")
    }

    companion object {
        private const val TAG = "DailyRewardForFeedViewModel"
        /**
         * As a companion field it is shared by all instances, and onCleared on any instance sets
         * it to null.
         */
        internal var interstitialAd: NativeAd? = null
    }
}
