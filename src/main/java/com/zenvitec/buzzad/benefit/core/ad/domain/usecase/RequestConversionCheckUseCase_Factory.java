package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RequestConversionCheckUseCase_Factory implements Factory<RequestConversionCheckUseCase> {
    private final Provider<RewardRepositoryImpl> repositoryProvider;

    public RequestConversionCheckUseCase_Factory(Provider<RewardRepositoryImpl> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static RequestConversionCheckUseCase_Factory create(Provider<RewardRepositoryImpl> repositoryProvider) {
        return new RequestConversionCheckUseCase_Factory(repositoryProvider);
    }

    public static RequestConversionCheckUseCase newInstance(RewardRepositoryImpl repository) {
        return new RequestConversionCheckUseCase(repository);
    }

    @Override
    public RequestConversionCheckUseCase get() {
        return newInstance(repositoryProvider.get());
    }
}
