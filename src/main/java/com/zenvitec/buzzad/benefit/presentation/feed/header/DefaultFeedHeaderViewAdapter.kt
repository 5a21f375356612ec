package com.zenvitec.buzzad.benefit.presentation.feed.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzViewFeedHeaderBinding

/** The feed's default header: the points that the feed's ads still pay. */
class DefaultFeedHeaderViewAdapter : FeedHeaderViewAdapter {
    override fun onCreateView(context: Context, parent: ViewGroup): View =
        BzViewFeedHeaderBinding.inflate(LayoutInflater.from(context), parent, false).root

    override fun onBindView(view: View, reward: Int) {
        BzViewFeedHeaderBinding.bind(view).rewardText.text =
            view.context.getString(R.string.bz_feed_header_total_reward, reward)
    }

    override fun onDestroyView() = Unit
}
