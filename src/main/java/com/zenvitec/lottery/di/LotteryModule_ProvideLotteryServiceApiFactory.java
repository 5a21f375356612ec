package com.zenvitec.lottery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenvitec.lottery.api.LotteryServiceApi;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class LotteryModule_ProvideLotteryServiceApiFactory implements Factory<LotteryServiceApi> {
    private final Provider<Retrofit> retrofitProvider;

    public LotteryModule_ProvideLotteryServiceApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static LotteryModule_ProvideLotteryServiceApiFactory create(Provider<Retrofit> retrofitProvider) {
        return new LotteryModule_ProvideLotteryServiceApiFactory(retrofitProvider);
    }

    public static LotteryServiceApi provideLotteryServiceApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(LotteryModule.INSTANCE.provideLotteryServiceApi(retrofit));
    }

    @Override
    public LotteryServiceApi get() {
        return provideLotteryServiceApi(retrofitProvider.get());
    }
}
