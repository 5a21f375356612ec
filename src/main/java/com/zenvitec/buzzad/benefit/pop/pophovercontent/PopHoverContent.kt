package com.zenvitec.buzzad.benefit.pop.pophovercontent

import android.view.View
import app.hover.HoverContent
import app.hover.HoverContentView
import com.zenvitec.buzzad.benefit.pop.BuzzAdPopTheme
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.pop.popicon.HoverViewInteractor
import com.zenvitec.buzzad.benefit.pop.popicon.PopIconView

/**
 * What the pop's hover view shows: the pop icon (the theme's icon, or its reward-ready icon while a reward waits) and
 * the preview bubble, if any.
 */
class PopHoverContent(
    private val popIconView: PopIconView,
    private val popTheme: BuzzAdPopTheme,
    private val popMessageView: PopMessageView?,
) : HoverContent, HoverViewInteractor.OnPopInteractionListener {

    var popState: HoverViewInteractor.PopState = HoverViewInteractor.PopState.IDLE
        private set

    /** The drawable the icon shows now. */
    val iconResId: Int
        get() = if (popState == HoverViewInteractor.PopState.REWARD_READY) popTheme.rewardReadyIconResId else popTheme.iconResId

    override val iconView: HoverContentView = object : HoverContentView {
        override val view: View get() = popIconView
    }

    override val messageView: HoverContentView? = popMessageView?.let {
        object : HoverContentView {
            override val view: View get() = it
        }
    }

    init {
        popIconView.setIcon(iconResId)
    }

    override fun onPopModeChanged(popState: HoverViewInteractor.PopState) {
        this.popState = popState
        popIconView.setIcon(iconResId)
    }
}
