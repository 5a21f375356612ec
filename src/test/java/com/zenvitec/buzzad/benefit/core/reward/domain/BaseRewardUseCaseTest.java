package com.zenvitec.buzzad.benefit.core.reward.domain;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.models.BaseReward;
import com.zenvitec.buzzad.benefit.core.reward.data.repository.BaseRewardRepositoryImpl;
import com.zenvitec.buzzad.benefit.core.reward.data.source.remote.BaseRewardDataSourceRetrofit;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory;

import io.reactivex.observers.TestObserver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import benefitad.BenefitAdServer;
import retrofit2.HttpException;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRewardUseCaseTest {
    @BeforeClass
    public static void startServer() throws Exception {
        BenefitAdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BenefitAdServer.stop();
    }

    @Test
    public void theFeedsBaseRewardIsPaidOnceADay() {
        Retrofit retrofit = BuzzAdBenefitTest.adServer();
        // as the base graph's fetchBaseRewardUseCase() builds it
        BaseRewardUseCase useCase = new BaseRewardUseCase("base-app", new BaseRewardRepositoryImpl(new BaseRewardDataSourceRetrofit(
                BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory.provideBaseRewardHttpClient(retrofit))));

        BaseReward reward = useCase.fetchFeedBaseReward("base-user", "ad-id", 7, "feed-unit").blockingGet();
        assertEquals(3, reward.getAmount());
        useCase.requestBaseReward("base-user", "ad-id", 7, "feed-unit", reward).blockingAwait();
        assertEquals(3, BenefitAdServer.points("base-app", "base-user"));

        assertEquals(0, useCase.fetchFeedBaseReward("base-user", "ad-id", 7, "feed-unit").blockingGet().getAmount());
        TestObserver<Void> again = useCase.requestBaseReward("base-user", "ad-id", 7, "feed-unit", reward).test();
        again.awaitTerminalEvent();
        assertEquals(409, ((HttpException) again.errors().get(0)).code());
        assertEquals(3, BenefitAdServer.points("base-app", "base-user"));
    }
}
