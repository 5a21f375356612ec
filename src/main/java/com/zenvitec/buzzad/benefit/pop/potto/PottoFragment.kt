/*
 * Drives an ad-gated daily number-draw screen: it shows one status row per day, a customizable
 * placeholder area, and result and draw buttons, all fed by an activity-scoped PottoViewModel.
 * onAttach injects dependencies and subscribes the fragment to the view model's LiveData before
 * any view exists, so onCreateView and onViewCreated can use the view model directly.
 * onViewCreated hides every section and requests data. Each incoming Potto is rendered: a drawable
 * one stops potto observation and loads a native ad, whose click triggers the draw, while any
 * other Potto shows the placeholder. A drawn number opens a dialog, and dismissing it reloads the
 * ad if another draw is still possible.
 */
package com.zenvitec.buzzad.benefit.pop.potto

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.databinding.BzPottoFragmentBinding
import com.zenvitec.buzzad.benefit.pop.potto.customization.PottoPlaceHolder
import com.zenvitec.buzzad.benefit.pop.potto.dialog.PottoDrawnNumberDialogFragment
import com.zenvitec.buzzad.benefit.pop.potto.dialog.PottoResultDialogFragment
import com.zenvitec.buzzad.benefit.pop.potto.model.Potto
import com.zenvitec.buzzad.benefit.presentation.media.DefaultCtaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzresource.materialStyle
import com.zenvitec.buzzresource.setImageViewSaturation
import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject

class PottoFragment : Fragment(), NativeAdEventListener {
    companion object {
        @JvmStatic
        fun newInstance() = PottoFragment()

        /**
         * Argument key for an optional PopEventSession parcelable, read in parseArguments.
         */
        const val EXTRA_POP_EVENT_SESSION = "com.zenvitec.buzzad.benefit.pop.potto.PottoFragment.EXTRA_POP_EVENT_SESSION"
    }

    private var binding: BzPottoFragmentBinding? = null
    /**
     * Throws a NullPointerException if used before onCreateView has assigned the binding.
     */
    private val requiredBinding get() = binding!!

    private lateinit var pottoAdViewHolder: PottoAdViewHolder
    private lateinit var pottoViewModel: PottoViewModel
    private lateinit var placeHolder: PottoPlaceHolder
    private var popEventSession: PopEventSession? = null

    /**
     * Makes the drawable notice in renderPotto appear at most once per fragment instance, however
     * many times a Potto is rendered.
     */
    private var noticeShown = false

    /**
     * Both injected fields are filled in onAttach, which must run before initViewModel reads the
     * factory.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var popEventTracker: PopEventTracker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BzPottoFragmentBinding.inflate(inflater, container, false)

        val rootView = requiredBinding.root
        // The fragment registers itself as the ad listener, so ad clicks arrive in onClicked.
        // Without a context the holder is never created.
        context?.let {
            val adViewContainer = rootView.findViewById<ViewGroup>(R.id.nativeAdContainer)
            pottoAdViewHolder = PottoAdViewHolder(it)
            pottoAdViewHolder.setOnNativeAdListener(this)
            adViewContainer.addView(pottoAdViewHolder.getView())
        }

        parseArguments()

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initPlaceHolder()

        requiredBinding.backButton.setOnClickListener {
            onBackButtonClicked(it)
        }
        requiredBinding.tutorialButton.setOnClickListener {
            onTutorialButtonClicked(it)
        }
        TooltipCompat.setTooltipText(requiredBinding.tutorialButton, getString(R.string.pop_potto_tooltip_tutorial))

        context?.let { context ->
            val buttonDrawable =
                ContextCompat.getDrawable(context, R.drawable.benefit_pop_ic_potto_ball)
            val buttonSuccessIconDrawable =
                ContextCompat.getDrawable(context, R.drawable.benefit_pop_ic_potto_ball)
            requiredBinding.placeholderButton.setRewardImageDrawable(buttonDrawable, buttonSuccessIconDrawable)
            requiredBinding.placeholderButton.showRewardImage(DefaultCtaView.ImageType.Default)
            requiredBinding.placeholderButton.setOnClickListener { onResultButtonClicked(it) }

            val drawButtonDrawable = ContextCompat.getDrawable(context, R.drawable.benefit_pop_ic_potto_ball)
            val drawButtonSuccessIconDrawable = ContextCompat.getDrawable(context, R.drawable.bz_ic_checked_circle)
            requiredBinding.placeholderDrawButton.setRewardImageDrawable(
                drawButtonDrawable,
                drawButtonSuccessIconDrawable
            )
            requiredBinding.placeholderDrawButton.showRewardImage(DefaultCtaView.ImageType.Default)
            requiredBinding.placeholderDrawButton.setOnClickListener { onDrawButtonClicked(context, it) }

            // The background starts desaturated; renderPotto raises saturation to 1 only for a
            // Potto that has not failed.
            requiredBinding.pottoBackground.setImageViewSaturation(0f)

            // All content sections start hidden. Only onPottoChanged, onNativeAdChanged or an
            // error handler reveals the placeholder or the ad.
            requiredBinding.nativeAdContainer.visibility = View.GONE
            requiredBinding.placeholderLayout.visibility = View.GONE
            requiredBinding.placeholderDrawButton.visibility = View.GONE
            requiredBinding.placeholderButton.visibility = View.GONE

            // The fetch result arrives asynchronously through the potto observer registered in
            // onAttach.
            pottoViewModel.fetchLotteryTicket()
            pottoViewModel.savePottoOpen()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Skips injection when the fragment is attached again and the factory is already set.
        if (!this::viewModelFactory.isInitialized) {
            BuzzAdPopInternal.getPottoComponent().inject(this)
        }
        // initViewModel returns early when the view model already exists, so observers are
        // registered only once per fragment instance.
        initViewModel()
    }

    override fun onRewardRequested(nativeAd: NativeAd) {
    }

    override fun onImpressed(nativeAd: NativeAd) {
    }

    /**
     * A click on the ad is what starts a draw here, passing 2000L, whereas the draw button calls
     * draw() without arguments.
     */
    override fun onClicked(nativeAd: NativeAd) {
        pottoAdViewHolder.bind(nativeAd)
        pottoViewModel.draw(2000L)
    }

    override fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult) {
    }

    override fun onParticipated(nativeAd: NativeAd) {
    }

    private fun initPlaceHolder() {
        val context = this.context ?: return
        requiredBinding.title.text = context.getString(pottoViewModel.titleResId)
        // Class.newInstance needs a public no-argument constructor. The cast throws
        // ClassCastException if the configured class is not a PottoPlaceHolder.
        placeHolder =  pottoViewModel.placeHolderClass.newInstance() as PottoPlaceHolder
        requiredBinding.placeholderCustomContainer.addView(placeHolder.getView(context))
    }

    private fun initViewModel() {
        if (this::pottoViewModel.isInitialized) return
        // Scoping to the activity means this fragment shares the view model with the host activity
        // and keeps its state across fragment recreation.
        pottoViewModel = ViewModelProvider(activity as ViewModelStoreOwner, viewModelFactory).get(PottoViewModel::class.java)
        observeViewModel(pottoViewModel)
    }

    private fun observeViewModel(pottoViewModel: PottoViewModel) {
        // Observers are bound to the fragment's own lifecycle, not its view lifecycle, and that
        // lifecycle is also what removeObservers(this) in onPottoChanged targets.
        pottoViewModel.potto.observe(this) {
            onPottoChanged(pottoViewModel, it)
        }
        pottoViewModel.nativeAd.observe(this) {
            onNativeAdChanged(it)
        }
        // drawnNumber is nullable, so it is observed only if the view model already exposes it at
        // this point.
        pottoViewModel.drawnNumber?.observe(this) {
            onDrawnNumberChanged(pottoViewModel, it)
        }
        pottoViewModel.nativeAdError.observe(this) {
            onNativeAdErrorChanged(pottoViewModel, it)
        }
        pottoViewModel.pottoError.observe(this) {
            onPottoErrorChanged(pottoViewModel, it)
        }
        pottoViewModel.drawPottoError.observe(this) {
            onDrawPottoErrorChanged(pottoViewModel, it)
        }
    }

    private fun parseArguments() {
        this.arguments?.let {
            val extraPopEventSession = it.getParcelable<Parcelable>(EXTRA_POP_EVENT_SESSION)
            // The safe cast leaves popEventSession null when the parcelable is missing or of
            // another type.
            popEventSession = (extraPopEventSession as? PopEventSession)
        }
    }

    private fun renderPotto(potto: Potto) {
        val context = this.context ?: return

        // Clearing first keeps repeated renders from stacking duplicate rows; one row is added per
        // item, in list order.
        requiredBinding.dailyStatusItemsContainer.removeAllViews()
        potto.items.forEachIndexed { index, item ->
            val pottoDailyStatusItemView = PottoDailyStatusItemView(context)
            pottoDailyStatusItemView.date = item.date
            pottoDailyStatusItemView.isEnabled = !potto.failed
            pottoDailyStatusItemView.dailyStatus = createDailyStatus(potto, index)
            requiredBinding.dailyStatusItemsContainer.addView(pottoDailyStatusItemView)
        }

        if (potto.failed)
            requiredBinding.pottoBackground.setImageViewSaturation(0f)
        else
            requiredBinding.pottoBackground.setImageViewSaturation(1f)

        // When the fragment is attached, the notice goes to the snackbar anchor; otherwise it
        // falls back to a long Toast.
        if (potto.drawable && !noticeShown) {
            val resources = context.resources
            val description = resources.getString(pottoViewModel.noticeDescriptionResId)

            if (isAdded) {
                showSnackbar(context, requiredBinding.snackbarLocation, description)
            } else {
                Toast.makeText(context, description, Toast.LENGTH_LONG).show()
            }
            noticeShown = true
        }
    }

    private fun updatePlaceHolder(potto: Potto) {
        // Failed takes priority over lastDay. A failed Potto with no drawn numbers shows
        // NEVER_PARTICIPATED, otherwise FAILED, and the result button appears only on the last
        // day. Example: failed=false, lastDay=true gives LAST_DAY whatever drawable is. A drawable
        // Potto reaches the DRAWABLE branch only through onNativeAdErrorChanged, since
        // onPottoChanged loads an ad instead.
        if (potto.failed) {
            requiredBinding.placeholderDrawButton.visibility = View.GONE
            if (potto.drawnNumberSize() == 0) {
                placeHolder.updateView(PottoPlaceHolder.State.NEVER_PARTICIPATED)
            } else {
                placeHolder.updateView(PottoPlaceHolder.State.FAILED)
            }
            if (potto.lastDay) {
                requiredBinding.placeholderButton.visibility = View.VISIBLE
                requiredBinding.placeholderButton.setRewardText(context?.getString(R.string.pop_potto_button_result))
            } else {
                requiredBinding.placeholderButton.visibility = View.GONE
            }
        } else if (!potto.lastDay) {
            if (potto.drawable) {
                placeHolder.updateView(PottoPlaceHolder.State.DRAWABLE)
                requiredBinding.placeholderDrawButton.visibility = View.VISIBLE
                requiredBinding.placeholderButton.visibility = View.GONE

                requiredBinding.placeholderDrawButton.setRewardText(context?.getString(R.string.pop_potto_button))
                requiredBinding.placeholderDrawButton.showRewardImage(DefaultCtaView.ImageType.Default)
            } else {
                placeHolder.updateView(PottoPlaceHolder.State.ALREADY_DRAWN)
                requiredBinding.placeholderDrawButton.visibility = View.GONE
                requiredBinding.placeholderButton.visibility = View.GONE
            }
        } else {
            placeHolder.updateView(PottoPlaceHolder.State.LAST_DAY)
            requiredBinding.placeholderDrawButton.visibility = View.GONE
            requiredBinding.placeholderButton.visibility = View.VISIBLE
            requiredBinding.placeholderButton.setRewardText(context?.getString(R.string.pop_potto_button_result))
        }
    }

    private fun createDailyStatus(potto: Potto, index: Int): PottoDailyStatusItemView.PottoDailyStatus {
        val item = potto.items[index]
        // Example: number 7 with failed=true gives Disabled("7"), and a null number on an
        // undrawable day gives Disabled("?").
        return if (item.number == null) {
            if (item.drawable) {
                PottoDailyStatusItemView.PottoDailyStatus.Drawable
            } else {
                PottoDailyStatusItemView.PottoDailyStatus.Disabled("?")
            }
        } else {
            if (potto.failed)
                PottoDailyStatusItemView.PottoDailyStatus.Disabled(item.number.toString())
            else
                PottoDailyStatusItemView.PottoDailyStatus.Drawn(item.number.toString())
        }
    }

    private fun onResultButtonClicked(view: View) {
        val potto = pottoViewModel.potto.value ?: return
        val activity = this.activity ?: return

        if (activity.isFinishing) return

        // Winning numbers not yet announced means the draw is still in progress
        val pottoResultType = when {
            // win is checked first, so a winning Potto reports WIN even when winningNumbers is
            // null or empty.
            potto.win -> PottoResultDialogFragment.PottoResultType.WIN
            potto.winningNumbers.isNullOrEmpty() -> PottoResultDialogFragment.PottoResultType.DRAWING
            else -> PottoResultDialogFragment.PottoResultType.LOSE
        }

        // Null winning numbers are passed to the dialog as an empty list.
        PottoResultDialogFragment.newInstance(
            pottoResultType,
            potto.winningNumbers ?: arrayListOf(),
            potto.complete
        ).also {
            it.show(activity.supportFragmentManager, PottoResultDialogFragment.TAG)
        }
    }

    private fun onPottoChanged(pottoViewModel: PottoViewModel, potto: Potto) {
        renderPotto(potto)

        // Removing the potto observers means later Potto updates no longer re-render
        // automatically, which is why onDrawnNumberChanged renders potto.value itself.
        if (potto.drawable) {
            pottoViewModel.potto.removeObservers(this)
            pottoViewModel.load()
        } else {
            requiredBinding.placeholderLayout.visibility = View.VISIBLE
            requiredBinding.nativeAdContainer.visibility = View.GONE
            updatePlaceHolder(potto)
        }
    }

    /**
     * A loaded ad replaces the placeholder, and the holder is bound to it.
     */
    private fun onNativeAdChanged(nativeAd: NativeAd) {
        requiredBinding.placeholderLayout.visibility = View.GONE
        requiredBinding.nativeAdContainer.visibility = View.VISIBLE
        pottoAdViewHolder.bind(nativeAd)
    }

    private fun onDrawnNumberChanged(
        pottoViewModel: PottoViewModel,
        drawnNumber: Int
    ) {
        val activity = this.activity ?: return

        if (activity.isFinishing) return

        PottoDrawnNumberDialogFragment.newInstance(drawnNumber).also {
            // On dismissal the ad is reloaded only if the current Potto still allows a draw and
            // the fragment is still attached, so a second draw goes through a fresh ad.
            it.setDissmissListener(object : PottoDrawnNumberDialogFragment.PottoDialogDissmissListner {
                override fun onDismissed() {
                    pottoViewModel.potto.value?.let { potto ->
                        if (potto.drawable && isAdded) {
                            pottoViewModel.load()
                            val description = activity.resources.getString(pottoViewModel.drawOneMoreDescriptionResId)
                            showSnackbar(
                                context = activity,
                                view = requiredBinding.snackbarLocation,
                                description = description
                            )
                        }
                    }
                }
            })
            it.show(activity.supportFragmentManager, PottoDrawnNumberDialogFragment.TAG)
        }

        popEventTracker.buildSessionAttributeMap(popEventSession)

        // The potto observer may have been removed in onPottoChanged, so the latest value is
        // rendered here directly.
        pottoViewModel.potto.value?.let {
            renderPotto(it)
        }

        requiredBinding.placeholderDrawButton.showRewardImage(DefaultCtaView.ImageType.Participated)
    }

    private fun onNativeAdErrorChanged(pottoViewModel: PottoViewModel, e: AdError?) {
        // Setting the value to null consumes the error; that null comes back through this same
        // observer and returns here, so one error is handled only once.
        e ?: return
        pottoViewModel.nativeAdError.value = null
        val potto = pottoViewModel.potto.value ?: return
        // When the ad fails, the placeholder is shown with the current Potto, which may offer the
        // draw button directly.
        requiredBinding.placeholderLayout.visibility = View.VISIBLE
        requiredBinding.nativeAdContainer.visibility = View.GONE
        updatePlaceHolder(potto)
    }

    private fun onPottoErrorChanged(pottoViewModel: PottoViewModel, e: Throwable?) {
        // Consumed the same way as the ad error. The placeholder is revealed without calling
        // updatePlaceHolder, since no Potto state is available to render.
        e ?: return
        pottoViewModel.pottoError.value = null
        requiredBinding.placeholderLayout.visibility = View.VISIBLE
        requiredBinding.nativeAdContainer.visibility = View.GONE
        context?.let {
            Toast.makeText(it, it.getString(R.string.pop_potto_toast_get_error), Toast.LENGTH_LONG).show()
        }
    }

    private fun onDrawPottoErrorChanged(pottoViewModel: PottoViewModel, e: Throwable?) {
        // A draw failure only shows a Toast; the layout stays as it was.
        e ?: return
        pottoViewModel.drawPottoError.value = null
        context?.let {
            Toast.makeText(it, it.getString(R.string.pop_potto_toast_draw_error), Toast.LENGTH_LONG).show()
        }
    }

    private fun onBackButtonClicked(view: View) {
        // Pops the top entry of the activity's back stack. The fragment does no cleanup of its own
        // here.
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onTutorialButtonClicked(view: View) {
        activity?.let {
            // Navigation needs the activity, so it is skipped when detached.
            pottoViewModel.navigateToTutorial(it, popEventSession)
        }
        popEventTracker.buildSessionAttributeMap(popEventSession)
    }

    private fun onDrawButtonClicked(context: Context, view: View) {
        // Nothing happens when no Potto has loaded yet. A Potto that cannot be drawn produces an
        // already-drew Toast instead of a call to draw.
        pottoViewModel.potto.value?.let {
            if (it.drawable) {
                pottoViewModel.draw()
            } else {
                Toast.makeText(context, context.getString(R.string.pop_potto_toast_already_drew), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The snackbar is anchored to the view passed in, normally snackbarLocation, and is styled via
     * materialStyle before its OK action is attached.
     */
    private fun showSnackbar(context: Context, view: View, description: String) {
        Snackbar.make(view, description, Snackbar.LENGTH_LONG).apply {
            materialStyle(context)
            setAction(android.R.string.ok) { onSnackbarActionClicked(it) }
            show()
        }
    }

    // The action only dismisses the snackbar
    private fun onSnackbarActionClicked(view: View) {
    }
}
