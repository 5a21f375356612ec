package com.zenvitec.buzzad.benefit.core.ad;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.EventUrlRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.EventUrlDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.RewardDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestConversionCheckUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardCheckStatusUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardEventUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardErrorFactory_Factory;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import benefitad.BenefitAdServer;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CampaignEventDispatcherTest {
    @BeforeClass
    public static void startServer() throws Exception {
        BenefitAdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BenefitAdServer.stop();
    }

    /** The dispatcher as the base graph's providers build it, on a Retrofit for the ad server. */
    static CampaignEventDispatcher dispatcher(String appId) {
        Retrofit retrofit = BuzzAdBenefitTest.adServer();
        Provider client = BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory.create(InstanceFactory.create(retrofit));
        Provider requestEventUrl = RequestEventUrlUseCase_Factory.create(EventUrlRepositoryImpl_Factory.create(EventUrlDataSourceRetrofit_Factory.create(client)));
        Provider<RewardRepositoryImpl> rewards = RewardRepositoryImpl_Factory.create(
                RewardDataSourceRetrofit_Factory.create(client, PostRewardParamBuilder_Factory.create(), InstanceFactory.create(appId)));
        return CampaignEventDispatcher_Factory.create(requestEventUrl, RequestRewardUseCase_Factory.create(rewards),
                RequestRewardEventUseCase_Factory.create(rewards), RequestConversionCheckUseCase_Factory.create(rewards),
                RequestRewardCheckStatusUseCase_Factory.create(rewards), RewardErrorFactory_Factory.create()).get();
    }

    static Ad ad(String appId, long id, String userId) {
        String ids = "ad_id=" + id + "&app_id=" + appId + "&unit_id=unit&user_id=" + userId;
        return new Ad(id, null, null, null, null, null, null, "cpc", 10, java.util.Collections.singletonList(BenefitAdServer.BASE + "imp?" + ids),
                BenefitAdServer.BASE + "click?" + ids, "payload-" + id, null, null);
    }

    @Test
    public void theImpressionIsCountedAndTheClickOfARewardedAdIsPaidOnce() {
        CampaignEventDispatcher dispatcher = dispatcher("dispatch-app");
        Ad ad = ad("dispatch-app", 1001L, "dispatch-user");

        dispatcher.impression(ad).blockingAwait();
        assertEquals(1, BenefitAdServer.impressions("dispatch-app", "dispatch-user", 1001L));

        assertEquals(RewardResult.SUCCESS, dispatcher.click(ad).blockingGet());
        assertEquals(RewardResult.ALREADY_PARTICIPATED, dispatcher.click(ad).blockingGet());
        assertEquals(10, BenefitAdServer.points("dispatch-app", "dispatch-user"));
    }
}
