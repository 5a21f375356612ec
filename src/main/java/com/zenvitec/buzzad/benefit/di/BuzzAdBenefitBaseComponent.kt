package com.zenvitec.buzzad.benefit.di

import android.content.Context
import com.zenvitec.buzzad.benefit.BaseRewardManager
import com.zenvitec.buzzad.benefit.BenefitBI
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher
import com.zenvitec.buzzad.benefit.core.article.ArticlesLoader
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import retrofit2.Retrofit

/** The benefit kit's base component: fills BuzzAdBenefitBase and hands out its shared parts. */
interface BuzzAdBenefitBaseComponent {
    fun inject(buzzAdBenefitBase: BuzzAdBenefitBase)

    fun inject(adsLoader: AdsLoader)

    fun inject(articlesLoader: ArticlesLoader)

    fun inject(benefitBI: BenefitBI)

    fun inject(buzzAdEventDispatcher: CampaignEventDispatcher)

    fun privacyPolicyManager(): PrivacyPolicyManager

    fun unitManager(): UnitManager

    fun baseRewardManager(): BaseRewardManager

    fun baseRewardUseCase(): BaseRewardUseCase

    fun fetchBaseRewardUseCase(): BaseRewardUseCase

    fun getExternalProfileUseCase(): GetExternalProfileUseCase

    fun feedLink(): BuzzAdNavigator?

    interface Factory {
        fun create(
            context: Context,
            appId: String,
            config: BuzzAdBenefitBaseConfig,
            retrofit: Retrofit,
            navigator: BuzzAdNavigator?,
        ): BuzzAdBenefitBaseComponent
    }
}
