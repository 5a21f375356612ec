package com.zenvitec.buzzad.benefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.network.SingleCallAdapterFactory;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.potto.PottoConfig;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed;
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedThemeManager;
import com.zenvitec.buzzad.benefit.presentation.nativead.BuzzAdNative;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdsRequest;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import benefitad.BenefitAdServer;
import benefitconfig.BenefitConfigServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuzzAdBenefitTest {
    static final String APP = "100000043";
    /** The pop unit of the kit's config, its feed unit and the unit of its potto's ad. */
    public static final String POP_UNIT = "pop-unit", POP_FEED_UNIT = "pop-feed-unit", POTTO_AD_UNIT = "potto-ad-unit";

    @BeforeClass
    public static void startServer() throws Exception {
        BenefitAdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BenefitAdServer.stop();
    }

    /** The kit's config in the tests (the kit keeps the first): the default feed unit, and a pop unit with its potto. */
    public static BuzzAdBenefitConfig config(Application app) {
        return new BuzzAdBenefitConfig.Builder(app)
                .setDefaultFeedConfig(new FeedConfig.Builder("feed-unit").profileBannerEnabled(false).build())
                .add(new PopConfig.Builder(new FeedConfig.Builder(POP_FEED_UNIT).profileBannerEnabled(false).build()).unitId(POP_UNIT)
                        .pottoConfig(new PottoConfig.Builder(POTTO_AD_UNIT).build()).build()).build();
    }

    public static void init(String userId, UserProfile.Gender gender) {
        Application app = RuntimeEnvironment.getApplication();
        BuzzAdBenefit running = BuzzAdBenefit.getInstanceOrNull();
        // the kit is static: when an earlier test class's app started it with that app's config, start it anew, as a new process does
        if (running != null && running.getConfig().getUnitConfig(PopConfig.class) == null) stopKit();
        // as the app's Application and screens do
        BuzzAdBenefit.init(app, config(app));
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder(BuzzAdBenefit.getUserProfile())
                .userId(userId).birthYear(1990).gender(gender).build());
    }

    /** Lets the next BuzzAdBenefit.init start the kit anew, as in a new process (the kit is static). */
    static void stopKit() {
        try {
            java.lang.reflect.Field instance = BuzzAdBenefit.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        BuzzAdBenefitBase.instance = null;
    }

    /**
     * Waits for the kit to hold this user's own session from the ad server and the profile with an ad id (the kit is
     * static: an earlier test's session and profile stay till then).
     */
    public static void awaitSession(String userId) throws InterruptedException {
        await(() -> BenefitAdServer.isSessionOf(BuzzAdBenefitBase.getInstance().getCore().getAuthManager().getAuthToken(), APP, userId)
                && BuzzAdBenefit.getUserProfile().getAdId() != null ? true : null);
    }

    /** A Retrofit on the ad server stand-in, built as the kit builds its own (Gson, Single call adapter). */
    public static Retrofit adServer() {
        return new Retrofit.Builder().baseUrl(BenefitAdServer.BASE)
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(new SingleCallAdapterFactory()).build();
    }

    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return value.get();
    }

    static List<NativeAd> loadNative(int count, AtomicReference<AdError> error) throws InterruptedException {
        AtomicReference<List<NativeAd>> ads = new AtomicReference<>();
        new BuzzAdNative("native-unit").loadAds(new NativeAdsRequest.Builder().adCount(count).build(),
                new BuzzAdNative.AdsLoadListener() {
                    @Override public void onAdsLoaded(List<NativeAd> list) { ads.set(list); }
                    @Override public void onLoadFailed(AdError e) { error.set(e); }
                });
        await(() -> ads.get() != null ? ads.get() : error.get() != null ? new ArrayList<NativeAd>() : null);
        return ads.get();
    }

    @Test
    public void nativeAdsLoadForTheUserAndAClickPaysOnce() throws Exception {
        init("user-native", UserProfile.Gender.MALE);
        List<NativeAd> ads = loadNative(10, new AtomicReference<>());
        List<Long> ids = new ArrayList<>();
        for (NativeAd ad : ads) ids.add(ad.getId());
        assertEquals(List.of(1001L, 1002L, 1004L), ids); // the ad for women is left out

        NativeAd coffee = ads.get(0);
        List<RewardResult> results = new ArrayList<>();
        coffee.addNativeAdEventListener(new NativeAdEventListener() {
            @Override public void onImpressed(NativeAd nativeAd) {}
            @Override public void onClicked(NativeAd nativeAd) {}
            @Override public void onRewardRequested(NativeAd nativeAd) {}
            @Override public void onRewarded(NativeAd nativeAd, RewardResult r) { results.add(r); }
            @Override public void onParticipated(NativeAd nativeAd) {}
        });
        coffee.onImpression();
        coffee.onImpression();
        coffee.onClick();
        await(() -> results.isEmpty() ? null : results);
        assertEquals(List.of(RewardResult.SUCCESS), results);
        assertEquals(0, coffee.getAvailableReward());
        coffee.onClick(); // already participated: reported, not paid again
        Thread.sleep(300);
        assertEquals(10, BenefitAdServer.points(APP, "user-native"));
        assertEquals(1, BenefitAdServer.impressions(APP, "user-native", 1001L));
        assertEquals(1, results.size());
    }

    @Test
    public void noAdsIsAnEmptyResponseError() throws Exception {
        init("user-empty", UserProfile.Gender.FEMALE);
        AtomicReference<AdError> error = new AtomicReference<>();
        loadNative(0, error);
        assertEquals(AdError.AdErrorType.EMPTY_RESPONSE, error.get().getAdErrorType());
    }

    @Test
    public void feedLoadsItsRewardsAndOpensTheFeedScreen() throws Exception {
        init("user-feed", UserProfile.Gender.FEMALE);
        BuzzAdFeedTheme theme = BuzzAdFeedTheme.getDefault().rewardIcon(android.R.drawable.star_on);
        // as the mission screen does
        FeedConfig config = new FeedConfig.Builder("feed-unit").profileBannerEnabled(false).build();
        BuzzAdFeed feed = new BuzzAdFeed.Builder().feedConfig(config).theme(theme).build();
        assertEquals(theme, FeedThemeManager.get("feed-unit"));
        AtomicReference<Boolean> done = new AtomicReference<>();
        feed.load(new BuzzAdFeed.FeedLoadListener() {
            @Override public void onSuccess() { done.set(true); }
            @Override public void onError(AdError adError) { done.set(false); }
        });
        assertTrue(await(done::get));
        assertEquals(15, feed.getAvailableRewards()); // 10 + 5 (women's ad) + 0

        feed.show(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(started.getComponent().getClassName().endsWith("FeedFullscreenActivity"));
        assertEquals("feed-unit", ((FeedConfig) started.getSerializableExtra(BuzzAdFeed.EXTRA_FEED_CONFIG)).getUnitId());
    }

    @Test
    public void theKitsFeedImpressionsReachItsServerInABatch() throws Exception {
        BenefitConfigServer.start();
        try {
            stopKit(); // a new process: its store of events is this test's
            BuzzAdBenefit.init(RuntimeEnvironment.getApplication(), config(RuntimeEnvironment.getApplication()));
            // the kit sends what it stored at its period (10 minutes at least), or as soon as 500 events are in
            for (int i = 0; i < 500; i++) new FeedEventTracker("feed-unit").sendFeedShowEvent("feed-unit");

            List<JSONObject> received = await(() -> BenefitConfigServer.events(APP).isEmpty() ? null : BenefitConfigServer.events(APP));
            assertEquals(500, received.size());
            assertEquals("feed", received.get(0).getString("type"));
            assertEquals("show", received.get(0).getString("name"));
            assertEquals("feed-unit", received.get(0).getJSONObject("attributes").getString("unit_id"));
        } finally {
            BenefitConfigServer.stop();
        }
    }
}
