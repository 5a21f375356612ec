package com.zenvitec.buzzad.benefit.presentation.feed.entrypoint

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.buzzad.benefit.presentation.media.CtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.imageloader.Options
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * A feed promotion shown on an ad's views: its title, description, icon, image and call to action, the call to
 * action with the feed's base reward once it is known (as the ads' call to action shows their reward). The first
 * time the ad view is shown counts the impression; a click on it or on a clickable view opens the feed.
 */
internal class FeedPromotionView(
    private val feedPromotion: FeedPromotion,
    private val nativeAdView: NativeAdView,
    mediaView: MediaView,
    private val ctaView: CtaView?,
    titleTextView: TextView?,
    descriptionTextView: TextView?,
    iconImageView: ImageView?,
    @Suppress("unused") sponsoredLayout: ViewGroup?,
    customClickableViews: List<View?>?,
) {
    private val viewModel = BuzzAdBenefitBase.getInstance().let {
        FeedPromotionViewModel(feedPromotion.feedConfig, it.core.authManager, it.benefitBaseComponent.baseRewardUseCase())
    }
    private val disposables = CompositeDisposable()
    private val clickableViews = customClickableViews.orEmpty().filterNotNull()
    private var impressed = false

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = onShown()
        override fun onViewDetachedFromWindow(v: View) {}
    }

    init {
        titleTextView?.text = feedPromotion.title
        descriptionTextView?.text = feedPromotion.description
        ctaView?.text = feedPromotion.callToAction
        iconImageView?.let { icon ->
            val url = feedPromotion.iconUrl
            if (url == null) icon.setImageDrawable(null) else BuzzImageLoader(icon.context).displayImage(url, icon, Options())
        }
        mediaView.setCreative(feedPromotion.creative)

        viewModel.baseRewardAmount.subscribe(::showBaseReward).addTo(disposables)
        viewModel.openFeed.subscribe { viewModel.navigator?.navigate(nativeAdView.context) }.addTo(disposables)
        viewModel.init(feedPromotion)

        val onClick = View.OnClickListener { viewModel.onClick() }
        nativeAdView.setOnClickListener(onClick)
        clickableViews.forEach { it.setOnClickListener(onClick) }
        nativeAdView.addOnAttachStateChangeListener(attachListener)
        if (nativeAdView.isAttachedToWindow) onShown()
    }

    private fun showBaseReward(amount: Int) {
        val cta = feedPromotion.callToAction
        ctaView?.text = if (amount > 0) "${cta.orEmpty()} +$amount" else cta
    }

    private fun onShown() {
        if (impressed) return
        impressed = true
        viewModel.onImpressed()
    }

    fun clear() {
        nativeAdView.removeOnAttachStateChangeListener(attachListener)
        clickableViews.forEach { it.setOnClickListener(null) }
        disposables.clear()
        viewModel.clear()
    }
}
