package com.zenvitec.buzzad.benefit.presentation.feed.fab

import android.content.Context
import android.view.View

/** What the feed's opt-in button says and does. */
abstract class OptInAndShowPopButtonHandler {
    abstract fun init(feedUnitId: String, optInAndShowPopCommand: OptInAndShowCommand)

    abstract fun getOptInAndShowPopButtonText(context: Context): String

    abstract fun onOptInAndShowPopButtonClick(view: View)
}
