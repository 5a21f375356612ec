package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedBannerProviderLoader
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager

/** Makes a feed unit's view models: the screen's (FeedViewModel) and each tab's (FeedAdViewModel). */
class FeedViewModelFactory(
    private val context: Context,
    private val feedConfig: FeedConfig,
    private val feedRemoteConfigService: FeedRemoteConfigService,
    private val baseRewardUseCase: BaseRewardUseCase,
    private val authManager: AuthManager,
    private val unitManager: UnitManager,
    private val getUserContextUsecase: GetUserContextUsecase,
    private val privacyPolicyManager: PrivacyPolicyManager,
    private val eventTracker: FeedEventTracker,
) : ViewModelProvider.Factory {
    private val feedItemLoaderManager get() = FeedItemLoaderManager.getInstance(unitManager)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        FeedViewModel::class.java -> FeedViewModel(
            feedConfig,
            feedRemoteConfigService,
            baseRewardUseCase,
            authManager.userProfile,
            feedItemLoaderManager.getTotalRewardUseCase(feedConfig),
            getUserContextUsecase,
            privacyPolicyManager,
            DailyRewardService.getInstance(feedConfig.unitId),
        )
        FeedAdViewModel::class.java -> FeedAdViewModel(
            context,
            FeedBannerProviderLoader(),
            feedItemLoaderManager.getFeedListItemLoader(feedConfig),
            feedItemLoaderManager.getTotalRewardUseCase(feedConfig),
            feedRemoteConfigService,
            eventTracker,
            unitManager.getBenefitSettings(feedConfig.unitId),
        )
        else -> throw IllegalArgumentException("Unknown view model: ${modelClass.name}")
    } as T
}
