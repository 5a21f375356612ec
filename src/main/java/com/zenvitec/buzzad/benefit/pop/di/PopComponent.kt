package com.zenvitec.buzzad.benefit.pop.di

import android.content.Context
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.application.PreloadAndShowPopUseCase
import com.zenvitec.buzzad.benefit.pop.application.ShowPopUseCase
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoComponent
import com.zenvitec.buzzad.benefit.pop.presentation.DefaultPopHeaderViewAdapter
import com.zenvitec.buzzad.benefit.pop.preview.domain.CustomPreviewMessageUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase
import retrofit2.Retrofit

/** The pop unit's graph (DaggerPopComponent). */
interface PopComponent {
    fun buzzAdPop(): BuzzAdPop

    fun customPreviewMessageUseCase(): CustomPreviewMessageUseCase

    fun feedHandler(): FeedHandler

    fun isRestrictedByFamiliesPolicyUseCase(): IsRestrictedByFamiliesPolicyUseCase

    fun popConfig(): PopConfig

    fun popOptInManager(): BuzzAdPopOptInManager

    fun pottoComponent(): PottoComponent.Factory

    fun preloadAndShowPopUseCase(): PreloadAndShowPopUseCase

    fun privacyPolicyManager(): PrivacyPolicyManager

    fun showPopUseCase(): ShowPopUseCase

    fun inject(buzzAdPop: BuzzAdPop)

    fun inject(popContentActivity: PopContentActivity)

    fun inject(defaultPopHeaderViewAdapter: DefaultPopHeaderViewAdapter)

    /** The pop unit's graph is built from the kit's base graph and the pop's feed unit. */
    interface Factory {
        fun create(
            context: Context,
            @PopUnitId unitId: String,
            dataStoreKey: String,
            authManager: AuthManager,
            isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase,
            popConfig: PopConfig,
            baseConfig: BuzzAdBenefitBaseConfig,
            privacyPolicyGrantUseCase: PrivacyPolicyGrantUseCase,
            privacyPolicyUiUseCase: PrivacyPolicyUiUseCase,
            feedConfig: FeedConfig,
            feedHandler: FeedHandler,
            retrofit: Retrofit,
            feedViewModelFactory: FeedViewModelFactory,
            sdkFeedGame: SdkFeedGame,
        ): PopComponent
    }
}
