package com.zenvitec.buzzad.benefit.presentation

import com.zenvitec.lib.BuzzLog

class MultipleClickGuard {
    companion object {
        const val TAG = "MultipleClickGuard"

        const val DEFAULT_INTERVAL = 1000L
    }

    /**
     * Starting at 0 means the first click with a real clock time passes.
     */
    private var lastClickTime = 0L
    /**
     * Zero or a negative value lets every click through.
     */
    var interval = DEFAULT_INTERVAL
    private fun isIntervalElapsed(clickTimeMillis: Long): Boolean {
        // With interval 1000 and a last click at 5000, a click at 5999 is dropped and one at 6000
        // passes.
        return (clickTimeMillis - lastClickTime) >= interval
    }

    private fun isClickTimeBeforeLast(clickTimeMillis: Long): Boolean {
        return lastClickTime > clickTimeMillis
    }

    fun tryClick(
        clickTimeMillis: Long = System.currentTimeMillis(),
        onClick: () -> Unit,
    ) {
        // The click time lies before the last one (e.g. the system time was set back):
        // reset the last click time and accept the click.
        if (isClickTimeBeforeLast(clickTimeMillis)) {
            lastClickTime = clickTimeMillis
            onClick()
        } else if (isIntervalElapsed(clickTimeMillis)) {
            lastClickTime = clickTimeMillis
            onClick()
        } else {
            BuzzLog.d(TAG, "MultipleClickGuard: tryClick: interval not passed")
        }
    }
}
