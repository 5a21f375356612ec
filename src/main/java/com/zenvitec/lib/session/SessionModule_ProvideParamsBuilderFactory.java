package com.zenvitec.lib.session;

import com.zenvitec.lib.session.data.mapper.ParamsBuilder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionModule_ProvideParamsBuilderFactory implements Factory<ParamsBuilder> {
    private final SessionModule module;

    public SessionModule_ProvideParamsBuilderFactory(SessionModule module) {
        this.module = module;
    }

    public static SessionModule_ProvideParamsBuilderFactory create(SessionModule module) {
        return new SessionModule_ProvideParamsBuilderFactory(module);
    }

    public static ParamsBuilder provideParamsBuilder(SessionModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideParamsBuilder());
    }

    @Override
    public ParamsBuilder get() {
        return provideParamsBuilder(this.module);
    }
}
