package com.zenvitec.buzzad.benefit.core.ad.data.source.remote;

import com.zenvitec.buzzad.benefit.core.ad.PostRewardParamBuilder;
import com.zenvitec.buzzad.benefit.core.network.CampaignEventServiceApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RewardDataSourceRetrofit_Factory implements Factory<RewardDataSourceRetrofit> {
    private final Provider<CampaignEventServiceApi> apiProvider;

    private final Provider<PostRewardParamBuilder> postRewardParamBuilderProvider;

    private final Provider<String> appIdProvider;

    public RewardDataSourceRetrofit_Factory(Provider<CampaignEventServiceApi> apiProvider, Provider<PostRewardParamBuilder> postRewardParamBuilderProvider, Provider<String> appIdProvider) {
        this.apiProvider = apiProvider;
        this.postRewardParamBuilderProvider = postRewardParamBuilderProvider;
        this.appIdProvider = appIdProvider;
    }

    public static RewardDataSourceRetrofit_Factory create(Provider<CampaignEventServiceApi> apiProvider, Provider<PostRewardParamBuilder> postRewardParamBuilderProvider, Provider<String> appIdProvider) {
        return new RewardDataSourceRetrofit_Factory(apiProvider, postRewardParamBuilderProvider, appIdProvider);
    }

    public static RewardDataSourceRetrofit newInstance(CampaignEventServiceApi api, PostRewardParamBuilder postRewardParamBuilder, String appId) {
        return new RewardDataSourceRetrofit(api, postRewardParamBuilder, appId);
    }

    @Override
    public RewardDataSourceRetrofit get() {
        return newInstance(apiProvider.get(), postRewardParamBuilderProvider.get(), appIdProvider.get());
    }
}
