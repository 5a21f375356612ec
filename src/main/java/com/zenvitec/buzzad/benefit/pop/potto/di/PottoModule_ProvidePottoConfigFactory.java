package com.zenvitec.buzzad.benefit.pop.potto.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.pop.potto.PottoConfig;

import javax.inject.Provider;

public final class PottoModule_ProvidePottoConfigFactory implements Factory<PottoConfig> {
    private final Provider<String> unitIdProvider;

    private final Provider<BuzzAdBenefitBaseConfig> baseConfigProvider;

    public PottoModule_ProvidePottoConfigFactory(Provider<String> unitIdProvider, Provider<BuzzAdBenefitBaseConfig> baseConfigProvider) {
        this.unitIdProvider = unitIdProvider;
        this.baseConfigProvider = baseConfigProvider;
    }

    public static PottoModule_ProvidePottoConfigFactory create(Provider<String> unitIdProvider, Provider<BuzzAdBenefitBaseConfig> baseConfigProvider) {
        return new PottoModule_ProvidePottoConfigFactory(unitIdProvider, baseConfigProvider);
    }

    public static PottoConfig providePottoConfig(String unitId, BuzzAdBenefitBaseConfig baseConfig) {
        return Preconditions.checkNotNullFromProvides(PottoModule.INSTANCE.providePottoConfig(unitId, baseConfig));
    }

    @Override
    public PottoConfig get() {
        return providePottoConfig(unitIdProvider.get(), baseConfigProvider.get());
    }
}
