package com.zenvitec.buzzad.benefit.pop.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzViewFeedHeaderBinding
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import javax.inject.Inject

/**
 * The pop feed's header (a FeedConfig names it by class, and the feed builds it with no arguments): the points that
 * the pop's feed still pays. The pop component fills its members when its view is first made.
 */
class DefaultPopHeaderViewAdapter : FeedHeaderViewAdapter {
    @Inject
    lateinit var popConfig: PopConfig

    @Inject
    lateinit var popRemoteConfig: PopRemoteConfig

    override fun onCreateView(context: Context, parent: ViewGroup): View {
        if (!this::popConfig.isInitialized) {
            BuzzAdPopInternal.getComponent().inject(this)
        }
        return BzViewFeedHeaderBinding.inflate(LayoutInflater.from(context), parent, false).root
    }

    override fun onBindView(view: View, reward: Int) {
        BzViewFeedHeaderBinding.bind(view).rewardText.text =
            view.context.getString(R.string.bz_feed_header_total_reward, reward)
    }

    override fun onDestroyView() = Unit
}
