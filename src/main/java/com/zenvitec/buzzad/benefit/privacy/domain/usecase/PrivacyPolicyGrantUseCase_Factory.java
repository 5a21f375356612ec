package com.zenvitec.buzzad.benefit.privacy.domain.usecase;

import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventManager;
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrivacyPolicyGrantUseCase_Factory implements Factory<PrivacyPolicyGrantUseCase> {
    private final Provider<PrivacyPolicyRepositoryImpl> repositoryProvider;

    private final Provider<PrivacyPolicyEventManager> eventManagerProvider;

    public PrivacyPolicyGrantUseCase_Factory(Provider<PrivacyPolicyRepositoryImpl> repositoryProvider, Provider<PrivacyPolicyEventManager> eventManagerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.eventManagerProvider = eventManagerProvider;
    }

    public static PrivacyPolicyGrantUseCase_Factory create(Provider<PrivacyPolicyRepositoryImpl> repositoryProvider, Provider<PrivacyPolicyEventManager> eventManagerProvider) {
        return new PrivacyPolicyGrantUseCase_Factory(repositoryProvider, eventManagerProvider);
    }

    public static PrivacyPolicyGrantUseCase newInstance(PrivacyPolicyRepositoryImpl repository, PrivacyPolicyEventManager eventManager) {
        return new PrivacyPolicyGrantUseCase(repository, eventManager);
    }

    @Override
    public PrivacyPolicyGrantUseCase get() {
        return newInstance(this.repositoryProvider.get(), this.eventManagerProvider.get());
    }
}
