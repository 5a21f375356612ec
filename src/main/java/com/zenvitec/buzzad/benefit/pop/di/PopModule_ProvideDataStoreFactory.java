/*
 * Supplies a DataStore that PopModule builds from a context and a key, failing with
 * NullPointerException if the module returns null. DaggerPopComponent uses both forms: its
 * dataStore() helper calls the static method with stored values, while initialize builds an
 * instance from providers to feed PottoStateUseCase.
 */
package com.zenvitec.buzzad.benefit.pop.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

import javax.inject.Provider;

public final class PopModule_ProvideDataStoreFactory implements Factory<DataStore> {
    private final PopModule module;

    private final Provider<Context> contextProvider;

    private final Provider<String> dataStoreKeyProvider;

    public PopModule_ProvideDataStoreFactory(PopModule module, Provider<Context> contextProvider,
            Provider<String> dataStoreKeyProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.dataStoreKeyProvider = dataStoreKeyProvider;
    }

    public static PopModule_ProvideDataStoreFactory create(PopModule module,
            Provider<Context> contextProvider, Provider<String> dataStoreKeyProvider) {
        return new PopModule_ProvideDataStoreFactory(module, contextProvider, dataStoreKeyProvider);
    }

    public static DataStore provideDataStore(PopModule instance, Context context,
            String dataStoreKey) {
        return Preconditions.checkNotNullFromProvides(instance.provideDataStore(context, dataStoreKey));
    }

    @Override
    public DataStore get() {
        // Both providers are read on every get, and the module is asked again each time.
        return provideDataStore(this.module, this.contextProvider.get(), this.dataStoreKeyProvider.get());
    }
}
