package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.auth.LoadAdIdUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory implements Factory<LoadAdIdUseCase> {
    public BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory() {
    }

    public static BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory create() {
        return new BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory();
    }

    public static LoadAdIdUseCase provideLoadAdIdUseCase() {
        return Preconditions.checkNotNullFromProvides(new LoadAdIdUseCase());
    }

    @Override
    public LoadAdIdUseCase get() {
        return provideLoadAdIdUseCase();
    }
}
