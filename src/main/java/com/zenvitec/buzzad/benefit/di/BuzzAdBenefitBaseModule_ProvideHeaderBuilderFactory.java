package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.lib.header.HeaderBuilder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory implements Factory<HeaderBuilder> {
    private final Provider<String> appIdProvider;

    public BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory(Provider<String> appIdProvider) {
        this.appIdProvider = appIdProvider;
    }

    public static BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory create(Provider<String> appIdProvider) {
        return new BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory(appIdProvider);
    }

    public static HeaderBuilder provideHeaderBuilder(String appId) {
        return Preconditions.checkNotNullFromProvides(new HeaderBuilder(appId, BuzzAdBenefitCore.SDK_NAME, BuzzAdBenefitCore.SDK_VERSION, BuzzAdBenefitCore.SDK_VERSION_CODE));
    }

    @Override
    public HeaderBuilder get() {
        return provideHeaderBuilder(this.appIdProvider.get());
    }
}
