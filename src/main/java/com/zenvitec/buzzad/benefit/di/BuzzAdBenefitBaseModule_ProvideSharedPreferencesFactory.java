package com.zenvitec.buzzad.benefit.di;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
    private final Provider<Context> contextProvider;

    private final Provider<String> appIdProvider;

    public BuzzAdBenefitBaseModule_ProvideSharedPreferencesFactory(Provider<Context> contextProvider, Provider<String> appIdProvider) {
        this.contextProvider = contextProvider;
        this.appIdProvider = appIdProvider;
    }

    public static BuzzAdBenefitBaseModule_ProvideSharedPreferencesFactory create(Provider<Context> contextProvider, Provider<String> appIdProvider) {
        return new BuzzAdBenefitBaseModule_ProvideSharedPreferencesFactory(contextProvider, appIdProvider);
    }

    public static SharedPreferences provideSharedPreferences(Context context, String appId) {
        return Preconditions.checkNotNullFromProvides(context.getSharedPreferences("com.zenvitec.buzzad.benefit.base." + appId, Context.MODE_PRIVATE));
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(this.contextProvider.get(), this.appIdProvider.get());
    }
}
