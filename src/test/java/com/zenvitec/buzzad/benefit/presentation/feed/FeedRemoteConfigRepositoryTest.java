package com.zenvitec.buzzad.benefit.presentation.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigDefaultDataSource;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigWritableDataSource;
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.data.mapper.FeedRemoteConfigMapper;
import com.zenvitec.buzzad.benefit.presentation.feed.data.repository.FeedRemoteConfigRepositoryImpl;
import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedRemoteConfigUseCase;
import java.util.HashMap;
import java.util.Map;
import io.reactivex.Completable;
import io.reactivex.Single;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedRemoteConfigRepositoryTest {

    static class MemoryCache implements FeedRemoteConfigWritableDataSource {
        final Map<String, FeedRemoteConfigRecord> saved = new HashMap<>();
        @Override public Completable save(String unitId, FeedRemoteConfigRecord record) {
            if (record.isOutdated()) return Completable.error(new Throwable("outdated"));
            saved.put(unitId, record);
            return Completable.complete();
        }
        @Override public Single<FeedRemoteConfigRecord> load(String unitId) {
            FeedRemoteConfigRecord r = saved.get(unitId);
            return r == null ? Single.error(new Throwable("none")) : Single.just(r);
        }
    }

    @Test
    public void failedFetchFallsBackToTheBuiltInTabsAndFiltersAndIsNotRetriedAtOnce() {
        MemoryCache cache = new MemoryCache();
        int[] fetches = {0};
        FeedRemoteConfigRepositoryImpl repo = new FeedRemoteConfigRepositoryImpl("unit-1", cache,
                () -> { fetches[0]++; return Single.error(new Throwable("offline")); },
                new FeedRemoteConfigDefaultDataSource(), new FeedRemoteConfigMapper());

        com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig config =
                new FeedRemoteConfigUseCase(repo).load().blockingGet();

        assertEquals(java.util.Arrays.asList("광고 적립", "쇼핑 적립"), config.getTabNames());
        assertTrue(config.isTabUiEnabled());
        assertEquals(5, config.getFilterNames(0).size());
        assertEquals(12, config.getFilterNames(1).size());
        assertTrue(config.getRequestData(0, null).getShouldLoadArticle());
        assertArrayEquals(new String[] {"-cps"}, config.getRequestData(0, null).getRevenueTypes());
        assertArrayEquals(new String[] {"식품"}, config.getRequestData(1, "식품").getCpsCategories());
        assertNull(config.getRequestData(1, "전체").getCpsCategories());
        // the failure is cached with no config for a while, so the next load goes straight to the default
        assertNull(cache.saved.get("unit-1").getConfig());
        repo.load().blockingGet();
        assertEquals(1, fetches[0]);
    }

    @Test
    public void fetchedConfigIsCachedAndMapped() {
        MemoryCache cache = new MemoryCache();
        FeedRemoteConfig dto = new FeedRemoteConfig(null, null, null, null, false, null, null);
        FeedRemoteConfigRepositoryImpl repo = new FeedRemoteConfigRepositoryImpl("unit-2", cache,
                () -> Single.just(new FeedRemoteConfigRecord("unit-2", dto, System.currentTimeMillis() + 60_000L)),
                new FeedRemoteConfigDefaultDataSource(), new FeedRemoteConfigMapper());

        assertEquals(false, repo.load().blockingGet().isAutoLoadingEnabled());
        assertEquals(dto, cache.saved.get("unit-2").getConfig());
    }
}
