package com.zenvitec.buzzad.benefit.core.video.data.source.remote;

import com.zenvitec.buzzad.benefit.core.network.VideoEventServiceApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoPlayTimeDataSourceRetrofit_Factory implements Factory<VideoPlayTimeDataSourceRetrofit> {
    private final Provider<VideoEventServiceApi> apiProvider;

    public VideoPlayTimeDataSourceRetrofit_Factory(Provider<VideoEventServiceApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static VideoPlayTimeDataSourceRetrofit_Factory create(Provider<VideoEventServiceApi> apiProvider) {
        return new VideoPlayTimeDataSourceRetrofit_Factory(apiProvider);
    }

    public static VideoPlayTimeDataSourceRetrofit newInstance(VideoEventServiceApi api) {
        return new VideoPlayTimeDataSourceRetrofit(api);
    }

    @Override
    public VideoPlayTimeDataSourceRetrofit get() {
        return newInstance(apiProvider.get());
    }
}
