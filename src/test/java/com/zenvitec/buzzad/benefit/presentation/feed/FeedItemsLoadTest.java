package com.zenvitec.buzzad.benefit.presentation.feed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem;

import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import benefitad.BenefitAdServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedItemsLoadTest {
    @BeforeClass
    public static void startServer() throws Exception {
        BenefitAdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BenefitAdServer.stop();
    }

    private static FeedItemLoaderManager manager() {
        Application app = RuntimeEnvironment.getApplication();
        return FeedItemLoaderManager.Companion.getInstance(new UnitManager(app, BuzzAdBenefit.getInstance().getConfig().getAppId()));
    }

    private static TestObserver<List<FeedListItem>> fetch(FeedListItemLoader loader, String[] revenueTypes, boolean articles)
            throws InterruptedException {
        TestObserver<List<FeedListItem>> observer = loader.fetch(true, revenueTypes, null, null, articles).test();
        BuzzAdBenefitTest.await(() -> observer.valueCount() + observer.errorCount() > 0 ? true : null);
        return observer;
    }

    private static List<Object> ids(List<FeedListItem> items) {
        List<Object> ids = new ArrayList<>();
        for (FeedListItem item : items) {
            if (item instanceof FeedListItem.NativeAdHolder) ids.add(((FeedListItem.NativeAdHolder) item).getAd().getId());
            if (item instanceof FeedListItem.ArticleHolder) ids.add("article " + ((FeedListItem.ArticleHolder) item).getArticle().getId());
        }
        return ids;
    }

    @Test
    public void theFeedLoadsTheUsersAdsOfItsRevenueTypesAndItsArticlesKeepsThemAndSumsTheirRewards() throws Exception {
        BuzzAdBenefitTest.init("user-feed", UserProfile.Gender.MALE);
        FeedConfig config = new FeedConfig.Builder("feed-items-unit").articleCategories(new String[] {"food"}).build();
        FeedListItemLoader loader = manager().getFeedListItemLoader(config);

        // for him: 1001 and 1002 pay per click (1003 is for women, 1004 is cpm), then the food article
        assertEquals(Arrays.asList(1001L, 1002L, "article 2002"), ids(fetch(loader, new String[] {"cpc"}, true).values().get(0)));

        // the cache keeps what was loaded; read without articles it holds the two ads, worth 10 + 5 points
        assertEquals(Arrays.asList(1001L, 1002L), ids(loader.loadCache(false, null, null, null, false)));
        assertEquals(15, manager().getTotalRewardUseCase(config).invoke());
    }

    @Test
    public void aLoadWithNoAdOfItsRevenueTypesFailsAsEmptyAndKeepsTheCache() throws Exception {
        BuzzAdBenefitTest.init("user-feed", UserProfile.Gender.MALE);
        FeedListItemLoader loader = manager().getFeedListItemLoader(new FeedConfig.Builder("feed-empty-unit").build());

        TestObserver<List<FeedListItem>> observer = fetch(loader, new String[] {"cps"}, false);
        observer.assertError(e -> ((AdError) e).getAdErrorType() == AdError.AdErrorType.EMPTY_RESPONSE);
        assertEquals(0, loader.loadCache().size());
    }
}
