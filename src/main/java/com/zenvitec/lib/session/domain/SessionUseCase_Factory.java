package com.zenvitec.lib.session.domain;

import com.zenvitec.lib.session.data.repository.SessionRepositoryImpl;
import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class SessionUseCase_Factory implements Factory<SessionUseCase> {
    private final Provider<SessionRepositoryImpl> repositoryProvider;

    private final Provider<Scheduler> mainSchedulerProvider;

    public SessionUseCase_Factory(Provider<SessionRepositoryImpl> repositoryProvider, Provider<Scheduler> mainSchedulerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
    }

    public static SessionUseCase_Factory create(Provider<SessionRepositoryImpl> repositoryProvider, Provider<Scheduler> mainSchedulerProvider) {
        return new SessionUseCase_Factory(repositoryProvider, mainSchedulerProvider);
    }

    public static SessionUseCase newInstance(SessionRepositoryImpl repository, Scheduler mainScheduler) {
        return new SessionUseCase(repository, mainScheduler);
    }

    @Override
    public SessionUseCase get() {
        return newInstance(this.repositoryProvider.get(), this.mainSchedulerProvider.get());
    }
}
