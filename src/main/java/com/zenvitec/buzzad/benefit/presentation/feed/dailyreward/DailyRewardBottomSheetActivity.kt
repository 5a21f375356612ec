/*
 * Hosts the daily reward bottom sheet. It shows a check-in page with a do-not-show-today header
 * until the reward's entry point is attended, then a detail page. The unit id from the launch
 * intent selects a feed component, which injects the view model factory and supplies the theme,
 * and both fragments share the one view model. Each dailyReward emission refreshes the sheet
 * container, and toast states from the view model are shown as toasts. On finish the activity
 * returns RESULT_OK with the checkbox choice and whether the reward was attended, and callers of
 * overwriteOnBackPressed can redirect back presses to a callback.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.FeedThemeManager
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardToastViewState
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

internal class DailyRewardBottomSheetActivity : ZenvitecBottomSheet() {
    companion object {
        private const val KEY_TOAST_MESSAGE = "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.KEY_TOAST_MESSAGE"
        private const val KEY_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.KEY_UNIT_ID"
        private const val KEY_BANNER_PLACEMENT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.KEY_BANNER_PLACEMENT_ID"

        const val RESULT_DATA_KEY_DO_NOT_SHOW_TODAY = "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.RESULT_DATA_KEY_DO_NOT_SHOW_TODAY"
        const val RESULT_DATA_KEY_DETAIL_PAGE_CLOSED_SUCCESSFULLY = "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.RESULT_DATA_KEY_DETAIL_PAGE_CLOSED_SUCCESSFULLY"

        /**
         * A null or empty toast message or placement id is left out of the intent, so
         * showIntentToast finds no extra for it. The unit id is always put, even if empty.
         */
        fun getIntent(context: Context, unitId: String, toastMessage: String?, bannerPlacementId: String?): Intent = Intent(context, DailyRewardBottomSheetActivity::class.java)
            .apply {
                putExtra("com.zenvitec.buzzresource.bottomsheet.KEY_WRAP_CONTENT", true) // Restricts the height of the bottom sheet to its content.
                putExtra(KEY_UNIT_ID, unitId) // KEY_UNIT_ID is used to retrieve `FeedComponent` instance.
                if (!toastMessage.isNullOrEmpty()) {
                    putExtra(KEY_TOAST_MESSAGE, toastMessage)
                }
                if (!bannerPlacementId.isNullOrEmpty()) {
                    putExtra(KEY_BANNER_PLACEMENT_ID, bannerPlacementId)
                }
            }
    }

    private val disposables = CompositeDisposable()

    private lateinit var feedTheme: BuzzAdFeedTheme

    // CheckIn
    private lateinit var checkInFragment: DailyRewardBottomSheetCheckInFragment
    private lateinit var checkInHeaderView: View
    private lateinit var doNotShowTodayCheckBox: CheckBox

    // DetailPage
    private lateinit var detailPageFragment: DailyRewardBottomSheetDetailPageFragment

    /**
     * While true, onBackPressed runs onBackPressedCallback instead of the default. Both fields are
     * set and cleared together by overwriteOnBackPressed and restoreOnBackPressed.
     */
    private var onBackPressedOverridden = false
    private var onBackPressedCallback: (() -> Unit)? = null

    @Inject
    lateinit var viewModelFactory: DailyRewardBottomSheetViewModelFactory

    private lateinit var viewModel: DailyRewardBottomSheetViewModel

    override fun finish() {
        val intent = Intent()
            .apply {
                putExtra(RESULT_DATA_KEY_DO_NOT_SHOW_TODAY, isDoNotShowTodayChecked())
                // A null reward or entry point counts as not attended, so the result reports
                // false.
                val attended = viewModel.dailyReward.value?.entryPoint?.isAttended == true
                putExtra(RESULT_DATA_KEY_DETAIL_PAGE_CLOSED_SUCCESSFULLY, attended)
            }

        setResult(RESULT_OK, intent)

        super.finish()
    }

    override fun getFragment(): Fragment = selectFragment()

    /**
     * An attended reward gets the detail page with no header; otherwise the check-in page is shown
     * under the header that holds the do-not-show-today checkbox.
     */
    private fun selectFragment(): Fragment {
        return if (viewModel.dailyReward.value?.entryPoint?.isAttended == true) {
            clearHeaderView()
            detailPageFragment
        } else {
            setHeaderView(checkInHeaderView)
            checkInFragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // If `savedInstanceState` is not null, the activity is being restarted after killed.
        // In this case, it is abnormal, so do not restore the state and close directly.
        if (savedInstanceState != null) {
            forceFinish()
            return
        }

        // Injection must run before the view model is created, since initViewModel uses the
        // injected factory and the theme set in initFeedComponent. A missing provider, unit id or
        // component throws from checkNotNull and closes the sheet.
        try {
            initFeedComponent()
            initViewModel()
        } catch (e: Exception) {
            BuzzLog.e("DailyRewardBottomSheetActivity", "Failed to initialize.", e)
            forceFinish()
            return
        }
        // The view model, fragments and header view are all prepared before super.onCreate, so any
        // base-class use of getFragment during creation finds them initialized.
        initCheckInHeader()

        super.onCreate(savedInstanceState)

        showIntentToast()

        viewModel.dailyRewardToastViewState.observe(this) { state -> showToastState(this, state) }
        // refreshBottomSheet ignores the emitted reward and only asks the base sheet to refresh
        // its container.
        viewModel.dailyReward.observe(this) { refreshBottomSheet(this, it) }
    }

    private fun initFeedComponent() {
        // A map entry of another type fails the cast with ClassCastException, which onCreate
        // catches just like the null cases.
        val buzzAdBenefitProvider = checkNotNull(Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?) { "BuzzAdBenefit must be initialized first" }
        val unitId = checkNotNull(intent.getStringExtra(KEY_UNIT_ID)) { "unitId must be provided" }
        val feedComponent = checkNotNull(buzzAdBenefitProvider.getLastFeedComponent(unitId)) { "BuzzAdBenefit must be initialized first" }
        feedComponent.inject(this)

        feedTheme = FeedThemeManager.get(unitId)
    }

    private fun initCheckInHeader() {
        // Inflated without a parent so it can be handed to setHeaderView; the checkbox reference
        // is kept for isDoNotShowTodayChecked.
        checkInHeaderView = View.inflate(this, R.layout.bzv_fragment_feed_daily_reward_check_in_header, null)
            .also {
                doNotShowTodayCheckBox = it.findViewById(R.id.checkbox)
            }
    }

    private fun showIntentToast() {
        intent.getStringExtra(KEY_TOAST_MESSAGE)?.let { DailyRewardToast.show(this, it) }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory).get(DailyRewardBottomSheetViewModel::class.java)

        checkInFragment = DailyRewardBottomSheetCheckInFragment(viewModel, feedTheme)
        detailPageFragment = DailyRewardBottomSheetDetailPageFragment(viewModel, feedTheme)
    }

    private fun refreshBottomSheet(activity: DailyRewardBottomSheetActivity, reward: DailyReward?) {
        activity.refreshBottomSheetContainer()
    }

    private fun showToastState(activity: DailyRewardBottomSheetActivity, state: DailyRewardToastViewState) {
        if (state is DailyRewardToastViewState.Show) {
            DailyRewardToast.show(activity, state.message)
        }
    }

    private fun isDoNotShowTodayChecked(): Boolean {
        val isAttended = viewModel.dailyReward.value?.entryPoint?.isAttended == true

        // After attendance the checkbox is ignored and false is returned, whatever its state.
        return if (isAttended) {
            false
        } else {
            doNotShowTodayCheckBox.isChecked
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Replaces back handling until restoreOnBackPressed is called; a later call replaces the
     * previous callback.
     */
    fun overwriteOnBackPressed(onBackPressed: () -> Unit) {
        onBackPressedOverridden = true
        onBackPressedCallback = onBackPressed
    }

    fun restoreOnBackPressed() {
        onBackPressedOverridden = false
        onBackPressedCallback = null
    }

    override fun onBackPressed() {
        if (onBackPressedOverridden) {
            onBackPressedCallback?.invoke()
        } else {
            super.onBackPressed()
        }
    }
}
