package com.zenvitec.buzzad.benefit.presentation.feed.container

/** Where a feed opens: on the pop's own screen, or on the full-screen feed. */
sealed class FeedContainerType {
    object Pop : FeedContainerType()
    object FullScreen : FeedContainerType()
}
