package com.zenvitec.buzzad.benefit.presentation.feed.di

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseModule_ProvideIsRestrictedByFamiliesPolicyUseCaseFactory
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment_MembersInjector
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardBottomSheetActivity
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardBottomSheetViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigCacheDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigDefaultDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigRemoteDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.mapper.FeedRemoteConfigMapper
import com.zenvitec.buzzad.benefit.presentation.feed.data.repository.FeedRemoteConfigRepositoryImpl
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedRemoteConfigUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.InquiryGetNotificationCountUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.SettingsGetNotificationCountUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette.RouletteGetNotificationCountUseCase
import com.zenvitec.buzzroulette.BuzzRouletteGame

/**
 * A feed unit's graph, built on the kit's base graph: fills the feed screen and its fragment with the
 * unit's remote config (feed/configs/{unitId} on the kit's server, else the built-in tabs), its
 * view-model factory, event tracker and game, the feed's bottom sheet and its page alike, and the daily reward sheet
 * with the unit's daily reward.
 */
class FeedComponent(private val feedConfig: FeedConfig) {
    private val base = BuzzAdBenefitBase.getInstance()
    private val core = base.core
    private val baseComponent = base.benefitBaseComponent
    private val eventTracker = FeedEventTracker(feedConfig.unitId)

    private val remoteConfigService = FeedRemoteConfigService(
        core.applicationContext,
        feedConfig.unitId,
        FeedRemoteConfigUseCase(
            FeedRemoteConfigRepositoryImpl(
                feedConfig.unitId,
                FeedRemoteConfigCacheDataSource(core.dataStore),
                FeedRemoteConfigRemoteDataSource(
                    feedConfig.unitId,
                    BuzzAdBenefit.getInstance().retrofit,
                    BuzzAdBenefitBaseModule_ProvideIsRestrictedByFamiliesPolicyUseCaseFactory
                        .provideIsRestrictedByFamiliesPolicyUseCase(core),
                ),
                FeedRemoteConfigDefaultDataSource(),
                FeedRemoteConfigMapper(),
            ),
        ),
    )

    private val viewModelFactory = FeedViewModelFactory(
        core.applicationContext,
        feedConfig,
        remoteConfigService,
        baseComponent.baseRewardUseCase(),
        core.authManager,
        baseComponent.unitManager(),
        core.getUserContextUsecase,
        baseComponent.privacyPolicyManager(),
        eventTracker,
    )

    fun inject(activity: FeedFullscreenActivity) {
        activity.feedViewModelFactory = viewModelFactory
        activity.feedEventTracker = eventTracker
        activity.authManager = core.authManager
        activity.buzzRoulette = sdkFeedGame
        activity.feedConfig = feedConfig
        activity.toolbarMenuFactory = toolbarMenuFactory()
    }

    fun inject(fragment: FeedFragment) {
        FeedFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory)
        FeedFragment_MembersInjector.injectPrivacyPolicyManager(fragment, baseComponent.privacyPolicyManager())
        FeedFragment_MembersInjector.injectEventTracker(fragment, eventTracker)
        FeedFragment_MembersInjector.injectGetExternalProfileUseCase(fragment, baseComponent.getExternalProfileUseCase())
        FeedFragment_MembersInjector.injectSdkFeedGame(fragment, sdkFeedGame)
        FeedFragment_MembersInjector.injectAuthManager(fragment, core.authManager)
    }

    /** The unit's view-model factory, for a screen that shows this unit's feed under its own graph (the pop's). */
    fun viewModelFactory(): FeedViewModelFactory = viewModelFactory

    /** The app's one game. */
    fun sdkFeedGame(): SdkFeedGame = sdkFeedGame

    fun inject(fragment: FeedBottomSheetDialogFragment) {
        fragment.buzzRoulette = sdkFeedGame
        fragment.feedEventTracker = eventTracker
        fragment.feedViewModelFactory = viewModelFactory
    }

    fun inject(fragment: FeedBottomSheetFeedFragment) {
        fragment.feedViewModelFactory = viewModelFactory
        fragment.toolbarMenuFactory = toolbarMenuFactory()
        fragment.buzzRoulette = sdkFeedGame
        fragment.feedEventTracker = eventTracker
    }

    private fun toolbarMenuFactory() = FeedToolbarMenuFactory(
        RouletteGetNotificationCountUseCase(sdkFeedGame),
        SettingsGetNotificationCountUseCase(),
        InquiryGetNotificationCountUseCase(),
    )

    internal fun inject(activity: DailyRewardBottomSheetActivity) {
        activity.viewModelFactory = DailyRewardBottomSheetViewModelFactory(DailyRewardService.getInstance(feedConfig.unitId))
    }

    private companion object {
        /** One game for the app: the feed screen and its fragment get their components apart, and share it. */
        val sdkFeedGame: SdkFeedGame = BuzzRouletteGame()
    }
}
