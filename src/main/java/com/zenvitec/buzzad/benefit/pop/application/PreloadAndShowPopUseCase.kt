package com.zenvitec.buzzad.benefit.pop.application

import android.content.Context
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler

/**
 * Loads the pop feed's ads first, so that the pop opens on a ready feed, then shows the pop: only for a user who opted
 * in and lets the app draw over others, and only once the feed has ads.
 */
class PreloadAndShowPopUseCase(
    private val feedHandler: FeedHandler,
    private val showPopUseCase: ShowPopUseCase,
    private val popEventTracker: PopEventTracker,
    private val popOptInManager: BuzzAdPopOptInManager,
) {
    fun execute(context: Context) {
        if (!popOptInManager.isPopEnabledAndHasPermission(context)) return
        BuzzAdFeed.Builder().feedConfig(feedHandler.feedConfig).build().load(object : BuzzAdFeed.FeedLoadListener {
            override fun onSuccess() {
                showPopUseCase.showPop()
            }

            override fun onError(adError: AdError) = Unit
        })
    }
}
