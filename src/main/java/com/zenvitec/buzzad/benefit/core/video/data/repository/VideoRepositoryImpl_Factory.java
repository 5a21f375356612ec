package com.zenvitec.buzzad.benefit.core.video.data.repository;

import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoDataSourceRetrofit;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoRepositoryImpl_Factory implements Factory<VideoRepositoryImpl> {
    private final Provider<VideoDataSourceRetrofit> dataSourceProvider;

    public VideoRepositoryImpl_Factory(Provider<VideoDataSourceRetrofit> dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    public static VideoRepositoryImpl_Factory create(Provider<VideoDataSourceRetrofit> dataSourceProvider) {
        return new VideoRepositoryImpl_Factory(dataSourceProvider);
    }

    public static VideoRepositoryImpl newInstance(VideoDataSourceRetrofit dataSource) {
        return new VideoRepositoryImpl(dataSource);
    }

    @Override
    public VideoRepositoryImpl get() {
        return newInstance(dataSourceProvider.get());
    }
}
