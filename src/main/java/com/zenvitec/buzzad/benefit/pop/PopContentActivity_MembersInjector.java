package com.zenvitec.buzzad.benefit.pop;

import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.permission.OverlayPermissionUseCase;
import com.zenvitec.buzzad.benefit.pop.potto.PottoStateUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory;

/** Sets PopContentActivity's package-private injected fields for the pop component, which lives in another package. */
public final class PopContentActivity_MembersInjector {
    private PopContentActivity_MembersInjector() {}

    public static void injectPopConfig(PopContentActivity instance, PopConfig popConfig) {
        instance.popConfig = popConfig;
    }

    public static void injectPottoStateUseCase(PopContentActivity instance, PottoStateUseCase pottoStateUseCase) {
        instance.pottoStateUseCase = pottoStateUseCase;
    }

    public static void injectPopEventTracker(PopContentActivity instance, PopEventTracker popEventTracker) {
        instance.popEventTracker = popEventTracker;
    }

    public static void injectPopUnitId(PopContentActivity instance, String unitId) {
        instance.unitId = unitId;
    }

    public static void injectFeedViewModelFactory(PopContentActivity instance, FeedViewModelFactory feedViewModelFactory) {
        instance.feedViewModelFactory = feedViewModelFactory;
    }

    public static void injectOverlayPermissionUseCase(PopContentActivity instance, OverlayPermissionUseCase overlayPermissionUseCase) {
        instance.overlayPermissionUseCase = overlayPermissionUseCase;
    }

    public static void injectBuzzRoulette(PopContentActivity instance, SdkFeedGame sdkFeedGame) {
        instance.sdkFeedGame = sdkFeedGame;
    }

    public static void injectToolbarMenuFactory(PopContentActivity instance, FeedToolbarMenuFactory toolbarMenuFactory) {
        instance.toolbarMenuFactory = toolbarMenuFactory;
    }

    public static void injectIsRestrictedByFamiliesPolicyUseCase(PopContentActivity instance,
            IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase) {
        instance.familiesPolicyUseCase = isRestrictedByFamiliesPolicyUseCase;
    }
}
