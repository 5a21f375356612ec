package com.zenvitec.buzzad.benefit.privacy.data.repository;

import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrivacyPolicyRepositoryImpl_Factory implements Factory<PrivacyPolicyRepositoryImpl> {
    private final Provider<PrivacyPolicyLocalDataSource> localDataSourceProvider;

    private final Provider<BuzzAdBenefitRemoteConfigService> remoteConfigServiceProvider;

    public PrivacyPolicyRepositoryImpl_Factory(Provider<PrivacyPolicyLocalDataSource> localDataSourceProvider, Provider<BuzzAdBenefitRemoteConfigService> remoteConfigServiceProvider) {
        this.localDataSourceProvider = localDataSourceProvider;
        this.remoteConfigServiceProvider = remoteConfigServiceProvider;
    }

    public static PrivacyPolicyRepositoryImpl_Factory create(Provider<PrivacyPolicyLocalDataSource> localDataSourceProvider, Provider<BuzzAdBenefitRemoteConfigService> remoteConfigServiceProvider) {
        return new PrivacyPolicyRepositoryImpl_Factory(localDataSourceProvider, remoteConfigServiceProvider);
    }

    public static PrivacyPolicyRepositoryImpl newInstance(PrivacyPolicyLocalDataSource localDataSource, BuzzAdBenefitRemoteConfigService remoteConfigService) {
        return new PrivacyPolicyRepositoryImpl(localDataSource, remoteConfigService);
    }

    @Override
    public PrivacyPolicyRepositoryImpl get() {
        return newInstance(this.localDataSourceProvider.get(), this.remoteConfigServiceProvider.get());
    }
}
