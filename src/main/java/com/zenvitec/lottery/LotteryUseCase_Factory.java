package com.zenvitec.lottery;

import dagger.internal.Factory;

import com.zenvitec.lottery.domain.LotteryRepository;

import javax.inject.Provider;

public final class LotteryUseCase_Factory implements Factory<LotteryUseCase> {
    private final Provider<LotteryRepository> repositoryProvider;

    public LotteryUseCase_Factory(Provider<LotteryRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static LotteryUseCase_Factory create(Provider<LotteryRepository> repositoryProvider) {
        return new LotteryUseCase_Factory(repositoryProvider);
    }

    public static LotteryUseCase newInstance(LotteryRepository repository) {
        return new LotteryUseCase(repository);
    }

    @Override
    public LotteryUseCase get() {
        return newInstance(repositoryProvider.get());
    }
}
