/*
 * Labels the opt-in button from a string resource and, on click, runs the command stored by init
 * with the view's context and the feed unit id.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.fab

import android.content.Context
import android.view.View
import com.zenvitec.buzzad.benefit.presentation.feed.R

internal open class DefaultOptInAndShowPopButtonHandler : OptInAndShowPopButtonHandler() {
  private lateinit var feedUnitId: String
  private lateinit var optInAndShowPopCommand: OptInAndShowCommand

  override fun init(feedUnitId: String, optInAndShowPopCommand: OptInAndShowCommand) {
    this.feedUnitId = feedUnitId
    this.optInAndShowPopCommand = optInAndShowPopCommand
  }

  override fun getOptInAndShowPopButtonText(context: Context): String =
    context.resources.getString(R.string.bz_pop_opt_in_pop_button_text)

  /**
   * Needs init first, because reading an unassigned lateinit field throws
   * UninitializedPropertyAccessException.
   */
  override fun onOptInAndShowPopButtonClick(view: View) {
    optInAndShowPopCommand.execute(view.context, feedUnitId)
  }
}
