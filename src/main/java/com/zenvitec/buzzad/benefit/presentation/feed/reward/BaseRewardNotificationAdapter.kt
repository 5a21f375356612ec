package com.zenvitec.buzzad.benefit.presentation.feed.reward

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzViewFeedNotificationBinding

/** The notice that the feed shows when opening it paid the day's base reward. */
open class BaseRewardNotificationAdapter {
    open fun onCreateView(context: Context, parent: ViewGroup): View =
        BzViewFeedNotificationBinding.inflate(LayoutInflater.from(context), parent, false).root

    open fun onBindView(view: View, reward: Int) {
        val binding = BzViewFeedNotificationBinding.bind(view)
        binding.notificationTitle.text = view.context.getString(R.string.bz_feed_base_reward_title, reward)
        binding.notificationDescription.setText(R.string.bz_feed_base_reward_description)
    }
}
