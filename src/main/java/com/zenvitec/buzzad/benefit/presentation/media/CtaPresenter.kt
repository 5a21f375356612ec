package com.zenvitec.buzzad.benefit.presentation.media

import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** Shows a native ad's call to action on a CtaView, with the reward still to earn, in the global theme. */
class CtaPresenter(private val ctaView: CtaView) {
    fun bind(nativeAd: NativeAd) {
        val theme = BuzzAdTheme.globalTheme
        if (theme.ctaBackgroundSelector != 0) ctaView.setBackgroundResource(theme.ctaBackgroundSelector)
        if (theme.ctaTextColorSelector != 0) {
            ctaView.setTextColor(ContextCompat.getColorStateList(ctaView.context, theme.ctaTextColorSelector))
        }
        val reward = nativeAd.availableReward
        ctaView.setCompoundDrawablesWithIntrinsicBounds(if (reward > 0) theme.rewardIcon else 0, 0, 0, 0)
        ctaView.text = if (reward > 0) "${nativeAd.ad.callToAction.orEmpty()} +$reward" else nativeAd.ad.callToAction
    }
}
