package com.zenvitec.buzzad.benefit.presentation.feed.di

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * Builds the feed units' components; BuzzAdBenefit.init registers it in Injection's providers as "BuzzAdBenefit".
 * A feed screen gets its unit's component with [getFeedComponent]; the screens it opens later (the daily reward
 * sheet) take the last one built for that unit.
 */
class FeedComponentProvider {
    private val lastComponents = HashMap<String, FeedComponent>()

    fun getFeedComponent(feedConfig: FeedConfig): FeedComponent =
        FeedComponent(feedConfig).also { lastComponents[feedConfig.unitId] = it }

    fun getLastFeedComponent(unitId: String): FeedComponent? = lastComponents[unitId]
}
