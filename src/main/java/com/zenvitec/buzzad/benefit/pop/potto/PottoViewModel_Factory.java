package com.zenvitec.buzzad.benefit.pop.potto;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.pop.potto.model.PottoMapper;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.lottery.LotteryUseCase;

import javax.inject.Provider;

public final class PottoViewModel_Factory implements Factory<PottoViewModel> {
    private final Provider<PottoConfig> pottoConfigProvider;

    private final Provider<LotteryUseCase> lotteryUseCaseProvider;

    private final Provider<PottoStateUseCase> pottoStateUseCaseProvider;

    private final Provider<PottoMapper> pottoMapperProvider;

    private final Provider<NativeAdLoader> adsLoaderProvider;

    private final Provider<String> popUnitIdProvider;

    public PottoViewModel_Factory(Provider<PottoConfig> pottoConfigProvider, Provider<LotteryUseCase> lotteryUseCaseProvider, Provider<PottoStateUseCase> pottoStateUseCaseProvider, Provider<PottoMapper> pottoMapperProvider, Provider<NativeAdLoader> adsLoaderProvider, Provider<String> popUnitIdProvider) {
        this.pottoConfigProvider = pottoConfigProvider;
        this.lotteryUseCaseProvider = lotteryUseCaseProvider;
        this.pottoStateUseCaseProvider = pottoStateUseCaseProvider;
        this.pottoMapperProvider = pottoMapperProvider;
        this.adsLoaderProvider = adsLoaderProvider;
        this.popUnitIdProvider = popUnitIdProvider;
    }

    public static PottoViewModel_Factory create(Provider<PottoConfig> pottoConfigProvider, Provider<LotteryUseCase> lotteryUseCaseProvider, Provider<PottoStateUseCase> pottoStateUseCaseProvider, Provider<PottoMapper> pottoMapperProvider, Provider<NativeAdLoader> adsLoaderProvider, Provider<String> popUnitIdProvider) {
        return new PottoViewModel_Factory(pottoConfigProvider, lotteryUseCaseProvider, pottoStateUseCaseProvider, pottoMapperProvider, adsLoaderProvider, popUnitIdProvider);
    }

    /**
     * Each get() builds a new view model from the providers' current values.
     */
    public static PottoViewModel newInstance(PottoConfig pottoConfig, LotteryUseCase lotteryUseCase, PottoStateUseCase pottoStateUseCase, PottoMapper pottoMapper, NativeAdLoader adsLoader, String popUnitId) {
        return new PottoViewModel(pottoConfig, lotteryUseCase, pottoStateUseCase, pottoMapper, adsLoader, popUnitId);
    }

    @Override
    public PottoViewModel get() {
        return newInstance(pottoConfigProvider.get(), lotteryUseCaseProvider.get(), pottoStateUseCaseProvider.get(), pottoMapperProvider.get(), adsLoaderProvider.get(), popUnitIdProvider.get());
    }
}
