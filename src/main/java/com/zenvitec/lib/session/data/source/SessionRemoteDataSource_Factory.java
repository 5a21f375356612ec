package com.zenvitec.lib.session.data.source;

import com.zenvitec.lib.apiclient.feature.session.SessionServiceApi;
import com.zenvitec.lib.session.data.mapper.ParamsBuilder;
import com.zenvitec.lib.session.data.mapper.SessionMapper;
import com.zenvitec.lib.session.data.mapper.SessionRequestMapper;
import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class SessionRemoteDataSource_Factory implements Factory<SessionRemoteDataSource> {
    private final Provider<SessionServiceApi> apiProvider;

    private final Provider<Scheduler> ioSchedulerProvider;

    private final Provider<SessionMapper> sessionMapperProvider;

    private final Provider<SessionRequestMapper> sessionRequestMapperProvider;

    private final Provider<ParamsBuilder> paramsBuilderProvider;

    public SessionRemoteDataSource_Factory(Provider<SessionServiceApi> apiProvider, Provider<Scheduler> ioSchedulerProvider, Provider<SessionMapper> sessionMapperProvider, Provider<SessionRequestMapper> sessionRequestMapperProvider, Provider<ParamsBuilder> paramsBuilderProvider) {
        this.apiProvider = apiProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
        this.sessionMapperProvider = sessionMapperProvider;
        this.sessionRequestMapperProvider = sessionRequestMapperProvider;
        this.paramsBuilderProvider = paramsBuilderProvider;
    }

    public static SessionRemoteDataSource_Factory create(Provider<SessionServiceApi> apiProvider, Provider<Scheduler> ioSchedulerProvider, Provider<SessionMapper> sessionMapperProvider, Provider<SessionRequestMapper> sessionRequestMapperProvider, Provider<ParamsBuilder> paramsBuilderProvider) {
        return new SessionRemoteDataSource_Factory(apiProvider, ioSchedulerProvider, sessionMapperProvider, sessionRequestMapperProvider, paramsBuilderProvider);
    }

    public static SessionRemoteDataSource newInstance(SessionServiceApi api, Scheduler ioScheduler, SessionMapper sessionMapper, SessionRequestMapper sessionRequestMapper, ParamsBuilder paramsBuilder) {
        return new SessionRemoteDataSource(api, ioScheduler, sessionMapper, sessionRequestMapper, paramsBuilder);
    }

    @Override
    public SessionRemoteDataSource get() {
        return newInstance(this.apiProvider.get(), this.ioSchedulerProvider.get(), this.sessionMapperProvider.get(), this.sessionRequestMapperProvider.get(), this.paramsBuilderProvider.get());
    }
}
