package com.zenvitec.buzzad.benefit.presentation.feed.error

import android.app.Activity
import android.view.View
import com.zenvitec.buzzad.benefit.core.ad.AdError

/** The view the feed shows in place of its list when loading fails. */
abstract class FeedErrorViewHolder {
    abstract fun getErrorView(activity: Activity): View

    open fun updateErrorView(adErrorType: AdError.AdErrorType) {
    }

    /** retryCount counts the retries so far; by default only the type matters. */
    open fun updateErrorView(adErrorType: AdError.AdErrorType?, retryCount: Int) {
        adErrorType?.let { updateErrorView(it) }
    }
}
