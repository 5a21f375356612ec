package com.zenvitec.buzzad.benefit.di

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.network.SingleCallAdapterFactory
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.di.DaggerPopComponent
import com.zenvitec.buzzad.benefit.pop.di.PopComponent
import com.zenvitec.buzzad.benefit.pop.di.PopComponentProvider
import com.zenvitec.buzzad.benefit.pop.di.PopModule
import com.zenvitec.buzzad.benefit.pop.di.PopModule_ProvideBaseUrlFactory
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the pop units' components ("BuzzAdBenefit-pop" in Injection's providers, PopInteractor.initPopProvider) on the
 * kit's base graph and the feed component of the pop's feed unit; one component per pop unit, which the pop's screens
 * then use (BuzzAdPopInternal). A unit that the kit's config has no PopConfig for is refused.
 */
class BuzzAdBenefitPopProvider(private val buzzAdBenefitProvider: BuzzAdBenefitProvider) : PopComponentProvider {
    private val components = HashMap<String, PopComponent>()

    override fun getPopComponent(context: Context, unitId: String): PopComponent = getPopComponent(
        context,
        checkNotNull(BuzzAdBenefitBase.getInstance().config.getUnitConfig(unitId, PopConfig::class.java)) { "No PopConfig for $unitId" },
    )

    /** The in-app pop's unit, which the app sets up in code rather than in the kit's config. */
    @Synchronized
    override fun getPopComponent(context: Context, popConfig: PopConfig): PopComponent =
        components.getOrPut(popConfig.unitId) { createPopComponent(context.applicationContext, popConfig) }
            .also { BuzzAdPopInternal.init(it) }

    private fun createPopComponent(context: Context, popConfig: PopConfig): PopComponent {
        val base = BuzzAdBenefitBase.getInstance()
        val core = base.core
        val unitId = popConfig.unitId
        val feedConfig = popConfig.feedConfig
        val feedComponent = buzzAdBenefitProvider.getFeedComponent(feedConfig)
        val privacyPolicyManager = base.benefitBaseComponent.privacyPolicyManager()
        // the pop's own client at the kit's BASE server (PopModule's base URL), as the kit builds its clients
        val retrofit = Retrofit.Builder()
            .baseUrl(PopModule_ProvideBaseUrlFactory.provideBaseUrl(PopModule()))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(SingleCallAdapterFactory())
            .build()
        return DaggerPopComponent.factory().create(
            context,
            unitId,
            core.appId,
            core.authManager,
            BuzzAdBenefitBaseModule_ProvideIsRestrictedByFamiliesPolicyUseCaseFactory.provideIsRestrictedByFamiliesPolicyUseCase(core),
            popConfig,
            base.config,
            privacyPolicyManager.privacyPolicyGrantUseCase,
            privacyPolicyManager.privacyPolicyUiUseCase,
            feedConfig,
            FeedHandler(feedConfig),
            retrofit,
            feedComponent.viewModelFactory(),
            feedComponent.sdkFeedGame(),
        )
    }
}
