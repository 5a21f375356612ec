/*
 * Supplies a string-to-string map from PopModule.provideHeader given a BuzzAdBenefitCore, and
 * rejects a null map with NullPointerException.
 */
package com.zenvitec.buzzad.benefit.pop.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;

import javax.inject.Provider;

import java.util.Map;

public final class PopModule_ProvideHeaderFactory implements Factory<Map<String, String>> {
    private final PopModule module;

    private final Provider<BuzzAdBenefitCore> coreProvider;

    public PopModule_ProvideHeaderFactory(PopModule module,
            Provider<BuzzAdBenefitCore> coreProvider) {
        this.module = module;
        this.coreProvider = coreProvider;
    }

    public static PopModule_ProvideHeaderFactory create(PopModule module,
            Provider<BuzzAdBenefitCore> coreProvider) {
        return new PopModule_ProvideHeaderFactory(module, coreProvider);
    }

    /**
     * Callers that already hold a core can skip the provider and call this directly.
     */
    public static Map<String, String> provideHeader(PopModule instance, BuzzAdBenefitCore core) {
        return Preconditions.checkNotNullFromProvides(instance.provideHeader(core));
    }

    @Override
    public Map<String, String> get() {
        // The core provider is resolved on every call, so the module sees whatever core that
        // provider returns at that moment.
        return provideHeader(this.module, this.coreProvider.get());
    }
}
