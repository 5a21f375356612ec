package com.zenvitec.buzzad.benefit.core;

import com.zenvitec.buzzad.benefit.core.io.DataStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class VersionContext_Factory implements Factory<VersionContext> {
    private final Provider<DataStore> dataStoreProvider;

    public VersionContext_Factory(Provider<DataStore> dataStoreProvider) {
        this.dataStoreProvider = dataStoreProvider;
    }

    public static VersionContext_Factory create(Provider<DataStore> dataStoreProvider) {
        return new VersionContext_Factory(dataStoreProvider);
    }

    public static VersionContext newInstance(DataStore dataStore) {
        return new VersionContext(dataStore);
    }

    @Override
    public VersionContext get() {
        return newInstance(this.dataStoreProvider.get());
    }
}
