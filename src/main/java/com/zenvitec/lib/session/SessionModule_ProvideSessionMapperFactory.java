package com.zenvitec.lib.session;

import com.zenvitec.lib.session.data.mapper.SessionMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionModule_ProvideSessionMapperFactory implements Factory<SessionMapper> {
    private final SessionModule module;

    public SessionModule_ProvideSessionMapperFactory(SessionModule module) {
        this.module = module;
    }

    public static SessionModule_ProvideSessionMapperFactory create(SessionModule module) {
        return new SessionModule_ProvideSessionMapperFactory(module);
    }

    public static SessionMapper provideSessionMapper(SessionModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideSessionMapper());
    }

    @Override
    public SessionMapper get() {
        return provideSessionMapper(this.module);
    }
}
