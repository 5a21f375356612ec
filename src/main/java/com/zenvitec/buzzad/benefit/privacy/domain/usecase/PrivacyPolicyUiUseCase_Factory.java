package com.zenvitec.buzzad.benefit.privacy.domain.usecase;

import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrivacyPolicyUiUseCase_Factory implements Factory<PrivacyPolicyUiUseCase> {
    private final Provider<PrivacyPolicyRepositoryImpl> repositoryProvider;

    public PrivacyPolicyUiUseCase_Factory(Provider<PrivacyPolicyRepositoryImpl> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static PrivacyPolicyUiUseCase_Factory create(Provider<PrivacyPolicyRepositoryImpl> repositoryProvider) {
        return new PrivacyPolicyUiUseCase_Factory(repositoryProvider);
    }

    public static PrivacyPolicyUiUseCase newInstance(PrivacyPolicyRepositoryImpl repository) {
        return new PrivacyPolicyUiUseCase(repository);
    }

    @Override
    public PrivacyPolicyUiUseCase get() {
        return newInstance(this.repositoryProvider.get());
    }
}
