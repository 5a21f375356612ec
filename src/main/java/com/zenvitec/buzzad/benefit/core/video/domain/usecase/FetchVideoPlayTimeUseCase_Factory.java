package com.zenvitec.buzzad.benefit.core.video.domain.usecase;

import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPlayTimeRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FetchVideoPlayTimeUseCase_Factory implements Factory<FetchVideoPlayTimeUseCase> {
    private final Provider<VideoPlayTimeRepositoryImpl> repositoryProvider;

    public FetchVideoPlayTimeUseCase_Factory(Provider<VideoPlayTimeRepositoryImpl> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static FetchVideoPlayTimeUseCase_Factory create(Provider<VideoPlayTimeRepositoryImpl> repositoryProvider) {
        return new FetchVideoPlayTimeUseCase_Factory(repositoryProvider);
    }

    public static FetchVideoPlayTimeUseCase newInstance(VideoPlayTimeRepositoryImpl repository) {
        return new FetchVideoPlayTimeUseCase(repository);
    }

    @Override
    public FetchVideoPlayTimeUseCase get() {
        return newInstance(repositoryProvider.get());
    }
}
