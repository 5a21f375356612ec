package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RequestRewardCheckStatusUseCase_Factory implements Factory<RequestRewardCheckStatusUseCase> {
    private final Provider<RewardRepositoryImpl> repositoryProvider;

    public RequestRewardCheckStatusUseCase_Factory(Provider<RewardRepositoryImpl> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static RequestRewardCheckStatusUseCase_Factory create(Provider<RewardRepositoryImpl> repositoryProvider) {
        return new RequestRewardCheckStatusUseCase_Factory(repositoryProvider);
    }

    public static RequestRewardCheckStatusUseCase newInstance(RewardRepositoryImpl repository) {
        return new RequestRewardCheckStatusUseCase(repository);
    }

    @Override
    public RequestRewardCheckStatusUseCase get() {
        return newInstance(repositoryProvider.get());
    }
}
