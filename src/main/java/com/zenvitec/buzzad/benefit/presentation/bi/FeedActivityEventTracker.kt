package com.zenvitec.buzzad.benefit.presentation.bi

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Reports each stretch that a feed screen stays in front (resume to pause) as a feed session event. */
class FeedActivityEventTracker(
    private val feedEventTracker: FeedEventTracker,
    private val unitId: String,
    private val extraAttributes: Map<String, Any>?,
) : DefaultLifecycleObserver {
    private var resumedAt = 0L

    override fun onResume(owner: LifecycleOwner) {
        resumedAt = System.currentTimeMillis()
    }

    override fun onPause(owner: LifecycleOwner) {
        feedEventTracker.sendFeedSessionEvent(unitId, System.currentTimeMillis() - resumedAt, extraAttributes)
    }
}
