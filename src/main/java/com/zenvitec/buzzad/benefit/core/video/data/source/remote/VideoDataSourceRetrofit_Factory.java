package com.zenvitec.buzzad.benefit.core.video.data.source.remote;

import com.zenvitec.buzzad.benefit.core.network.VideoEventServiceApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoDataSourceRetrofit_Factory implements Factory<VideoDataSourceRetrofit> {
    private final Provider<VideoEventServiceApi> apiProvider;

    public VideoDataSourceRetrofit_Factory(Provider<VideoEventServiceApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static VideoDataSourceRetrofit_Factory create(Provider<VideoEventServiceApi> apiProvider) {
        return new VideoDataSourceRetrofit_Factory(apiProvider);
    }

    public static VideoDataSourceRetrofit newInstance(VideoEventServiceApi api) {
        return new VideoDataSourceRetrofit(api);
    }

    @Override
    public VideoDataSourceRetrofit get() {
        return newInstance(apiProvider.get());
    }
}
