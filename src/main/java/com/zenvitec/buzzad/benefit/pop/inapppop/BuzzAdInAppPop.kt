/*
 * Builds and runs an in-app pop. The constructor turns an optional InAppPopConfig into an
 * IN_APP_POP PopConfig and fetches the pop component from the injection provider map. From these
 * it prepares a show use case, a BuzzAdInAppPopUseCase that holds the converted theme, and a
 * BuzzAdFeed for the pop's feed unit. Calling show loads the feed if no ad is ready, then hands a
 * ShowInAppPopParam to the show use case. hide goes to that same BuzzAdInAppPopUseCase instance.
 * Instances can be made only through the nested Builder.
 */
package com.zenvitec.buzzad.benefit.pop.inapppop

import android.app.Activity
import android.content.Context
import android.os.ParcelUuid
import android.view.ViewGroup
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.BuzzAdPopTheme
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.application.ShowInAppPopParam
import com.zenvitec.buzzad.benefit.pop.application.ShowPopUseCase
import com.zenvitec.buzzad.benefit.pop.di.PopComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedThemeManager
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.dagger.base.Injection
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID

/**
 * The constructor throws IllegalStateException when the pop provider is not registered or no feed
 * config can be resolved, so Builder.build fails at once in those cases.
 */
class BuzzAdInAppPop private constructor(
    context: Context,
    buzzAdInAppPopTheme: BuzzAdInAppPopTheme,
    inAppPopConfig: InAppPopConfig?
) {

    private val showPopUseCase: ShowPopUseCase

    private val inAppPopUseCase: BuzzAdInAppPopUseCase

    private val feed: BuzzAdFeed

    private val disposables = CompositeDisposable()

    init {

        // A null config falls back to a Builder-default InAppPopConfig, so createPopConfig always
        // receives a value.
        val inAppPopConfigToUse = inAppPopConfig ?: InAppPopConfig.Builder().build()

        val popConfig = createPopConfig(inAppPopConfigToUse)

        // The provider is looked up under a fixed key; a missing entry yields null, which
        // checkNotNull turns into an IllegalStateException with the given message.
        val componentProvider: PopComponentProvider? =
            Injection.providerMap["BuzzAdBenefit-pop"] as PopComponentProvider?

        checkNotNull(componentProvider) { "BuzzAdBenefit must be initialized first" }

        // Only the application context of the given context is handed to the component.
        val popComponent = componentProvider.getPopComponent(context.applicationContext, popConfig)

        // This can be null only when the in-app config supplied its own feed config, because
        // createPopConfig would otherwise already have thrown.
        val feedConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(FeedConfig::class.java)

        // A feed unit other than the global one gets the in-app pop theme
        if (popConfig.feedConfig.unitId != feedConfig?.unitId) {
            // A fresh default feed theme takes the in-app pop theme's settings and is stored under
            // the pop feed's unit id, which differs from the global unit id.
            BuzzAdFeedTheme.getDefault().apply {
                apply(buzzAdInAppPopTheme)
            }.let {
                FeedThemeManager.set(popConfig.feedConfig.unitId, it)
            }
        }

        showPopUseCase = popComponent.showPopUseCase()
        // The pop theme carries the in-app theme's icon and reward-ready icon ids through
        // toPopTheme.
        inAppPopUseCase = BuzzAdInAppPopUseCase(popConfig, buzzAdInAppPopTheme.toPopTheme())
        feed =
            BuzzAdFeed.Builder()
                .feedConfig(popConfig.feedConfig)
                .build()


    }

    private fun BuzzAdInAppPopTheme.toPopTheme() = BuzzAdPopTheme(this)
        .iconResId(iconResId)
        .rewardReadyIconResId(rewardReadyIconResId)

    /**
     * The feed config comes from the in-app config first, then from the global FeedConfig unit; if
     * both are absent, error throws IllegalStateException. The mode is always IN_APP_POP.
     */
    private fun createPopConfig(inAppPopConfig: InAppPopConfig): PopConfig {
        val popFeedConfig =
            (inAppPopConfig.feedConfig
                ?: BuzzAdBenefitBase.getInstance().config.getUnitConfig(FeedConfig::class.java))
                ?: error("FeedConfig must be set for InAppPopConfig")

        return PopConfig.Builder(popFeedConfig)
            .popMode(PopConfig.PopMode.IN_APP_POP)
            .previewIntervalInMillis(inAppPopConfig.previewIntervalInMillis)
            .popAnonymousMessageViewClass(inAppPopConfig.popAnonymousMessageViewClass)
            .build()
    }

    /**
     * When the feed already has an ad, the pop is shown at once; otherwise it waits for the load,
     * and both success and error lead to the pop being shown.
     */
    private fun loadAndShow(activity: Activity, container: ViewGroup?) {
        if (feed.isAdAvailable) {
            showInAppPop(activity, container)
        } else {
            feed.load(
                object : BuzzAdFeed.FeedLoadListener {
                    override fun onSuccess() {
                        showInAppPop(activity, container)
                    }

                    override fun onError(error: AdError) {
                        showInAppPop(activity, container)
                    }
                },
            )
        }
    }

    /**
     * Each show gets a new EntryPoint with a random UUID, so two shows of the same instance carry
     * distinct ids.
     */
    private fun showInAppPop(activity: Activity, container: ViewGroup?) {
        val param =
            ShowInAppPopParam(
                inAppPopUseCase,
                activity,
                container,
                EntryPoint(EntryPoint.Type.IN_APP_POP, null, ParcelUuid(UUID.randomUUID())),
            )

        showPopUseCase.showInAppPop(param)
    }

    /**
     * Removes the current pop through the same use case instance that showInAppPop passed along.
     */
    fun hide() {
        inAppPopUseCase.hide()
        disposables.clear()
    }

    /**
     * JvmOverloads gives Java callers a show(activity) variant that passes a null container.
     */
    @JvmOverloads
    fun show(
        activity: Activity,
        container: ViewGroup? = null,
    ) {
        loadAndShow(activity, container)
    }

    class Builder(private val context: Context) {
        /**
         * The default theme is derived from the global theme, read when the Builder is created.
         */
        private var theme: BuzzAdInAppPopTheme = BuzzAdInAppPopTheme.default

        private var inAppPopConfig: InAppPopConfig? = null

        fun config(inAppPopConfig: InAppPopConfig): Builder {
            this.inAppPopConfig = inAppPopConfig
            return this
        }

        fun theme(buzzAdInAppPopTheme: BuzzAdInAppPopTheme): Builder {
            this.theme = buzzAdInAppPopTheme
            return this
        }

        /**
         * Each build makes a new instance, which repeats the provider lookup and the feed theme
         * registration.
         */
        fun build(): BuzzAdInAppPop = BuzzAdInAppPop(
            context = context,
            buzzAdInAppPopTheme = theme,
            inAppPopConfig = inAppPopConfig,
        )
    }
}
