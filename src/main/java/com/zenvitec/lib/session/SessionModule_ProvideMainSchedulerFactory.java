package com.zenvitec.lib.session;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class SessionModule_ProvideMainSchedulerFactory implements Factory<Scheduler> {
    private final SessionModule module;

    public SessionModule_ProvideMainSchedulerFactory(SessionModule module) {
        this.module = module;
    }

    public static SessionModule_ProvideMainSchedulerFactory create(SessionModule module) {
        return new SessionModule_ProvideMainSchedulerFactory(module);
    }

    public static Scheduler provideMainScheduler(SessionModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideMainScheduler());
    }

    @Override
    public Scheduler get() {
        return provideMainScheduler(this.module);
    }
}
