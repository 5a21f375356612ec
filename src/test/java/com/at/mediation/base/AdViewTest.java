package com.at.mediation.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cache.CacheEntry;
import co.draviria.kr.util.Applications;
import com.at.mediation.adapter.AdfitNativeEVTAdapter;
import com.at.mediation.adapter.AdmobNativeAdapter;
import com.at.mediation.adapter.AdpieNativeAdapter;
import com.at.mediation.adapter.ExelbidNativeAdapter;
import cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdViewTest {
    static final List<String> calls = new ArrayList<>();

    /** A network that has no ad. */
    public static class Empty implements CustomEventBanner {
        @Override public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize adSize,
                                              MediationAdRequest request, Bundle extras) {
            calls.add("request empty " + serverParameter);
            listener.onAdFailedToLoad(new AdError(101, "No Fill", "test"));
        }
        @Override public void onDestroy() { calls.add("destroy empty"); }
        @Override public void onPause() { }
        @Override public void onResume() { }
    }

    /** A network that serves a view, with the block settings of its config entry. */
    public static class Serving extends AdParser implements CustomEventBanner {
        static View view;
        @Override public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize adSize,
                                              MediationAdRequest request, Bundle extras) {
            calls.add("request serving " + extras.getBoolean("isPauseFlag"));
            try { parser(new JSONObject(serverParameter)); } catch (Exception e) { throw new RuntimeException(e); }
            view = new View(context);
            listener.onAdLoaded(view, "serving", bclk, btime, icnt, ccnt);
            listener.onAdOpened("serving");
            listener.onAdClicked("serving", bclk, btime, icnt, ccnt);
            listener.onAdClosed();
        }
        @Override public void onDestroy() { calls.add("destroy serving"); }
        @Override public void onPause() { calls.add("pause serving"); }
        @Override public void onResume() { }
    }

    private static void config(String atmtv, JSONArray atdatas) throws Exception {
        JSONObject unit = new JSONObject().put("enable", "Y").put("atdatas", atdatas.toString());
        JSONObject rst = new JSONObject().put("atmtv", atmtv).put("atdata", new JSONObject().put("at-banner", unit.toString()).toString());
        CacheManager.initialize(RuntimeEnvironment.getApplication());
        CacheManager.getInstance().create("mediationCache", 4096);
        CacheManager.getInstance().get("mediationCache").put("mediationCache",
                CacheEntry.create(new JSONObject().put("v", "1").put("rst", rst.toString()).toString()));
    }

    private static JSONObject entry(Class<?> c, String data, int prty) throws Exception {
        return new JSONObject().put("class", c.getName()).put("data", data).put("prty", prty);
    }

    private static AdView load(List<String> events) {
        AdView adView = new AdView(RuntimeEnvironment.getApplication());
        adView.setAdUnitId("at-banner");
        adView.setAdSize(AdSize.BANNER);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPauseFlag", true);
        adView.setBundle(bundle);
        adView.setAdListener(new AdListener() {
            @Override public void onAdLoaded(String a, String b, String c, String d, String e) { events.add("loaded " + a + " " + b + " " + c + " " + d + " " + e); }
            @Override public void onAdFailedToLoad(LoadAdError error) { events.add("failed " + error.getMessage()); }
            @Override public void onAdOpened() { events.add("opened"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onAdClicked(String a, String b, String c, String d, String e) { events.add("clicked " + a + " " + b); }
        });
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    @Test
    public void aBannerFallsToTheNextNetworkAndReportsItsLoadAndClick() throws Exception {
        calls.clear();
        config("1.0", new JSONArray().put(entry(Empty.class, "{\"an\":\"first\"}", 0)).put(entry(String.class, "{}", 0))
                .put(entry(Serving.class, "{\"bclk\":\"Y\",\"btime\":\"3000\",\"icnt\":\"1\",\"ccnt\":\"2\"}", 0)));
        List<String> events = new ArrayList<>();

        AdView adView = load(events);

        assertEquals(List.of("request empty {\"an\":\"first\"}", "destroy empty", "request serving true"), calls);
        assertEquals(List.of("loaded serving Y 3000 1 2", "opened", "clicked serving Y", "closed"), events);
        assertSame(Serving.view, adView.getChildAt(0));
        adView.pause();
        adView.destroy();
        assertEquals(List.of("pause serving", "destroy serving"), calls.subList(3, 5));
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void theHighestPriorityGoesFirstUnder11AndAnEmptyListFailsToTheApp() throws Exception {
        calls.clear();
        config("1.1", new JSONArray().put(entry(Serving.class, "{}", 1)).put(entry(Empty.class, "{}", 5)));
        List<String> events = new ArrayList<>();
        load(events);
        assertEquals("request empty {}", calls.get(0));
        assertEquals("loaded serving    ", events.get(0));

        calls.clear();
        config("1.1", new JSONArray().put(entry(Empty.class, "{}", 0)));
        events.clear();
        load(events);
        assertEquals(List.of("failed No Fill"), events);
    }

    @Test
    @Config(application = Applications.class)
    public void aNativeUnitTriesEachNativeNetworkInTurnAndReportsNoFillWhenNoneServes() throws Exception {
        config("1.0", new JSONArray().put(entry(AdpieNativeAdapter.class, "{\"slot\":\"n1\",\"an\":\"p\"}", 0))
                .put(entry(ExelbidNativeAdapter.class, "{\"aid\":\"e1\",\"slot\":\"n2\",\"an\":\"e\"}", 0))
                .put(entry(AdmobNativeAdapter.class, "{\"aid\":\"m1\",\"an\":\"m\"}", 0))
                .put(entry(AdfitNativeEVTAdapter.class, "{\"clientId\":\"f1\",\"an\":\"f\"}", 0)));
        List<String> events = new ArrayList<>();
        load(events);
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(List.of("failed No Fill"), events);
    }
}
