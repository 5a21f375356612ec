/*
 * Shows a feed inside a bottom-sheet dialog, hosts the feed as a child fragment and reacts to
 * toolbar menu clicks published by a view model. onAttach reads the FeedConfig argument and uses
 * it to build the injection component that fills the @Inject fields. onCreateDialog builds the
 * dialog and, once it is shown, replaces the sheet's behavior and sets its height and peek height.
 * onViewCreated adds the feed fragment once and starts observing clickedMenu, which routes to
 * roulette, inquiry or settings. Dismissing or cancelling the dialog reports destruction to the
 * view model.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.game.FeedGameStartListener
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.settings.SettingsFragment
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.util.InquiryManager
import com.zenvitec.buzzresource.bottomsheet.ZenvitecViewPagerBottomSheetBehavior
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import javax.inject.Inject

class FeedBottomSheetDialogFragment : BottomSheetDialogFragment() {
    @Inject
    lateinit var buzzRoulette: SdkFeedGame

    @Inject
    lateinit var feedEventTracker: FeedEventTracker

    @Inject
    lateinit var feedViewModelFactory: FeedViewModelFactory

    private lateinit var feedConfig: FeedConfig

    private lateinit var container: ViewGroup

    /**
     * The view model is scoped to the host activity, so other fragments of that activity get the
     * same instance. The first access needs feedViewModelFactory, which is only set by injection
     * in onAttach.
     */
    private val feedViewModel: FeedViewModel by lazy {
        ViewModelProvider(requireActivity(), feedViewModelFactory).get(FeedViewModel::class.java)
    }

    override fun getTheme(): Int {
        return R.style.Theme_Zenvitec_BottomSheetDialog
    }

    /**
     * dismiss can run from onAttach before injection has happened, so the view model is only
     * touched once the factory is initialized.
     */
    override fun dismiss() {
        super.dismiss()
        if (::feedViewModelFactory.isInitialized) {
            feedViewModel.onFeedFragmentDestroyed()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Without a FeedConfig no component can be built, so the dialog is dismissed and every
        // lateinit field stays unset.
        if (arguments?.containsKey(FEED_CONFIG) != true) {
            BuzzLog.e(TAG, "FeedConfig should be set for FeedBottomSheetDialogFragment.")
            dismiss()
            return
        }
        this.feedConfig = arguments?.getSerializable(FEED_CONFIG) as FeedConfig

        // The provider must have been registered under the "BuzzAdBenefit" key beforehand,
        // otherwise attaching throws.
        val provider = Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
            ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")
        provider.getFeedComponent(feedConfig).inject(this)
    }

    /**
     * Unlike dismiss, this call has no isInitialized guard, so it relies on onAttach having
     * completed injection.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        feedViewModel.onFeedFragmentDestroyed()
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = (BottomSheetDialog(requireContext(), theme))
        // The sheet view exists only once the dialog is shown. configureBottomSheet must come
        // before applyPeekHeight, because BottomSheetBehavior.from reads back the behavior that
        // was just installed. requestLayout applies the changed layout params.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                configureBottomSheet(bottomSheet, savedInstanceState)
                matchParentHeight(bottomSheet)
                applyPeekHeight(bottomSheet)
                bottomSheet.requestLayout()
            }
        }

        // An example of back key handling: with settings on the child back stack (count 1), the
        // entry is popped and the key is consumed. With count 0 it returns false, so the activity
        // handles back.
        dialog.setOnKeyListener { _: DialogInterface, keyCode: Int, _: KeyEvent? ->
            // Keys in Dialog are processed earlier than activity key events
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                val entryCount = childFragmentManager.backStackEntryCount
                if (entryCount >= 1) {
                    // Consume pop backstack action and don't pass the key event to the activity resuming the execution of activity.
                    childFragmentManager.popBackStack()
                    return@setOnKeyListener true
                }
                // Pass the key event to activity to perform onBackPressed() if there is no transaction in backstack.
            }
            return@setOnKeyListener false
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bz_fragment_feed_bottom_sheet_dialog, container, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // container must be set before addFeedFragment and showSettings read container.id.
        this.container = view.findViewById(R.id.container)

        addFeedFragment()
        observeClickedMenu()
    }

    private fun configureBottomSheet(bottomSheet: View, savedInstanceState: Bundle?) {
        val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams

        // A recreated dialog (non-null savedInstanceState) opens fully expanded, while a fresh one
        // starts from the default state at the peek height. Reaching STATE_HIDDEN by swiping down
        // dismisses the fragment.
        val bottomSheetBehavior = ZenvitecViewPagerBottomSheetBehavior<View>()
        if (savedInstanceState != null) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        layoutParams.behavior = bottomSheetBehavior
    }

    private fun matchParentHeight(bottomSheet: View) {
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * The show listener can fire when the fragment is no longer added, and requireActivity would
     * throw then. Example: heightPixels 2400 at density 3.0 gives a peek of 2400 - 300 = 2100 px,
     * leaving a 100 dp gap at the top.
     */
    private fun applyPeekHeight(bottomSheet: View) {
        if (isAdded) {
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            val displayMetrics = DisplayMetrics()
            val defaultDisplay = requireActivity().windowManager.defaultDisplay
            if (defaultDisplay != null) {
                defaultDisplay.getMetrics(displayMetrics)
            }
            val availableHeight = displayMetrics.heightPixels
            bottomSheetBehavior.peekHeight = availableHeight - dpToPx(100f)
        }
    }

    /**
     * Uses the system display density rather than the activity's. For example, 100 dp at density
     * 2.75 becomes 275 px, truncated toward zero.
     */
    private fun dpToPx(dp: Float): Int {
        val density = Resources.getSystem().displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Menu types other than these three are ignored.
     */
    private fun handleMenuType(menuType: MenuType) {
        when (menuType) {
            MenuType.ROULETTE -> startRoulette()
            MenuType.INQUIRY -> showInquiry()
            MenuType.SETTINGS -> showSettings()
            else -> return
        }
    }

    /**
     * Settings is added over the feed in the same container and put on the back stack, so the
     * dialog's back-key listener pops it. commitAllowingStateLoss lets the transaction commit even
     * after state was saved.
     */
    private fun showSettings() {
        val settingsFragment = SettingsFragment.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("com.zenvitec.buzzad.benefit.presentation.feed.settings.EXTRA_FEED_CONFIG", feedConfig)
            }
        }

        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.zenvitec_slide_in_from_right_to_left,
                R.anim.zenvitec_slide_out_from_left_to_right,
                R.anim.zenvitec_slide_in_from_right_to_left,
                R.anim.zenvitec_slide_out_from_left_to_right
            )
            .add(container.id, settingsFragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun showInquiry() {
        InquiryManager.showInquiryPage(requireActivity(), feedConfig.unitId)
    }

    /**
     * Only a successful start is reported to the event tracker. A failure does nothing.
     */
    private fun startRoulette() {
        buzzRoulette.start(
            requireActivity(),
            object : FeedGameStartListener {
                override fun onSuccess() {
                    feedEventTracker.sendShowRouletteEvent()
                }

                override fun onFailure() {
                }
            })
    }

    /**
     * The tag check stops a second feed fragment from being added when the child fragment manager
     * has restored the existing one after recreation. The entry point is copied from this
     * fragment's arguments as is, including null.
     */
    private fun addFeedFragment() {
        if (childFragmentManager.findFragmentByTag("com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment") == null) {
            val feedFragment = FeedBottomSheetFeedFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(
                        "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment.FEED_CONFIG",
                        feedConfig
                    )
                    putParcelable(
                        "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment.ENTRY_POINT",
                        this@FeedBottomSheetDialogFragment.arguments?.getParcelable<Parcelable>(ENTRY_POINT)
                    )
                }
            }
            childFragmentManager
                .beginTransaction()
                .add(
                    container.id,
                    feedFragment,
                    "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment"
                )
                .commit()
        }
    }

    /**
     * The observer is bound to the view lifecycle, so menu clicks are handled only while the view
     * exists.
     */
    private fun observeClickedMenu() {
        feedViewModel.clickedMenu.observe(viewLifecycleOwner, Observer { handleMenuType(it) })
    }

    /**
     * TAG is only used for logging here, and its text differs from this class name.
     */
    companion object {
        const val TAG = "com.zenvitec.buzzad.benefit.presentation.feed.BottomSheetFeedFragment"
        const val FEED_CONFIG =
            "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment.FEED_CONFIG"
        const val ENTRY_POINT =
            "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment.ENTRY_POINT"
    }
}
