/*
 * Connects a FeedFragment to the daily-reward view model and the CTA button. It turns the view
 * model's four LiveData states into button updates, toasts and launches of the bottom-sheet and
 * interstitial activities. init stores the view model, button and unit id, then observes on the
 * fragment's view lifecycle. The activity results are passed back to the view model. release, run
 * from init and onDestroyView, disposes placement-id subscriptions, removes observers and clears
 * the fields. Handlers that run after release return early because those fields are null.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.app.Activity
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.MultipleClickGuard
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardBottomSheetViewState
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardCtaButtonViewState
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardInterstitialViewState
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardToastViewState
import com.zenvitec.lib.BuzzLog

import io.reactivex.disposables.CompositeDisposable

/**
 * This is a helper owned by the fragment, not a Fragment itself. It borrows the fragment's
 * context, its view lifecycle and its activity-result registry.
 */
class DailyRewardForFeedFragment(
    private val feedFragment: FeedFragment,
) {
    /**
     * The fields from here to disposables are set only between init and release. Every handler
     * reads them through a local val and returns early when they are null.
     */
    private var viewModel: DailyRewardForFeedViewModel? = null
    private var ctaButtonView: DailyRewardCtaButtonView? = null
    private var unitId: String? = null
    private var disposables: CompositeDisposable? = null

    /**
     * Both launchers are registered when this object is constructed. AndroidX requires
     * registerForActivityResult before the fragment is created, so this helper has to be
     * constructed that early.
     */
    private val bottomSheetLauncher = feedFragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::handleBottomSheetResult
    )

    private val interstitialLauncher = feedFragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::handleInterstitialResult
    )

    /**
     * One guard is shared by the Show and Error click listeners, so repeated taps do not start
     * several requests or sheets.
     */
    private val clickGuard = MultipleClickGuard()

    fun init(
        dailyRewardForFeedViewModel: DailyRewardForFeedViewModel,
        dailyRewardCtaButtonView: DailyRewardCtaButtonView,
        unitId: String,
        feedTheme: BuzzAdFeedTheme,
    ) {
        // Calling release first means a second init does not leave the previous view model's
        // observers or subscriptions running.
        release()

        this.viewModel = dailyRewardForFeedViewModel
        this.ctaButtonView = dailyRewardCtaButtonView
        this.unitId = unitId
        this.disposables = CompositeDisposable()

        this.ctaButtonView?.setFeedTheme(feedTheme)

        observeViewModel()
    }

    fun onDestroyView() {
        release()
    }

    /**
     * The observers use viewLifecycleOwner, so init must run after the fragment's view exists.
     * Otherwise the Fragment throws.
     */
    private fun observeViewModel() {
        val viewModel = this.viewModel ?: return

        viewModel.dailyRewardCtaButtonViewState?.observe(feedFragment.viewLifecycleOwner) {
            handleCtaButtonState(it)
        }
        viewModel.dailyRewardBottomSheetViewState?.observe(feedFragment.viewLifecycleOwner) {
            handleBottomSheetState(it)
        }
        viewModel.dailyRewardToastViewState?.observe(feedFragment.viewLifecycleOwner) {
            handleToastState(it)
        }
        viewModel.interstitialViewState?.observe(feedFragment.viewLifecycleOwner) {
            handleInterstitialState(it)
        }
    }

    /**
     * A new click listener is set on every state, replacing the previous one. It captures the
     * state's data, so a click acts on the latest state delivered.
     */
    private fun handleCtaButtonState(dailyRewardCtaButtonViewState: DailyRewardCtaButtonViewState) {
        val ctaButtonView = this.ctaButtonView ?: return
        val viewModel = this.viewModel ?: return

        when (dailyRewardCtaButtonViewState) {
            is DailyRewardCtaButtonViewState.Show -> {
                val dailyReward = dailyRewardCtaButtonViewState.dailyReward
                ctaButtonView.setVisibility(View.VISIBLE)
                ctaButtonView.updateView(dailyReward)
                ctaButtonView.setOnClickListener {
                    clickGuard.tryClick {
                        // An attended reward only reopens the bottom sheet. An unattended one asks
                        // the view model to record attendance.
                        if (dailyReward.entryPoint.isAttended) {
                            viewModel.showDailyRewardBottomSheet()
                        } else {
                            viewModel.requestDailyRewardAttendance()
                        }
                    }
                }
            }

            is DailyRewardCtaButtonViewState.Error -> {
                val errorType = dailyRewardCtaButtonViewState.errorType
                // Only GOOGLE_AGE_POLICY hides the button. Every other error keeps it visible in
                // the active style without the nudge, through updateView(null).
                val isVisible = errorType != AdError.AdErrorType.GOOGLE_AGE_POLICY
                ctaButtonView.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
                ctaButtonView.updateView(null)
                ctaButtonView.setOnClickListener {
                    clickGuard.tryClick {
                        // A PRIVACY_POLICY_NOT_ALLOWED error opens the privacy UI. Every other
                        // error type only shows an error toast.
                        if (dailyRewardCtaButtonViewState.errorType == AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED) {
                            viewModel.showPrivacyPolicyUi()
                        } else {
                            viewModel.showErrorToast(dailyRewardCtaButtonViewState.errorType)
                        }
                    }
                }
            }
        }
    }

    private fun handleBottomSheetState(dailyRewardBottomSheetViewState: DailyRewardBottomSheetViewState) {
        when (dailyRewardBottomSheetViewState) {
            is DailyRewardBottomSheetViewState.Show -> {
                showDailyRewardBottomSheet(dailyRewardBottomSheetViewState.toastMessage)
            }
            // Close needs no action here, because the bottom sheet is a separate activity that
            // closes itself.
            DailyRewardBottomSheetViewState.Close -> Unit
        }
    }

    private fun handleToastState(dailyRewardToastViewState: DailyRewardToastViewState) {
        when (dailyRewardToastViewState) {
            is DailyRewardToastViewState.Show -> {
                val context = feedFragment.requireContext()
                DailyRewardToast.show(context, dailyRewardToastViewState.message)
            }
            DailyRewardToastViewState.Hide -> Unit
        }
    }

    private fun handleInterstitialState(interstitialViewState: DailyRewardInterstitialViewState) {
        when (interstitialViewState) {
            DailyRewardInterstitialViewState.Show -> {
                showInterstitialAd()
            }
            DailyRewardInterstitialViewState.Close -> Unit
        }
    }

    /**
     * The sheet opens only after the placement id is emitted. The subscription goes into
     * disposables, so release cancels a pending launch. Errors are only logged, and then no sheet
     * appears.
     */
    private fun showDailyRewardBottomSheet(toastMessage: String?) {
        val viewModel = this.viewModel ?: return
        val unitId = this.unitId ?: return

        disposables?.add(
            viewModel.detailBannerPlacementId.subscribe(
                { detailBannerPlacementId ->
                    launchBottomSheet(unitId, toastMessage, detailBannerPlacementId)
                },
                { throwable ->
                    BuzzLog.e(TAG, "getDetailBannerPlacementId error", throwable)
                }
            )
        )
    }

    private fun launchBottomSheet(unitId: String, toastMessage: String?, detailBannerPlacementId: String) {
        val context = feedFragment.requireContext()
        val intent = DailyRewardBottomSheetActivity.getIntent(context, unitId, toastMessage, detailBannerPlacementId)
        bottomSheetLauncher.launch(intent)
    }

    /**
     * If the result is RESULT_OK and its data has both flags true, the view model gets
     * onDailyRewardDoNotShowTodayChecked and then onDailyRewardBottomSheetClosed(true). A cancel,
     * or missing data, reports onDailyRewardBottomSheetClosed(false) without the do-not-show call.
     */
    private fun handleBottomSheetResult(result: ActivityResult) {
        val viewModel = this.viewModel ?: return
        val resultCode = result.resultCode

        var isDetailPageClosedSuccessfully = false
        if (resultCode == Activity.RESULT_OK) {
            val resultDataWithDailyHistory = result.data

            if (resultDataWithDailyHistory != null) {
                if (resultDataWithDailyHistory.getBooleanExtra(DailyRewardBottomSheetActivity.RESULT_DATA_KEY_DO_NOT_SHOW_TODAY, false)) {
                    viewModel.onDailyRewardDoNotShowTodayChecked()
                }

                isDetailPageClosedSuccessfully = resultDataWithDailyHistory.getBooleanExtra(
                    DailyRewardBottomSheetActivity.RESULT_DATA_KEY_DETAIL_PAGE_CLOSED_SUCCESSFULLY,
                    false
                )
            }
        }

        viewModel.onDailyRewardBottomSheetClosed(isDetailPageClosedSuccessfully)
    }

    /**
     * The result code and data are ignored. Any return from the interstitial counts as closed.
     */
    private fun handleInterstitialResult(result: ActivityResult) {
        val viewModel = this.viewModel ?: return
        viewModel.onDailyRewardInterstitialClosed()
    }

    private fun showInterstitialAd() {
        val viewModel = viewModel ?: return
        // The ad is held in a static field of the view model. When it is null, the Show state is
        // only logged and no activity starts.
        if (DailyRewardForFeedViewModel.interstitialAd != null) {
            disposables?.add(
                viewModel.interstitialBannerPlacementId.subscribe(
                    { interstitialBannerPlacementId ->
                        launchInterstitial(interstitialBannerPlacementId)
                    },
                    { throwable ->
                        BuzzLog.e(TAG, "getDetailBannerPlacementId error", throwable)
                    }
                )
            )
        } else {
            BuzzLog.d(TAG, "Interstitial Ad is not loaded. Do not show interstitial ad.")
        }
    }

    private fun launchInterstitial(interstitialBannerPlacementId: String) {
        val context = feedFragment.requireContext()
        val intent = DailyRewardInterstitialActivity.getIntent(context, interstitialBannerPlacementId)
        interstitialLauncher.launch(intent)
    }

    /**
     * This method can be called twice in a row. Every step is null-safe, so a release with nothing
     * set does nothing.
     */
    private fun release() {
        disposables?.dispose()
        viewModel?.let {
            it.dailyRewardCtaButtonViewState?.removeObservers(feedFragment.viewLifecycleOwner)
            it.dailyRewardBottomSheetViewState?.removeObservers(feedFragment.viewLifecycleOwner)
            it.dailyRewardToastViewState?.removeObservers(feedFragment.viewLifecycleOwner)
            it.interstitialViewState?.removeObservers(feedFragment.viewLifecycleOwner)
        }

        this.viewModel = null
        this.ctaButtonView = null
        this.unitId = null
        this.disposables = null
    }

    companion object {
        internal const val KEY_BANNER_PLACEMENT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.KEY_BANNER_PLACEMENT_ID"
        private const val TAG = "DailyRewardForFeedFragment"
    }
}
