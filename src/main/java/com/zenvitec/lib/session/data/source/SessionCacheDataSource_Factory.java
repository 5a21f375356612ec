package com.zenvitec.lib.session.data.source;

import com.zenvitec.lib.session.data.cache.SessionSharedPreferenceCache;
import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class SessionCacheDataSource_Factory implements Factory<SessionCacheDataSource> {
    private final Provider<SessionSharedPreferenceCache> cacheProvider;

    private final Provider<Scheduler> ioSchedulerProvider;

    public SessionCacheDataSource_Factory(Provider<SessionSharedPreferenceCache> cacheProvider, Provider<Scheduler> ioSchedulerProvider) {
        this.cacheProvider = cacheProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
    }

    public static SessionCacheDataSource_Factory create(Provider<SessionSharedPreferenceCache> cacheProvider, Provider<Scheduler> ioSchedulerProvider) {
        return new SessionCacheDataSource_Factory(cacheProvider, ioSchedulerProvider);
    }

    public static SessionCacheDataSource newInstance(SessionSharedPreferenceCache cache, Scheduler ioScheduler) {
        return new SessionCacheDataSource(cache, ioScheduler);
    }

    @Override
    public SessionCacheDataSource get() {
        return newInstance(this.cacheProvider.get(), this.ioSchedulerProvider.get());
    }
}
