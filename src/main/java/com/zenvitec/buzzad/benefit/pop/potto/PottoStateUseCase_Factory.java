package com.zenvitec.buzzad.benefit.pop.potto;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

import javax.inject.Provider;

public final class PottoStateUseCase_Factory implements Factory<PottoStateUseCase> {
    private final Provider<DataStore> dataStoreProvider;

    public PottoStateUseCase_Factory(Provider<DataStore> dataStoreProvider) {
        this.dataStoreProvider = dataStoreProvider;
    }

    public static PottoStateUseCase_Factory create(Provider<DataStore> dataStoreProvider) {
        return new PottoStateUseCase_Factory(dataStoreProvider);
    }

    public static PottoStateUseCase newInstance(DataStore dataStore) {
        return new PottoStateUseCase(dataStore);
    }

    @Override
    public PottoStateUseCase get() {
        return newInstance(dataStoreProvider.get());
    }
}
