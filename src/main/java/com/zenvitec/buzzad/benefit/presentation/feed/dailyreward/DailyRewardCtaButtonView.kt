/*
 * Shows the daily-reward call-to-action button in one of two styles, chosen from the entry point
 * of a DailyReward. An attended entry point gets the inactive style. A missing or unattended entry
 * point gets the active style. The nudge is shown only for an unattended entry point. setFeedTheme
 * must come before updateView if the active title should take the theme's primary color. Each call
 * to updateView sets the background, icon, title text and nudge visibility again, so the view can
 * be updated repeatedly as the state changes.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzViewFeedDailyRewardCtaButtonBinding

class DailyRewardCtaButtonView : ConstraintLayout {

    /**
     * Inflated and attached to this layout during construction, so all three constructors end up
     * with the same child views.
     */
    private val binding: BzViewFeedDailyRewardCtaButtonBinding =
        BzViewFeedDailyRewardCtaButtonBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until setFeedTheme is called. While it is null, the active style leaves the title
     * color as it was, which may still be the inactive color from an earlier call.
     */
    private var feedTheme: BuzzAdFeedTheme? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setFeedTheme(feedTheme: BuzzAdFeedTheme) {
        this.feedTheme = feedTheme
    }

    /**
     * A null dailyReward takes the same path as a missing entry point. It gets the active look
     * with the nudge hidden, which is what the error state of the caller relies on.
     */
    fun updateView(dailyReward: DailyReward?) {
        val dailyRewardEntryPoint = dailyReward?.entryPoint
        if (dailyRewardEntryPoint != null) {
            // The attended style uses a fixed resource color for the title rather than the theme
            // color.
            if (dailyRewardEntryPoint.isAttended) {
                binding.background.setBackgroundResource(R.drawable.bzv_feed_daily_reward_cta_background_inactive)
                binding.icon.setImageResource(R.drawable.bzv_feed_daily_reward_cta_icon_inactive)
                binding.title.text = resources.getString(R.string.bzv_feed_daily_reward_cta_title_inactive)
                binding.title.setTextColor(ContextCompat.getColor(context, R.color.bzv_feed_daily_reward_cta_button_text_inactive))
                binding.nudge.visibility = GONE
            } else {
                binding.background.setBackgroundResource(R.drawable.bzv_feed_daily_reward_cta_background_active)
                binding.icon.setImageResource(R.drawable.bzv_feed_daily_reward_cta_icon_active)
                binding.title.text = resources.getString(R.string.bzv_feed_daily_reward_cta_title_active)
                // The title color changes only when a theme has been set.
                feedTheme?.let { binding.title.setTextColor(ContextCompat.getColor(context, it.colorPrimary)) }
                binding.nudge.visibility = VISIBLE
            }
        }
        // Without an entry point the active style is shown, but without the nudge
        if (dailyRewardEntryPoint == null) {
            binding.background.setBackgroundResource(R.drawable.bzv_feed_daily_reward_cta_background_active)
            binding.icon.setImageResource(R.drawable.bzv_feed_daily_reward_cta_icon_active)
            binding.title.text = resources.getString(R.string.bzv_feed_daily_reward_cta_title_active)
            feedTheme?.let { binding.title.setTextColor(ContextCompat.getColor(context, it.colorPrimary)) }
            binding.nudge.visibility = GONE
        }
    }
}
