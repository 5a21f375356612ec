package com.zenvitec.lib.session;

import com.zenvitec.lib.session.data.mapper.SessionRequestMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionModule_ProvideSessionRequestMapperFactory implements Factory<SessionRequestMapper> {
    private final SessionModule module;

    public SessionModule_ProvideSessionRequestMapperFactory(SessionModule module) {
        this.module = module;
    }

    public static SessionModule_ProvideSessionRequestMapperFactory create(SessionModule module) {
        return new SessionModule_ProvideSessionRequestMapperFactory(module);
    }

    public static SessionRequestMapper provideSessionRequestMapper(SessionModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideSessionRequestMapper());
    }

    @Override
    public SessionRequestMapper get() {
        return provideSessionRequestMapper(this.module);
    }
}
