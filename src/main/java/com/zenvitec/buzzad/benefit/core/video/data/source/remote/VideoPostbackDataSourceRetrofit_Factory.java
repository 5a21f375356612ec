package com.zenvitec.buzzad.benefit.core.video.data.source.remote;

import com.zenvitec.buzzad.benefit.core.network.VideoEventServiceApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoPostbackDataSourceRetrofit_Factory implements Factory<VideoPostbackDataSourceRetrofit> {
    private final Provider<VideoEventServiceApi> apiProvider;

    public VideoPostbackDataSourceRetrofit_Factory(Provider<VideoEventServiceApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static VideoPostbackDataSourceRetrofit_Factory create(Provider<VideoEventServiceApi> apiProvider) {
        return new VideoPostbackDataSourceRetrofit_Factory(apiProvider);
    }

    public static VideoPostbackDataSourceRetrofit newInstance(VideoEventServiceApi api) {
        return new VideoPostbackDataSourceRetrofit(api);
    }

    @Override
    public VideoPostbackDataSourceRetrofit get() {
        return newInstance(apiProvider.get());
    }
}
