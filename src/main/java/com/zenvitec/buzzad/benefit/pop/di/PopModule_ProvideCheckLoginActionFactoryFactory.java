/*
 * Supplies a CheckLoginActionFactory that PopModule builds from a context, a unit id and a base
 * config. The static method does the work for callers that already hold the values, while get()
 * first resolves the three providers and passes their values in. A null result from the module is
 * rejected with NullPointerException.
 */
package com.zenvitec.buzzad.benefit.pop.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginActionFactory;

import javax.inject.Provider;

public final class PopModule_ProvideCheckLoginActionFactoryFactory implements Factory<CheckLoginActionFactory> {
    private final PopModule module;

    private final Provider<Context> contextProvider;

    private final Provider<String> unitIdProvider;

    private final Provider<BuzzAdBenefitBaseConfig> configProvider;

    /**
     * Keeps providers rather than values, so the inputs are resolved at each get instead of at
     * construction.
     */
    public PopModule_ProvideCheckLoginActionFactoryFactory(PopModule module,
            Provider<Context> contextProvider, Provider<String> unitIdProvider,
            Provider<BuzzAdBenefitBaseConfig> configProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.unitIdProvider = unitIdProvider;
        this.configProvider = configProvider;
    }

    public static PopModule_ProvideCheckLoginActionFactoryFactory create(PopModule module,
            Provider<Context> contextProvider, Provider<String> unitIdProvider,
            Provider<BuzzAdBenefitBaseConfig> configProvider) {
        return new PopModule_ProvideCheckLoginActionFactoryFactory(module, contextProvider, unitIdProvider, configProvider);
    }

    public static CheckLoginActionFactory provideCheckLoginActionFactory(PopModule instance,
            Context context, String unitId, BuzzAdBenefitBaseConfig config) {
        return Preconditions.checkNotNullFromProvides(instance.provideCheckLoginActionFactory(context, unitId, config));
    }

    @Override
    public CheckLoginActionFactory get() {
        // Every get reads each of the three providers anew and asks the module again, so two calls
        // yield whatever two separate module calls return.
        return provideCheckLoginActionFactory(this.module, this.contextProvider.get(), this.unitIdProvider.get(), this.configProvider.get());
    }
}
