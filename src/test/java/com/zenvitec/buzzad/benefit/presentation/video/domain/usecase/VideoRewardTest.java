package com.zenvitec.buzzad.benefit.presentation.video.domain.usecase;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.EventUrlRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.EventUrlDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError;
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardErrorFactory_Factory;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher;
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPlayTimeRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPostbackRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPlayTimeDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPostbackDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoClickError;
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoSdkCoviRewardInfo;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoPlayTimeUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.SendPostbackUseCase_Factory;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseModule_ProvideVideoEventHttpClientFactory;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;
import com.zenvitec.buzzad.benefit.presentation.video.domain.model.CachedVideoRewardInfoNotExistException;
import com.zenvitec.buzzad.benefit.presentation.video.domain.repository.VideoRewardInfoLocalRepository;

import dagger.internal.InstanceFactory;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import benefitad.BenefitAdServer;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoRewardTest {
    @BeforeClass
    public static void startServer() throws Exception {
        BenefitAdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BenefitAdServer.stop();
    }

    /** The video dispatcher as the base graph's providers build it, on a Retrofit for the ad server. */
    private static VideoEventDispatcher dispatcher() {
        Retrofit retrofit = BuzzAdBenefitTest.adServer();
        Provider retrofitProvider = InstanceFactory.create(retrofit);
        Provider client = BuzzAdBenefitBaseModule_ProvideVideoEventHttpClientFactory.create(retrofitProvider);
        return VideoEventDispatcher_Factory.create(
                FetchVideoUseCase_Factory.create(VideoRepositoryImpl_Factory.create(VideoDataSourceRetrofit_Factory.create(client))),
                FetchVideoPlayTimeUseCase_Factory.create(VideoPlayTimeRepositoryImpl_Factory.create(VideoPlayTimeDataSourceRetrofit_Factory.create(client))),
                SendPostbackUseCase_Factory.create(VideoPostbackRepositoryImpl_Factory.create(VideoPostbackDataSourceRetrofit_Factory.create(client))),
                RequestEventUrlUseCase_Factory.create(EventUrlRepositoryImpl_Factory.create(EventUrlDataSourceRetrofit_Factory.create(
                        BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory.create(retrofitProvider)))),
                RewardErrorFactory_Factory.create()).get();
    }

    /** The reward infos that the video component keeps per campaign. */
    private static final class MemoryRepository implements VideoRewardInfoLocalRepository<VideoSdkCoviRewardInfo> {
        final Map<Integer, VideoSdkCoviRewardInfo> saved = new HashMap<>();

        @Override
        public Completable save(int campaignId, VideoSdkCoviRewardInfo info) {
            return Completable.fromAction(() -> saved.put(campaignId, info));
        }

        @Override
        public Single<VideoSdkCoviRewardInfo> load(int campaignId) {
            return saved.containsKey(campaignId) ? Single.just(saved.get(campaignId)) : Single.error(new CachedVideoRewardInfoNotExistException());
        }
    }

    private static NativeAd nativeAd(long id) {
        return new NativeAd("video-unit", new Ad(id, null, null, null, null, null, null, "cpc", 10,
                java.util.Collections.emptyList(), null, "payload", null, null));
    }

    @Test
    public void aPlayedCoviVideosClickGivesItsRewardInfoAndItsPostbackIsPaidOnce() {
        VideoEventDispatcher dispatcher = dispatcher();
        UserProfile profile = new UserProfile.Builder().userId("video-user").userDeviceId(5).build();
        MemoryRepository cache = new MemoryRepository();
        RequestClickAndFetchVideoSdkRewardInfoUseCase click = new RequestClickAndFetchVideoSdkRewardInfoUseCase(
                RuntimeEnvironment.getApplication(), dispatcher, () -> profile, cache);
        RequestRewardPostbackUseCase postback = new RequestRewardPostbackUseCase(dispatcher);
        CreativeVideoSdkCovi creative = new CreativeVideoSdkCovi(
                BenefitAdServer.BASE + "video/click?ad_id=1001&app_id=video-app&user_id=video-user", "ENABLED", null, null);

        VideoSdkCoviRewardInfo info = click.execute(nativeAd(1001L), creative).blockingGet();
        // the info is kept: a second play uses it without a new click
        assertEquals(info, click.execute(nativeAd(1001L), creative).blockingGet());

        postback.requestRewardPostback(info.getPostbackUrl(), info.getSessionId()).blockingAwait();
        assertEquals(10, BenefitAdServer.points("video-app", "video-user"));

        // the session is spent, and a new click on the rewarded ad is refused
        RewardError spent = (RewardError) postback.requestRewardPostback(info.getPostbackUrl(), info.getSessionId()).test()
                .awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).errors().get(0);
        assertEquals(RewardResult.SERVER_ERROR, spent.getRewardResult());
        cache.saved.clear();
        VideoClickError refused = (VideoClickError) click.execute(nativeAd(1001L), creative).test()
                .awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).errors().get(0);
        assertEquals(VideoClickError.ErrorType.ALREADY_PARTICIPATED, refused.getErrorType());
        assertEquals(10, BenefitAdServer.points("video-app", "video-user"));
    }
}
