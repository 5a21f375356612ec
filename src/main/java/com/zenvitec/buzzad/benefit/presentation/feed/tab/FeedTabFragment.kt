package com.zenvitec.buzzad.benefit.presentation.feed.tab

import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener

/**
 * One page of the feed's pager. The feed hands each page its config, listeners and view-model
 * factory through init(), which may come before or after the page's view exists.
 */
abstract class FeedTabFragment : Fragment() {
    protected var feedConfig: FeedConfig? = null
    var feedScrollListener: FeedFragment.FeedScrollListener? = null
    protected var privacyPolicyListener: FeedFragment.FeedPrivacyPolicyListener? = null
    protected var viewModelFactory: FeedViewModelFactory? = null
    protected var sessionId: String? = null
    protected var nativeAdEventListener: NativeAdEventListener? = null
    var eventTracker: FeedEventTracker? = null

    fun init(
        feedConfig: FeedConfig?,
        feedScrollListener: FeedFragment.FeedScrollListener,
        privacyPolicyListener: FeedFragment.FeedPrivacyPolicyListener,
        viewModelFactory: FeedViewModelFactory,
        sessionId: String,
    ) {
        this.feedConfig = feedConfig
        this.feedScrollListener = feedScrollListener
        this.privacyPolicyListener = privacyPolicyListener
        this.viewModelFactory = viewModelFactory
        this.sessionId = sessionId
        onInit()
    }

    fun setOnNativeAdEventListener(listener: NativeAdEventListener?) {
        nativeAdEventListener = listener
    }

    /** Called once the feed has handed over what the page needs. */
    protected abstract fun onInit()

    abstract fun onTabSelected()

    /** Loads the page again from the start. */
    abstract fun refresh()

    abstract fun notifyAppBarOffsetChanged()
}
