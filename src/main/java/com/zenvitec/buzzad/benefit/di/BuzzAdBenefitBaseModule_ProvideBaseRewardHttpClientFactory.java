package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Unscoped: every get() creates a new client from the Retrofit that the provider gives.
 */
public final class BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory implements Factory<BaseRewardServiceApi> {
    private final Provider<Retrofit> retrofitProvider;

    public BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory create(Provider<Retrofit> retrofitProvider) {
        return new BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory(retrofitProvider);
    }

    public static BaseRewardServiceApi provideBaseRewardHttpClient(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(retrofit.create(BaseRewardServiceApi.class));
    }

    @Override
    public BaseRewardServiceApi get() {
        return provideBaseRewardHttpClient(this.retrofitProvider.get());
    }
}
