package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;

/** Sets FeedFragment's package-private injected fields for the feed component, which lives in another package. */
public final class FeedFragment_MembersInjector {
    private FeedFragment_MembersInjector() {}

    public static void injectViewModelFactory(FeedFragment instance, FeedViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectPrivacyPolicyManager(FeedFragment instance, PrivacyPolicyManager privacyPolicyManager) {
        instance.privacyPolicyManager = privacyPolicyManager;
    }

    public static void injectEventTracker(FeedFragment instance, FeedEventTracker eventTracker) {
        instance.eventTracker = eventTracker;
    }

    public static void injectGetExternalProfileUseCase(FeedFragment instance, GetExternalProfileUseCase useCase) {
        instance.getExternalProfileUseCase = useCase;
    }

    public static void injectSdkFeedGame(FeedFragment instance, SdkFeedGame sdkFeedGame) {
        instance.sdkFeedGame = sdkFeedGame;
    }

    public static void injectAuthManager(FeedFragment instance, AuthManager authManager) {
        instance.authManager = authManager;
    }
}
