package com.at.mediation.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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

import adnetworks.AdNetworkServer;
import android.content.Intent;
import android.webkit.WebView;
import app.resources2.ViewIds;
import cache.CacheEntry;
import co.draviria.kr.util.Applications;
import com.at.mediation.adapter.AdfitNativeEVTAdapter;
import com.at.mediation.adapter.AdmixerApiAdapter;
import com.at.mediation.adapter.AdmobNativeAdapter;
import com.at.mediation.adapter.AdpieNativeAdapter;
import com.at.mediation.adapter.ExelbidNativeAdapter;
import com.at.mediation.adapter.MezzoAdapter;
import com.at.mediation.adapter.MezzoApi3BAdapter;
import com.at.mediation.adapter.MezzoSSPAdapter;
import com.at.mediation.adapter.MobWithAdapter;
import com.at.mediation.adapter.MobWithBannerAdapter;
import com.at.mediation.adapter.MobWithMrecAdapter;
import com.at.mediation.adapter.TpmnNativeApiAdapter;
import com.at.mediation.adapter.WebviewAdapter;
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
        await(() -> !events.isEmpty());
        assertEquals(List.of("failed No Fill"), events);
    }

    /** Idles the main looper until done holds (the adapters answer from their own threads and the trackers' server from its own). */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    @Config(application = Applications.class)
    public void theApiNetworksShowTheirServersAdsAndTrackImpressionAndClick() throws Exception {
        AdNetworkServer.start();
        Object[][] networks = {
                {AdmixerApiAdapter.class, "{\"mid\":\"mx-media\",\"aid\":\"mx-unit\",\"adtype\":\"native\",\"an\":\"mx\",\"rms\":0}", "admixer", "a1", ViewIds.tv_title, "여름 세일"},
                {MobWithAdapter.class, "{\"zone\":\"mw-zone\",\"an\":\"mw\",\"rms\":0}", "mobwith", "a2", 0, null},
                {MobWithBannerAdapter.class, "{\"zone\":\"mw-shop\",\"h\":100,\"an\":\"mb\",\"rms\":0}", "mobwith", "a1", ViewIds.tv_price, "12,900원"},
                {MobWithMrecAdapter.class, "{\"zone\":\"mw-shop\",\"an\":\"mr\",\"rms\":0}", "mobwith", "a1", ViewIds.tv_product, "여름 세일"},
                {TpmnNativeApiAdapter.class, "{\"pi\":\"tp-pub\",\"ii\":\"tp-item\",\"an\":\"tp\",\"rms\":0}", "tpmn", "a1", ViewIds.tv_ad_title, "여름 세일"},
                {MezzoAdapter.class, "{\"p\":\"mz-pub\",\"m\":\"mz-media\",\"s\":\"mz-section\",\"an\":\"mz\",\"rms\":0}", "mezzo", "a2", 0, null},
                {MezzoSSPAdapter.class, "{\"p\":\"mz-pub\",\"m\":\"mz-media\",\"s\":\"mz-section\",\"an\":\"ms\",\"rms\":0}", "mezzossp", "a1", 0, null},
        };
        for (Object[] n : networks) {
            String network = (String) n[2], ad = (String) n[3];
            int imps = AdNetworkServer.tracked("imp", network, ad), clicks = AdNetworkServer.tracked("click", network, ad);
            config("1.0", new JSONArray().put(entry((Class<?>) n[0], (String) n[1], 0)));
            List<String> events = new ArrayList<>();
            AdView adView = load(events);
            await(() -> events.size() >= 2 && AdNetworkServer.tracked("imp", network, ad) > imps);
            assertEquals(network, "opened", events.get(1));
            assertEquals(network, imps + 1, AdNetworkServer.tracked("imp", network, ad));
            if (n[5] != null) assertEquals(network, n[5], ((android.widget.TextView) adView.findViewById((int) n[4])).getText().toString());

            adView.getChildAt(0).performClick();
            await(() -> events.size() >= 3 && (network.startsWith("mezzo") || AdNetworkServer.tracked("click", network, ad) > clicks));
            assertEquals(network, "clicked", events.get(2).split(" ")[0]);
            Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (network.startsWith("mezzo")) {   // these open the network's click API in the browser, which counts it
                assertEquals(network, "/click?n=" + network + "&ad=" + ad, browser.getData().getPath() + "?" + browser.getData().getQuery());
            } else {
                assertEquals(network, clicks + 1, AdNetworkServer.tracked("click", network, ad));
                assertEquals(network, "/landing/" + ad, browser.getData().getPath());
            }
        }
    }

    @Test
    @Config(application = Applications.class)
    public void aWebBidIsShownWithItsImpressionViewableImpressionAndClickTrackers() throws Exception {
        AdNetworkServer.start();
        config("1.0", new JSONArray().put(entry(MezzoApi3BAdapter.class,
                "{\"p\":\"mz-pub\",\"m\":\"mz-media\",\"s\":\"mz-section\",\"an\":\"m3\",\"rms\":0}", 0)));
        List<String> events = new ArrayList<>();
        AdView adView = load(events);
        await(() -> events.size() >= 2 && AdNetworkServer.tracked("view", "mezzo3b", "a2") > 0);
        assertEquals(List.of("loaded m3    ", "opened"), events);
        assertEquals(1, AdNetworkServer.tracked("imp", "mezzo3b", "a2"));
        assertEquals(1, AdNetworkServer.tracked("view", "mezzo3b", "a2"));

        WebView web = adView.getChildAt(0).findViewById(ViewIds.cp_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://ssp.mman.kr/landing/a2");
        await(() -> AdNetworkServer.tracked("click", "mezzo3b", "a2") > 0);
        assertEquals("clicked m3 ", events.get(2));
        assertEquals(1, AdNetworkServer.tracked("click", "mezzo3b", "a2"));
    }

    @Test
    @Config(application = Applications.class)
    public void aUnitTheNetworkDoesNotFillFallsToTheNextNetwork() throws Exception {
        AdNetworkServer.start();
        config("1.0", new JSONArray()
                .put(entry(AdmixerApiAdapter.class, "{\"mid\":\"mx-media\",\"aid\":\"other\",\"adtype\":\"native\",\"an\":\"mx\",\"rms\":0}", 0))
                .put(entry(TpmnNativeApiAdapter.class, "{\"pi\":\"tp-pub\",\"ii\":\"tp-item\",\"an\":\"tp\",\"rms\":0}", 0)));
        List<String> events = new ArrayList<>();
        load(events);
        await(() -> events.size() >= 2);
        assertEquals("loaded tp    ", events.get(0));
    }

    @Test
    @Config(application = Applications.class)
    public void webUnitsAreShownOnceTheirPageHasLoadedAndALinkTapOpensTheBrowser() throws Exception {
        config("1.0", new JSONArray().put(entry(WebviewAdapter.class,
                "{\"url\":\"https://ad.tpmn.co.kr/landing/a1\",\"an\":\"wv\",\"delay\":100,\"rms\":0}", 0)));
        List<String> events = new ArrayList<>();
        AdView adView = load(events);
        java.lang.reflect.Field field = AdView.class.getDeclaredField("adDatas");
        field.setAccessible(true);
        Object adapter = ((List<android.util.Pair<?, ?>>) field.get(adView)).get(0).first;
        java.lang.reflect.Field webField = WebviewAdapter.class.getDeclaredField("webView");
        webField.setAccessible(true);
        WebView web = (WebView) webField.get(adapter);
        assertEquals("https://ad.tpmn.co.kr/landing/a1?v=5322", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://ad.tpmn.co.kr/landing/", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals(0, adView.getChildCount());

        // the page finishes (the renderer's part): the unit is shown after its delay
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://ad.tpmn.co.kr/landing/a1?v=5322");
        await(() -> events.size() >= 2);
        assertEquals(List.of("loaded wv    ", "opened"), events);
        assertSame(web, adView.getChildAt(0));

        assertEquals(true, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://ad.tpmn.co.kr/landing/a2"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://ad.tpmn.co.kr/landing/a2");
        assertEquals(List.of("loaded wv    ", "opened", "clicked wv "), events);
        assertEquals("https://ad.tpmn.co.kr/landing/a2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // an API network's HTML banner: its markup in a web view, shown once the page has finished
        AdNetworkServer.start();
        config("1.0", new JSONArray().put(entry(AdmixerApiAdapter.class,
                "{\"mid\":\"mx-media\",\"aid\":\"mx-unit\",\"adtype\":\"banner\",\"an\":\"mb\",\"rms\":0}", 0)));
        events.clear();
        AdView banner = load(events);
        Object admixer = ((List<android.util.Pair<?, ?>>) field.get(banner)).get(0).first;
        java.lang.reflect.Field admixerWeb = AdmixerApiAdapter.class.getDeclaredField("webView");
        admixerWeb.setAccessible(true);
        await(() -> { try { return admixerWeb.get(admixer) != null; } catch (Exception e) { return false; } });
        WebView markup = (WebView) admixerWeb.get(admixer);
        assertTrue(shadowOf(markup).getLastLoadDataWithBaseURL().data.contains("https://adn.admixer.co.kr/img/a1.png"));
        shadowOf(markup).getWebViewClient().onPageFinished(markup, null);
        assertEquals(List.of("loaded mb    ", "opened"), events);
        assertSame(markup, banner.getChildAt(0));

        // the Coupang banner: the app's own markup around its image, shown at once; its link opens the browser
        config("1.0", new JSONArray().put(entry(com.at.mediation.adapter.CoupangAdapter.class, "{\"type\":\"l\",\"an\":\"cp\",\"rms\":0}", 0)));
        events.clear();
        WebView coupang = load(events).findViewById(ViewIds.cp_webview);
        assertEquals(List.of("loaded cp    ", "opened"), events);
        assertTrue(shadowOf(coupang).getLastLoadDataWithBaseURL().data.contains("<a href=\"https://coupa.ng/b3UaLj\"><center><img src=\"file:///android_asset/cp_l.jpg\""));
        shadowOf(coupang).getWebViewClient().shouldOverrideUrlLoading(coupang, "https://coupa.ng/b3UaLj");
        assertEquals("clicked cp ", events.get(2));
        assertEquals("https://coupa.ng/b3UaLj", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
