package com.zenvitec.buzzad.benefit.privacy.data.source;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrivacyPolicyLocalDataSource_Factory implements Factory<PrivacyPolicyLocalDataSource> {
    private final Provider<SharedPreferences> preferencesProvider;

    public PrivacyPolicyLocalDataSource_Factory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static PrivacyPolicyLocalDataSource_Factory create(Provider<SharedPreferences> preferencesProvider) {
        return new PrivacyPolicyLocalDataSource_Factory(preferencesProvider);
    }

    public static PrivacyPolicyLocalDataSource newInstance(SharedPreferences preferences) {
        return new PrivacyPolicyLocalDataSource(preferences);
    }

    @Override
    public PrivacyPolicyLocalDataSource get() {
        return newInstance(this.preferencesProvider.get());
    }
}
