/*
 * Builds the daily reward detail page: a description, a row of stamps with one per attendable day,
 * a notice panel, a tooltip, and an optional banner. The view model's `dailyReward` value is read
 * once in `onViewCreated`, and `bindReward` draws everything from it. The tooltip uses three
 * animators chained through their end listeners: fade in, a three-second hold, then fade out.
 * While the notice panel is open, the host activity's back handling is replaced so that back
 * closes the panel instead.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzvFragmentFeedDailyRewardDetailPageBinding
import com.zenvitec.buzzbanner.BuzzBanner
import com.zenvitec.buzzbanner.BuzzBannerConfig
import com.zenvitec.lib.BuzzLog
import java.util.ArrayList
import java.util.Locale

class DailyRewardBottomSheetDetailPageFragment(
    private val viewModel: DailyRewardBottomSheetViewModel,
    private val feedTheme: BuzzAdFeedTheme
) : Fragment() {

    /**
     * The three animators are `lateinit` and are created only in `bindReward`. They are not
     * created if no reward was loaded.
     */
    private lateinit var tooltipShowAnimation: ObjectAnimator
    private lateinit var tooltipDelayAnimation: ObjectAnimator
    private lateinit var tooltipHideAnimation: ObjectAnimator
    /**
     * Set in `onCreateView` and cleared in `onDestroyView`. Reading `binding` outside that window
     * throws.
     */
    private var _binding: BzvFragmentFeedDailyRewardDetailPageBinding? = null
    private val binding: BzvFragmentFeedDailyRewardDetailPageBinding
        get() = _binding!!
    private var noticeVisible: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            BzvFragmentFeedDailyRewardDetailPageBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener { onCloseButtonClick(it) }
        // With no reward yet, this returns before `bindReward` and `setupBanner`. Only the close
        // button works, and the animators stay uninitialized.
        val data = viewModel.dailyReward.value ?: return
        bindReward(data)
        setupBanner()
    }

    private fun setupBanner() {
        // The placement id comes from the host activity's intent. Without it, the banner view is
        // never configured.
        val bannerPlacementId: String =
            requireActivity().intent.getStringExtra("com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.KEY_BANNER_PLACEMENT_ID")
                ?: return

        val buzzbannerConfig = BuzzBannerConfig.Builder()
            .bannerSize(BuzzBanner.BannerSize.W320XH50)
            .placementId(bannerPlacementId)
            .build()

        binding.buzzBannerView.setBuzzBannerConfig(buzzbannerConfig)
    }

    override fun onDestroyView() {
        binding.buzzBannerView.onDestroy()
        // This check is needed because `bindReward` may have been skipped. Calling `cancel()` on
        // an uninitialized `lateinit` animator would throw.
        if (::tooltipShowAnimation.isInitialized) cancelTooltipAnimations()
        // The binding is cleared only after the banner is destroyed and the animators are
        // cancelled. The cancel chain's end listeners still write to `binding.tooltipMessage`.
        _binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Forwards the fragment's pause and resume to the banner view.
        binding.buzzBannerView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.buzzBannerView.onResume()
    }

    private fun onCloseButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        activity?.finish()
    }

    private fun bindReward(dailyReward: DailyReward) {
        // Fades from alpha 0 to 1 over 100 ms. The view is made `VISIBLE` at start because the
        // hide step leaves it `GONE`.
        tooltipShowAnimation =
            ObjectAnimator.ofFloat(binding.tooltipMessage, "alpha", 0.0f, 1.0f)
                .apply {
                    duration = 100L
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                            binding.tooltipMessage.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animator: Animator) {
                            tooltipDelayAnimation.start()
                        }

                        override fun onAnimationCancel(animator: Animator) {
                        }

                        override fun onAnimationRepeat(animator: Animator) {
                        }
                    })
                }
        // Animating alpha from 1 to 1 changes nothing on screen. It only serves as a 3000 ms hold
        // before the hide step starts.
        tooltipDelayAnimation = ObjectAnimator.ofFloat(binding.tooltipMessage, "alpha", 1.0f, 1.0f)
            .apply {
                duration = 3000L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        tooltipHideAnimation.start()
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }
                })
            }
        // Fades to 0 over 100 ms, then sets `GONE` so the hidden tooltip takes no space.
        tooltipHideAnimation = ObjectAnimator.ofFloat(binding.tooltipMessage, "alpha", 1.0f, 0.0f)
            .apply {
                duration = 100L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        binding.tooltipMessage.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }
                })
            }

        // The server's description is used when present. Otherwise the template is filled with
        // `attendedDays`, using `Locale.US` so digits format the same on every device locale.
        binding.description.text =
            dailyReward.details.description ?: String.format(
                Locale.US,
                getString(R.string.bzv_feed_daily_reward_detail_page_description),
                dailyReward.details.attendedDays
            )
        binding.tooltipMessage.text = dailyReward.details.tooltipMessage
        addStamps(dailyReward)
        bindNotice(dailyReward)

        binding.tooltipButton.setOnClickListener { onTooltipButtonClick(it) }
        binding.noticeButton.setOnClickListener {
            onNoticeButtonClick(it)
        }
    }

    private fun startTooltipAnimation() {
        tooltipShowAnimation.start()
    }

    /**
     * The added 0.5 rounds to the nearest pixel. For example, 12 dp at density 2.625 is 31.5,
     * which becomes 32.
     */
    private fun dpToPx(dp: Int): Int {
        val density: Float = resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    private fun addStampViews(
        stampListLayout: LinearLayout,
        childList: List<View>,
    ) {
        // A 12 dp wide, zero-height spacer follows every child. The caller leaves out the final
        // stamp, so no spacer trails the row.
        childList.forEach {
            stampListLayout.addView(it)
            val spacingView = View(requireContext())
            spacingView.layoutParams = LinearLayout.LayoutParams(dpToPx(12), 0)
            spacingView.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.ba_base_color_primary)
            )
            stampListLayout.addView(spacingView)
        }
    }

    private fun addStamps(dailyReward: DailyReward) {
        val attendedDays = dailyReward.details.attendedDays
        val maxAttendableDays = dailyReward.details.maxAttendableDays

        // Rejects values that would give an empty row or more attended days than stamps. The row
        // is then left empty.
        if (attendedDays < 1 || maxAttendableDays < 1 || attendedDays > maxAttendableDays) {
            BuzzLog.d(
                TAG,
                "addStamp: invalid attendedDays($attendedDays) or maxAttendableDays($maxAttendableDays)"
            )
            return
        }

        // Stamps are built in order: `maxAttendableDays - 1` point stamps, then one gift stamp.
        // For example, attended 3 of 7 gives six point stamps plus the gift. The first three are
        // tinted, and the fourth gets the tomorrow bubble.
        val stampList = ArrayList<View>(maxAttendableDays)
        addInactiveStamps(
            stampList, maxAttendableDays - 1,
            String.format(
                Locale.US,
                getString(R.string.bzv_feed_daily_reward_detail_page_stamp_point),
                dailyReward.details.rewardPointAmount
            )
        )
        addLastStamp(stampList, attendedDays == maxAttendableDays)
        tintAttendedStamps(stampList, attendedDays)
        markTomorrowBubble(stampList, attendedDays)

        // `subList(0, lastIndex)` excludes the gift stamp. When `maxAttendableDays` is 1, the
        // sublist is empty and only the gift is added.
        addStampViews(binding.stampListLayout, stampList.subList(0, stampList.lastIndex))

        // add last one separately
        binding.stampListLayout.addView(stampList.last())
    }

    /**
     * `index` is `attendedDays`, which is the position of the first stamp not yet attended. When
     * every day is attended, `index` equals `size`, so no bubble is shown.
     */
    private fun markTomorrowBubble(stampList: java.util.ArrayList<View>, index: Int) {
        if (index < stampList.size) {
            stampList[index].findViewById<View>(R.id.tomorrowBubble).visibility = View.VISIBLE
        }
    }

    /**
     * Replaces the inactive drawable on the first `numberOfStamp` stamps. This includes the gift
     * stamp when all days are attended.
     */
    private fun tintAttendedStamps(stampList: ArrayList<View>, numberOfStamp: Int) {
        for (i in 0 until numberOfStamp) {
            val background = stampList[i].findViewById<View>(R.id.stampBackground)
            background.setBackgroundResource(R.drawable.bzv_feed_daily_reward_stamp_background_active)
            DailyRewardThemeHelper.setTint(
                requireContext(),
                background.background,
                feedTheme.colorPrimary
            )
            val pointTextView = stampList[i].findViewById<TextView>(R.id.pointText)
            pointTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.bzv_white_100
                )
            )
        }
    }

    private fun addInactiveStamps(
        stampList: ArrayList<View>,
        numberOfStamp: Int,
        pointText: String
    ) {
        for (i in 0 until numberOfStamp) {
            // Each stamp is inflated with no parent, so its layout params are set explicitly. A
            // weight of 1 spreads the stamps evenly across the row.
            val stampItem = layoutInflater
                .inflate(
                    R.layout.bzv_fragment_feed_daily_reward_detail_page_stamp_item,
                    null
                )
            stampItem.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f /* weight */
            )

            val background = stampItem.findViewById<View>(R.id.stampBackground)
            background.setBackgroundResource(R.drawable.bzv_feed_daily_reward_stamp_background_inactive)
            DailyRewardThemeHelper.setTint(
                requireContext(),
                background.background,
                feedTheme.colorPrimaryLighter
            )
            val pointTextView = stampItem.findViewById<TextView>(R.id.pointText)
            pointTextView.text = pointText
            pointTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    feedTheme.colorPrimary
                )
            )
            stampList.add(stampItem)
        }
    }

    /**
     * The gift stamp shows an icon instead of point text. The open-gift image is used only when
     * `attendedDays` equals `maxAttendableDays`.
     */
    private fun addLastStamp(stampList: ArrayList<View>, isLastDay: Boolean) {
        val stampItem = layoutInflater
            .inflate(
                R.layout.bzv_fragment_feed_daily_reward_detail_page_stamp_item,
                null
            )
        stampItem.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f /* weight */
        )

        val background = stampItem.findViewById<View>(R.id.stampBackground)
        background.setBackgroundResource(R.drawable.bzv_feed_daily_reward_stamp_background_inactive)
        DailyRewardThemeHelper.setTint(
            requireContext(),
            background.background,
            feedTheme.colorPrimaryLighter
        )
        stampItem.findViewById<TextView>(R.id.pointText).visibility = View.GONE
        stampItem.findViewById<ImageView>(R.id.giftIcon).visibility = View.VISIBLE
        if (isLastDay) {
            stampItem.findViewById<ImageView>(R.id.giftIcon)
                .setImageResource(R.drawable.bzv_feed_daily_reward_ic_gift_open)
        }
        stampList.add(stampItem)
    }

    private fun bindNotice(dailyReward: DailyReward) {
        // Each notice string becomes one inflated item appended to `noticeList`, in list order.
        dailyReward.details.notice.forEach {
            val noticeItemLayout =
                layoutInflater.inflate(
                    R.layout.bzv_fragment_feed_daily_reward_detail_page_notice_item,
                    null
                )
            noticeItemLayout.findViewById<TextView>(R.id.noticeItemText).text = it
            binding.noticeList.addView(noticeItemLayout)
        }
        binding.noticeBackButton.setOnClickListener { onNoticeBackClick(it) }
    }

    private fun onTooltipButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Taps are ignored while any stage of the chain is running, so the sequence is never
        // restarted midway.
        if (tooltipShowAnimation.isRunning) return
        if (tooltipDelayAnimation.isRunning) return
        if (tooltipHideAnimation.isRunning) return

        startTooltipAnimation()
    }

    private fun onNoticeButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Cancelling first means the tooltip ends hidden before the notice panel covers the page.
        cancelTooltipAnimations()
        showNotice()
    }

    /**
     * `Animator.cancel()` on a started animator calls `onAnimationCancel` and then
     * `onAnimationEnd`. Cancelling in chain order therefore starts each next stage and cancels it
     * in turn, and the hide stage's end listener finally sets the tooltip to `GONE`.
     */
    private fun cancelTooltipAnimations() {
        tooltipShowAnimation.cancel()
        tooltipDelayAnimation.cancel()
        tooltipHideAnimation.cancel()
    }

    private fun onNoticeBackClick(@Suppress("UNUSED_PARAMETER") view: View) {
        hideNotice()
    }

    /**
     * Assumes the host is a `DailyRewardBottomSheetActivity`, because the cast throws otherwise.
     * While the panel is open, back calls `hideNotice`, which restores the activity's normal back
     * handling.
     */
    private fun showNotice() {
        noticeVisible = true
        binding.noticeLayout.visibility = View.VISIBLE
        (requireActivity() as DailyRewardBottomSheetActivity).overwriteOnBackPressed {
            hideNotice()
        }
    }

    private fun hideNotice() {
        noticeVisible = false
        binding.noticeLayout.visibility = View.GONE
        (requireActivity() as DailyRewardBottomSheetActivity).restoreOnBackPressed()
    }

    companion object {
        private const val TAG = "DailyRewardDetailPageFragment"
    }
}
