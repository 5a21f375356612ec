package com.zenvitec.buzzad.benefit.core.video.domain.usecase;

import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FetchVideoUseCase_Factory implements Factory<FetchVideoUseCase> {
    private final Provider<VideoRepositoryImpl> repositoryProvider;

    public FetchVideoUseCase_Factory(Provider<VideoRepositoryImpl> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static FetchVideoUseCase_Factory create(Provider<VideoRepositoryImpl> repositoryProvider) {
        return new FetchVideoUseCase_Factory(repositoryProvider);
    }

    public static FetchVideoUseCase newInstance(VideoRepositoryImpl repository) {
        return new FetchVideoUseCase(repository);
    }

    @Override
    public FetchVideoUseCase get() {
        return newInstance(repositoryProvider.get());
    }
}
