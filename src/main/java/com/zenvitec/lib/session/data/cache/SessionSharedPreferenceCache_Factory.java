package com.zenvitec.lib.session.data.cache;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionSharedPreferenceCache_Factory implements Factory<SessionSharedPreferenceCache> {
    private final Provider<SharedPreferences> preferencesProvider;

    public SessionSharedPreferenceCache_Factory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static SessionSharedPreferenceCache_Factory create(Provider<SharedPreferences> preferencesProvider) {
        return new SessionSharedPreferenceCache_Factory(preferencesProvider);
    }

    public static SessionSharedPreferenceCache newInstance(SharedPreferences preferences) {
        return new SessionSharedPreferenceCache(preferences);
    }

    @Override
    public SessionSharedPreferenceCache get() {
        return newInstance(this.preferencesProvider.get());
    }
}
