package com.kakao.adfit.nativead;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import java.time.Duration;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdCacheTest {
    final Application app = RuntimeEnvironment.getApplication();

    NativeAd ad() throws Exception {
        NativeAdResponse response = NativeAdRequest.ResponseParser.invoke(new JSONObject("{\"titleValue\":\"t\"}"));
        return NativeAd.Factory.create(app, "unit-1", "resp-1", 0, response, null, false);
    }

    @Test
    public void keepsAUnitsAdsUntilTheyExpireAreTrackedOrTheirOwnResponseIsEvicted() throws Exception {
        NativeAdCache cache = NativeAdCache.INSTANCE;
        cache.store("unit-1", "resp-1", List.of(ad()), 60_000);
        assertNotNull(cache.find("unit-1"));
        // a stale response id leaves the newer entry
        cache.evict("unit-1", "resp-0");
        assertNotNull(cache.find("unit-1"));
        cache.evict("unit-1", "resp-1");
        assertNull(cache.find("unit-1"));

        NativeAd shown = ad();
        cache.store("unit-1", "resp-2", List.of(shown), 60_000);
        shown.getTrackingState().getImpressionEvent().setTracked(true);
        assertNull(cache.find("unit-1"));

        cache.store("unit-2", "resp-3", List.of(ad()), 60_000);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
        assertNotNull(cache.find("unit-2"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertNull(cache.find("unit-2"));
    }
}
