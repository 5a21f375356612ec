package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RequestRewardEventUseCase_Factory implements Factory<RequestRewardEventUseCase> {
    private final Provider<RewardRepositoryImpl> repositoryProvider;

    public RequestRewardEventUseCase_Factory(Provider<RewardRepositoryImpl> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static RequestRewardEventUseCase_Factory create(Provider<RewardRepositoryImpl> repositoryProvider) {
        return new RequestRewardEventUseCase_Factory(repositoryProvider);
    }

    public static RequestRewardEventUseCase newInstance(RewardRepositoryImpl repository) {
        return new RequestRewardEventUseCase(repository);
    }

    @Override
    public RequestRewardEventUseCase get() {
        return newInstance(repositoryProvider.get());
    }
}
