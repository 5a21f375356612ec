package com.zenvitec.lib.session;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class SessionModule_ProvideIoSchedulerFactory implements Factory<Scheduler> {
    private final SessionModule module;

    public SessionModule_ProvideIoSchedulerFactory(SessionModule module) {
        this.module = module;
    }

    public static SessionModule_ProvideIoSchedulerFactory create(SessionModule module) {
        return new SessionModule_ProvideIoSchedulerFactory(module);
    }

    public static Scheduler provideIoScheduler(SessionModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideIoScheduler());
    }

    @Override
    public Scheduler get() {
        return provideIoScheduler(this.module);
    }
}
