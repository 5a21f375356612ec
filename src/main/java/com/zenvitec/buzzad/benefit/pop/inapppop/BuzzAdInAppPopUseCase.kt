/*
 * Places a full-size HoverView into a container of the host activity and drives a
 * PopHoverViewController on it. show first tears down any earlier pop through hide, records the
 * container, then adds the view and starts the controller. hide releases the controller and
 * removes the view from the recorded container. The container, view and controller are shared
 * fields, and show always clears the previous pop first, so one instance has at most one pop on
 * screen.
 */
package com.zenvitec.buzzad.benefit.pop.inapppop

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.zenvitec.buzzad.benefit.presentation.feed.container.FeedContainerType
import com.zenvitec.buzzad.benefit.pop.BuzzAdPopTheme
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.popicon.PopHoverViewController
import com.zenvitec.buzzad.benefit.pop.preview.domain.model.PopParams
import app.hover.HoverView

class BuzzAdInAppPopUseCase(
    private val popConfig: PopConfig,
    private val popTheme: BuzzAdPopTheme,
) {

    private var container: ViewGroup? = null
    private var hoverView: HoverView? = null

    private var hoverViewController: PopHoverViewController? = null

    /**
     * addView supplies the layout params, which are then widened to fill the container; the high
     * elevation draws the view above its siblings.
     */
    private fun Activity.addHoverView(): HoverView =
        HoverView.createForView(this).apply {
            container?.addView(this)
            layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            this.elevation = 1000f
            hoverView = this
        }

    /**
     * Does nothing when no view is present, so hide may be called before any show.
     */
    private fun removeHoverView() {
        hoverView?.let {
            container?.removeView(it)
            hoverView = null
        }
    }

    private fun Activity.showPop(popParams: PopParams) {
        val hoverView = addHoverView()
        val controller =
            PopHoverViewController(
                this.applicationContext,
                popConfig,
                popParams,
                popTheme,
                true,
                hoverView,
            )
        // Feed opened from the in-app pop is always shown full screen
        controller.setFeedOpenInterceptor { feedOpenTask ->
            feedOpenTask(FeedContainerType.FullScreen)
        }
        // Stored so that a later hide can release it.
        hoverViewController = controller
        controller.showPop()
    }

    fun hide() {
        hoverViewController?.release()
        removeHoverView()
    }

    fun show(
        activity: Activity,
        popParams: PopParams,
        container: ViewGroup? = null,
    ) {
        // Any earlier pop is released and removed from its own container before the new one is added.
        hide()

        // Without a caller container, the root view of the activity's content view is used,
        // typically the window's decor view, so the pop spans the whole window.
        this.container = container ?: activity.findViewById<View>(android.R.id.content)!!.rootView as ViewGroup
        activity.showPop(popParams)
    }
}
