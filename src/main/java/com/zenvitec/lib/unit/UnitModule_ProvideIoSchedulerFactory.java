package com.zenvitec.lib.unit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class UnitModule_ProvideIoSchedulerFactory implements Factory<Scheduler> {
    private final UnitModule module;

    public UnitModule_ProvideIoSchedulerFactory(UnitModule module) {
        this.module = module;
    }

    public static UnitModule_ProvideIoSchedulerFactory create(UnitModule module) {
        return new UnitModule_ProvideIoSchedulerFactory(module);
    }

    public static Scheduler provideIoScheduler(UnitModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideIoScheduler());
    }

    @Override
    public Scheduler get() {
        return provideIoScheduler(this.module);
    }
}
