package com.zenvitec.buzzad.benefit.di;

import android.content.Context;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideDataStoreFactory implements Factory<DataStore> {
    private final Provider<Context> contextProvider;

    private final Provider<String> appIdProvider;

    public BuzzAdBenefitBaseModule_ProvideDataStoreFactory(Provider<Context> contextProvider, Provider<String> appIdProvider) {
        this.contextProvider = contextProvider;
        this.appIdProvider = appIdProvider;
    }

    public static BuzzAdBenefitBaseModule_ProvideDataStoreFactory create(Provider<Context> contextProvider, Provider<String> appIdProvider) {
        return new BuzzAdBenefitBaseModule_ProvideDataStoreFactory(contextProvider, appIdProvider);
    }

    public static DataStore provideDataStore(Context context, String appId) {
        return Preconditions.checkNotNullFromProvides(new PreferenceStore(context, appId));
    }

    @Override
    public DataStore get() {
        return provideDataStore(this.contextProvider.get(), this.appIdProvider.get());
    }
}
