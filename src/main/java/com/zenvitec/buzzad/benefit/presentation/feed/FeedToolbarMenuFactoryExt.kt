package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme

/** Sets [FeedToolbarMenuFactory.buzzAdFeedTheme], for the feed's Kotlin callers that set it as Java's would. */
fun FeedToolbarMenuFactory.setBuzzAdFeedTheme(theme: ZenvitecTheme<BuzzAdFeedTheme>) {
    buzzAdFeedTheme = theme
}
