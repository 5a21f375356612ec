package com.zenvitec.buzzad.benefit.pop.inapppop

import com.zenvitec.buzzad.benefit.pop.message.PopAnonymousMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * The in-app pop's settings: the feed it opens (none: the kit's default feed), the least time between two custom
 * preview messages (an hour unless set) and the bubble shown to a user who has not signed in.
 */
class InAppPopConfig private constructor(builder: Builder) {
    val feedConfig: FeedConfig? = builder.feedConfig
    val previewIntervalInMillis: Long = builder.previewIntervalInMillis
    val popAnonymousMessageViewClass: Class<out PopMessageView> = builder.popAnonymousMessageViewClass

    class Builder {
        internal var feedConfig: FeedConfig? = null
        internal var previewIntervalInMillis: Long = 60 * 60 * 1000L
        internal var popAnonymousMessageViewClass: Class<out PopMessageView> = PopAnonymousMessageView::class.java

        fun feedConfig(feedConfig: FeedConfig) = apply { this.feedConfig = feedConfig }
        fun previewIntervalInMillis(intervalInMillis: Long) = apply { previewIntervalInMillis = intervalInMillis }
        fun popAnonymousMessageViewClass(viewClass: Class<out PopMessageView>) = apply { popAnonymousMessageViewClass = viewClass }
        fun build() = InAppPopConfig(this)
    }
}
