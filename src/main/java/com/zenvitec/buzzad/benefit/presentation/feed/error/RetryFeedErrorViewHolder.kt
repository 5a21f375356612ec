/*
 * Shows a retry-style error screen whose image, texts and button come from
 * RetryFeedErrorViewModel. updateErrorView asks the view model for a new text set and action, and
 * the view model publishes the set through LiveData. This holder observes that LiveData with
 * itself as lifecycle owner, so the screen updates only while events forwarded through
 * onStateChanged keep its registry at least STARTED. A visible button is reported through
 * onButtonShow, and a click passes the view model's current action to onButtonClick. getErrorView
 * must run first, since it creates the binding and stores the context.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.error

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzViewFeedErrorRetryBinding

/**
 * No Fill이나 에러별 메시지를 보여주는 에러 뷰
 * 네트워크 에러 - 새로고침 - 3회 진행 - 이후 (더이상 할 수 있는 거 없습니다 my bad)
 */
internal class RetryFeedErrorViewHolder(
    private val hasNextTab: () -> Boolean,
    private val onButtonShow: (RetryFeedErrorViewModel.DefaultFeedErrorAction) -> Unit,
    private val onButtonClick: (RetryFeedErrorViewModel.DefaultFeedErrorAction) -> Unit,
) : FeedErrorViewHolder(),
    LifecycleOwner,
    LifecycleEventObserver {
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    private val viewModel = RetryFeedErrorViewModel()

    lateinit var context: Context

    lateinit var binding: BzViewFeedErrorRetryBinding

    /**
     * Compared in applyTextSet to skip a repeated set; it starts as the empty set, so the first
     * real set always binds.
     */
    private var currentTextSet: ErrorTextSet = ErrorTextSetMapper.emptyErrorTextSet

    override val lifecycle: Lifecycle get() = lifecycleRegistry

    override fun getErrorView(activity: Activity): View {
        binding = BzViewFeedErrorRetryBinding.inflate(activity.layoutInflater)
        // Runs before context is assigned. On the first call this works because the initial empty
        // set has every id EMPTY, so no string is looked up.
        bindErrorTextSet(currentTextSet)
        context = activity

        binding.feedErrorRetryButton.setOnClickListener(this::onRetryButtonClick)
        observeErrorTextSet()

        return binding.root
    }

    private fun observeErrorTextSet() {
        // LiveData delivers only while this owner is STARTED or RESUMED; a value published in the
        // meantime is delivered when the owner reaches that state.
        viewModel.errorTextSet.observe(this) { textSet -> applyTextSet(textSet) }
    }

    /**
     * Each of the four parts is hidden with GONE when its id is EMPTY, and otherwise filled and
     * made visible; for example, the age-policy set hides only the button.
     */
    private fun bindErrorTextSet(textSet: ErrorTextSet) {
        if (textSet.imageRes == ErrorTextSet.EMPTY) {
            binding.feedErrorImageView.visibility = View.GONE
        } else {
            binding.feedErrorImageView.setImageResource(textSet.imageRes)
            binding.feedErrorImageView.visibility = View.VISIBLE
        }
        if (textSet.titleTextRes == ErrorTextSet.EMPTY) {
            binding.feedErrorTitleView.visibility = View.GONE
        } else {
            binding.feedErrorTitleView.text = getResourceString(textSet.titleTextRes)
            binding.feedErrorTitleView.visibility = View.VISIBLE
        }
        if (textSet.descriptionTextRes == ErrorTextSet.EMPTY) {
            binding.feedErrorDescriptionView.visibility = View.GONE
        } else {
            binding.feedErrorDescriptionView.text = getResourceString(textSet.descriptionTextRes)
            binding.feedErrorDescriptionView.visibility = View.VISIBLE
        }
        if (textSet.buttonTextRes == ErrorTextSet.EMPTY) {
            binding.feedErrorRetryButton.visibility = View.GONE
        } else {
            binding.feedErrorRetryButton.text = getResourceString(textSet.buttonTextRes)
            binding.feedErrorRetryButton.visibility = View.VISIBLE
        }
    }

    private fun onRetryButtonClick(view: View) = onButtonClick(viewModel.errorAction)

    /**
     * An equal set is ignored, so the button is not reported twice. The empty set from
     * onTabSelected is stored but not bound, which keeps the old content on screen while clearing
     * currentTextSet. The next set is then applied and reported even if it equals the one shown
     * before the tab change.
     */
    private fun applyTextSet(textSet: ErrorTextSet) {
        if (currentTextSet == textSet) {
            return
        }
        currentTextSet = textSet
        if (!textSet.isEmptySet()) {
            bindErrorTextSet(textSet)
        }
        // Checked after binding, so the button's new visibility decides whether the action is
        // reported; the view model has already set that action before publishing the set.
        if (binding.feedErrorRetryButton.visibility == View.VISIBLE) {
            onButtonShow(viewModel.errorAction)
        }
    }

    fun onTabSelected() {
        viewModel.onTabSelected()
    }

    /**
     * The SRC blend mode replaces the colors of the button's background with the given color
     * resource. Needs getErrorView to have run, since it reads both binding and context.
     */
    fun setRetryButtonColorBackground(colorRes: Int) {
        binding.feedErrorRetryButton.background.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(context, colorRes),
                BlendModeCompat.SRC,
            )
    }

    /**
     * 해당 Int값을 갖는 Resource의 String만 불러와준다.
     */
    private fun getResourceString(@StringRes resourceId: Int): String =
        context.getString(resourceId)

    /**
     * Forwards each lifecycle event of the observed owner to this holder's own registry, which in
     * turn drives the LiveData observation.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    /**
     * isLastTab is true when hasNextTab reports no further tab. That switches an empty response to
     * the last-tab texts and makes its final action terminate the feed instead of moving to the
     * next tab.
     */
    override fun updateErrorView(adErrorType: AdError.AdErrorType?, retryCount: Int) {
        viewModel.updateErrorActionAndErrorTextSet(
            errorType = adErrorType,
            textSetIndex = retryCount,
            isLastTab = !hasNextTab(),
        )
    }
}
