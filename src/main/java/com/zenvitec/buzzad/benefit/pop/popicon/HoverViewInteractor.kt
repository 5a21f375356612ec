package com.zenvitec.buzzad.benefit.pop.popicon

import android.view.View
import app.hover.HoverView
import viewstate.ViewState

/**
 * Joins the pop's hover view to the pop: a tap on the icon or on its preview bubble opens the pop's content screen
 * (a tap while the screen is open closes it), a drop on a side collapses the icon unless told not to, and the pop's
 * mode (a reward ready or idle) and taps on the bubble reach the listeners.
 */
class HoverViewInteractor {

    enum class PopState { IDLE, REWARD_READY }

    interface ContentActivityInterface {
        fun close()
        fun open(stateType: ViewState)
    }

    interface OnPopInteractionListener {
        fun onPopModeChanged(popState: PopState)
    }

    interface OnPreviewInteractionListener {
        fun onPreviewTapped()
    }

    private var hoverView: HoverView? = null
    private var contentActivityInterface: ContentActivityInterface? = null
    private var collapseOnDocked = true
    private val popInteractionListeners = LinkedHashSet<OnPopInteractionListener>()
    private val previewInteractionListeners = LinkedHashSet<OnPreviewInteractionListener>()

    private val floatingTabInteractionListener = object : HoverView.FloatingTabInteractionListener {
        override fun onTap(activeTabState: ViewState) {
            if (activeTabState is ViewState.Expanded) {
                contentActivityInterface?.close()
            } else {
                contentActivityInterface?.open(activeTabState)
            }
        }

        override fun onDragStart(activeTabState: ViewState) {}

        override fun onDocked(activeTabState: ViewState) {
            if (collapseOnDocked) hoverView?.collapse()
        }
    }

    private val messageTouchAdapter = object : HoverView.TabTouchAdapter() {
        override fun onTouchDown(view: View) {}
        override fun onTouchUp(view: View) {}
        override fun onDragStart(view: View, xAsPercentage: Float, yAsPercentage: Float) {}
        override fun onDragTo(view: View, xAsPercentage: Float, yAsPercentage: Float) {}
        override fun onReleasedAt(view: View, xAsPercentage: Float, yAsPercentage: Float) {}
        override fun onDragCancel(view: View) {}

        override fun onTap(view: View) {
            previewInteractionListeners.toList().forEach { it.onPreviewTapped() }
            contentActivityInterface?.open(ViewState.Previewed)
        }
    }

    fun setHoverView(hoverView: HoverView) {
        this.hoverView?.let { detach(it) }
        this.hoverView = hoverView
        collapseOnDocked = true
        hoverView.addOnFloatingTabInteractionListener(floatingTabInteractionListener)
        hoverView.setTabMessageViewInteractionListener(messageTouchAdapter)
    }

    fun setContentActivityInterface(contentActivityInterface: ContentActivityInterface) {
        this.contentActivityInterface = contentActivityInterface
    }

    fun setCollapseOnDocked(collapseOnDocked: Boolean) {
        this.collapseOnDocked = collapseOnDocked
    }

    fun addOnPopInteractionListener(listener: OnPopInteractionListener) {
        popInteractionListeners.add(listener)
    }

    fun removeOnPopInteractionListener(listener: OnPopInteractionListener) {
        popInteractionListeners.remove(listener)
    }

    fun addOnPreviewInteractionListener(listener: OnPreviewInteractionListener) {
        previewInteractionListeners.add(listener)
    }

    fun notifyPopModeChanged(popState: PopState) {
        popInteractionListeners.toList().forEach { it.onPopModeChanged(popState) }
    }

    fun onDestroy() {
        hoverView?.let { detach(it) }
        hoverView = null
        contentActivityInterface = null
        popInteractionListeners.clear()
        previewInteractionListeners.clear()
    }

    private fun detach(hoverView: HoverView) {
        hoverView.removeOnFloatingTabInteractionListener(floatingTabInteractionListener)
        hoverView.setTabMessageViewInteractionListener(null)
    }
}
