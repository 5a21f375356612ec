package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.SetPointInfoUsecase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideSetPointInfoUseCaseFactory implements Factory<SetPointInfoUsecase> {
    private final Provider<UserContextModule> userContextModuleProvider;

    public BuzzAdBenefitBaseModule_ProvideSetPointInfoUseCaseFactory(Provider<UserContextModule> userContextModuleProvider) {
        this.userContextModuleProvider = userContextModuleProvider;
    }

    public static BuzzAdBenefitBaseModule_ProvideSetPointInfoUseCaseFactory create(Provider<UserContextModule> userContextModuleProvider) {
        return new BuzzAdBenefitBaseModule_ProvideSetPointInfoUseCaseFactory(userContextModuleProvider);
    }

    public static SetPointInfoUsecase provideSetPointInfoUseCase(UserContextModule userContextModule) {
        return Preconditions.checkNotNullFromProvides(new SetPointInfoUsecase(userContextModule));
    }

    @Override
    public SetPointInfoUsecase get() {
        return provideSetPointInfoUseCase(this.userContextModuleProvider.get());
    }
}
