/*
 * Shows the check-in page of the daily reward sheet, tinting the call-to-action button with the
 * theme's primary color and filling in the entry point description. Tapping the button asks the
 * shared view model to record attendance once, and tapping close finishes the hosting activity.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzvFragmentFeedDailyRewardCheckInBinding

import io.reactivex.disposables.CompositeDisposable

internal class DailyRewardBottomSheetCheckInFragment(
    private val viewModel: DailyRewardBottomSheetViewModel,
    private val feedTheme: BuzzAdFeedTheme,
) : Fragment() {

    private var _binding: BzvFragmentFeedDailyRewardCheckInBinding? = null

    /**
     * Set on the first CTA tap and never reset, so repeat taps on this fragment instance send no
     * further attendance requests.
     */
    private var clickHandled = false

    private val disposables = CompositeDisposable()

    /**
     * Valid only between onCreateView and onDestroyView, where _binding is cleared.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BzvFragmentFeedDailyRewardCheckInBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    override fun onDestroyView() {
        _binding = null
        disposables.clear()
        super.onDestroyView()
    }

    private fun bindViews() {
        val context = requireContext()
        DailyRewardThemeHelper.setTint(
            context,
            binding.ctaButton.background,
            feedTheme.colorPrimary,
        )

        // Read once at bind time; with no reward yet, the layout's own text stays.
        viewModel.dailyReward.value?.let {
            binding.description.text = it.entryPoint.description
        }

        binding.closeButton.setOnClickListener(::onCloseClick)
        binding.ctaButton.setOnClickListener(::onCtaClick)
    }

    private fun onCloseClick(view: View) {
        // Finishing runs the activity's finish override, which sets the result.
        activity?.finish()
    }

    private fun onCtaClick(view: View) {
        if (clickHandled) {
            return
        }

        clickHandled = true

        viewModel.requestDailyRewardAttendance()
    }
}
