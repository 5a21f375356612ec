package com.zenvitec.buzzad.benefit;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitRemoteConfig;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.permission.notification.PostNotificationPermissionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuzzAdBenefitBase_MembersInjector implements MembersInjector<BuzzAdBenefitBase> {
    private final Provider<BuzzAdBenefitCore> coreProvider;

    private final Provider<BuzzAdBenefitBaseConfig> configProvider;

    private final Provider<BuzzAdBenefitRemoteConfig> buzzAdBenefitRemoteConfigProvider;

    private final Provider<PostNotificationPermissionHelper> postNotificationPermissionHelperProvider;

    public BuzzAdBenefitBase_MembersInjector(Provider<BuzzAdBenefitCore> coreProvider,
            Provider<BuzzAdBenefitBaseConfig> configProvider,
            Provider<BuzzAdBenefitRemoteConfig> buzzAdBenefitRemoteConfigProvider,
            Provider<PostNotificationPermissionHelper> postNotificationPermissionHelperProvider) {
        this.coreProvider = coreProvider;
        this.configProvider = configProvider;
        this.buzzAdBenefitRemoteConfigProvider = buzzAdBenefitRemoteConfigProvider;
        this.postNotificationPermissionHelperProvider = postNotificationPermissionHelperProvider;
    }

    public static MembersInjector<BuzzAdBenefitBase> create(Provider<BuzzAdBenefitCore> coreProvider,
            Provider<BuzzAdBenefitBaseConfig> configProvider,
            Provider<BuzzAdBenefitRemoteConfig> buzzAdBenefitRemoteConfigProvider,
            Provider<PostNotificationPermissionHelper> postNotificationPermissionHelperProvider) {
        return new BuzzAdBenefitBase_MembersInjector(coreProvider, configProvider, buzzAdBenefitRemoteConfigProvider, postNotificationPermissionHelperProvider);
    }

    @Override
    public void injectMembers(BuzzAdBenefitBase instance) {
        injectCore(instance, this.coreProvider.get());
        injectConfig(instance, this.configProvider.get());
        injectBuzzAdBenefitRemoteConfig(instance, this.buzzAdBenefitRemoteConfigProvider.get());
        injectPostNotificationPermissionHelper(instance, this.postNotificationPermissionHelperProvider.get());
    }

    public static void injectCore(BuzzAdBenefitBase instance, BuzzAdBenefitCore core) {
        instance.core = core;
    }

    public static void injectConfig(BuzzAdBenefitBase instance, BuzzAdBenefitBaseConfig config) {
        instance.config = config;
    }

    public static void injectBuzzAdBenefitRemoteConfig(BuzzAdBenefitBase instance, BuzzAdBenefitRemoteConfig buzzAdBenefitRemoteConfig) {
        instance.buzzAdBenefitRemoteConfig = buzzAdBenefitRemoteConfig;
    }

    public static void injectPostNotificationPermissionHelper(BuzzAdBenefitBase instance, PostNotificationPermissionHelper postNotificationPermissionHelper) {
        instance.postNotificationPermissionHelper = postNotificationPermissionHelper;
    }
}
