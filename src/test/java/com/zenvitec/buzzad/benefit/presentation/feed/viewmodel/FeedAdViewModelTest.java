package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService;
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedBannerProviderLoader;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigCacheDataSource;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigDefaultDataSource;
import com.zenvitec.buzzad.benefit.presentation.feed.data.mapper.FeedRemoteConfigMapper;
import com.zenvitec.buzzad.benefit.presentation.feed.data.repository.FeedRemoteConfigRepositoryImpl;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedRemoteConfigUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem;

import io.reactivex.Single;

import java.util.ArrayList;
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
public class FeedAdViewModelTest {
    @BeforeClass
    public static void startServer() throws Exception {
        BenefitAdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BenefitAdServer.stop();
    }

    /** A tab's view model as the feed builds it, with the config service offline: its built-in tabs apply. */
    private static FeedAdViewModel tab(String unitId) {
        Application app = RuntimeEnvironment.getApplication();
        BuzzAdBenefitTest.init("user-tab", UserProfile.Gender.FEMALE);
        String appId = BuzzAdBenefit.getInstance().getConfig().getAppId();
        FeedConfig config = new FeedConfig.Builder(unitId).build();
        FeedItemLoaderManager manager = FeedItemLoaderManager.Companion.getInstance(new UnitManager(app, appId));
        FeedRemoteConfigRepositoryImpl repository = new FeedRemoteConfigRepositoryImpl(unitId,
                new FeedRemoteConfigCacheDataSource(new PreferenceStore(app, appId)),
                () -> Single.error(new Throwable("offline")),
                new FeedRemoteConfigDefaultDataSource(), new FeedRemoteConfigMapper());
        return new FeedAdViewModel(app, new FeedBannerProviderLoader(), manager.getFeedListItemLoader(config),
                manager.getTotalRewardUseCase(config),
                new FeedRemoteConfigService(app, unitId, new FeedRemoteConfigUseCase(repository)),
                new FeedEventTracker(unitId), new BenefitSettings());
    }

    private static List<String> rows(List<FeedListItem> items) {
        List<String> rows = new ArrayList<>();
        for (FeedListItem item : items) {
            if (item instanceof FeedListItem.NativeAdHolder) rows.add("ad " + ((FeedListItem.NativeAdHolder) item).getAd().getId());
            else if (item instanceof FeedListItem.ArticleHolder) rows.add("article " + ((FeedListItem.ArticleHolder) item).getArticle().getId());
            else rows.add(item.getClass().getSimpleName());
        }
        return rows;
    }

    @Test
    public void theFirstTabLoadsItsAdsAndArticlesUnderItsFilterRow() throws Exception {
        FeedAdViewModel viewModel = tab("feed-tab-unit");
        viewModel.setFeedAllocatable(true);
        viewModel.setTabIndex(0);
        viewModel.onResume();
        List<FeedListItem> items = BuzzAdBenefitTest.await(() -> {
            List<FeedListItem> value = viewModel.getFeedListItems().getValue();
            return value != null && value.size() > 2 ? value : null;
        });

        // the built-in first tab leaves out cps ads and loads articles: for her 1001, 1003 and 1004, then three articles
        assertEquals(List.of("Filter", "ad 1001", "ad 1003", "ad 1004", "article 2001", "article 2002", "article 2003",
                "PrivacyPolicy"), rows(items));
        assertEquals(5, viewModel.getFilterNames().getValue().size());
        assertEquals(Boolean.FALSE, viewModel.getLoading().getValue());
    }

    @Test
    public void aFeedThatMayNotShowAdsShowsThePrivacyErrorAndNoFilterRow() throws Exception {
        FeedAdViewModel viewModel = tab("feed-privacy-unit");
        viewModel.setFeedAllocatable(false);
        viewModel.setTabIndex(0);
        viewModel.onResume();
        BuzzAdBenefitTest.await(() -> viewModel.getFeedListItems().getValue());

        assertEquals(AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED, viewModel.getError().getValue().getAdErrorType());
        assertEquals(List.of("ErrorView", "PrivacyPolicy"), rows(viewModel.getFeedListItems().getValue()));
        assertTrue(viewModel.isFilterVisible().getValue());
    }
}
