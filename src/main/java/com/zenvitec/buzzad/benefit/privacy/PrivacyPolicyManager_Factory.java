package com.zenvitec.buzzad.benefit.privacy;

import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrivacyPolicyManager_Factory implements Factory<PrivacyPolicyManager> {
    private final Provider<PrivacyPolicyGrantUseCase> grantUseCaseProvider;

    private final Provider<PrivacyPolicyUiUseCase> uiUseCaseProvider;

    public PrivacyPolicyManager_Factory(Provider<PrivacyPolicyGrantUseCase> grantUseCaseProvider, Provider<PrivacyPolicyUiUseCase> uiUseCaseProvider) {
        this.grantUseCaseProvider = grantUseCaseProvider;
        this.uiUseCaseProvider = uiUseCaseProvider;
    }

    public static PrivacyPolicyManager_Factory create(Provider<PrivacyPolicyGrantUseCase> grantUseCaseProvider, Provider<PrivacyPolicyUiUseCase> uiUseCaseProvider) {
        return new PrivacyPolicyManager_Factory(grantUseCaseProvider, uiUseCaseProvider);
    }

    public static PrivacyPolicyManager newInstance(PrivacyPolicyGrantUseCase grantUseCase, PrivacyPolicyUiUseCase uiUseCase) {
        return new PrivacyPolicyManager(grantUseCase, uiUseCase);
    }

    @Override
    public PrivacyPolicyManager get() {
        return newInstance(this.grantUseCaseProvider.get(), this.uiUseCaseProvider.get());
    }
}
