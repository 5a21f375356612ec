package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.ClearUserContextUsecase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory implements Factory<ClearUserContextUsecase> {
    private final Provider<UserContextModule> userContextModuleProvider;

    public BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory(Provider<UserContextModule> userContextModuleProvider) {
        this.userContextModuleProvider = userContextModuleProvider;
    }

    public static BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory create(Provider<UserContextModule> userContextModuleProvider) {
        return new BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory(userContextModuleProvider);
    }

    public static ClearUserContextUsecase provideClearUserContextUseCase(UserContextModule userContextModule) {
        return Preconditions.checkNotNullFromProvides(new ClearUserContextUsecase(userContextModule));
    }

    @Override
    public ClearUserContextUsecase get() {
        return provideClearUserContextUseCase(this.userContextModuleProvider.get());
    }
}
