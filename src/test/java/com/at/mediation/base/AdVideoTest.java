package com.at.mediation.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cache.CacheEntry;
import cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class AdVideoTest {
    static final List<String> calls = new ArrayList<>();

    /** A network with no video. */
    public static class Empty implements CustomEventVideo {
        @Override public void load(Context context, CustomEventVideoListener listener, String serverParameter, Bundle extras) {
            calls.add("load empty");
            listener.onAdFailedToLoad(new AdError(101, "No Fill", "test"), "empty");
        }
        @Override public void loadVideo() { }
        @Override public void show() { }
        @Override public void pause() { }
        @Override public void resume() { }
        @Override public void destroy() { calls.add("destroy empty"); }
    }

    /** A network whose video loads, plays to its end and closes. */
    public static class Playing implements CustomEventVideo {
        CustomEventVideoListener listener;
        @Override public void load(Context context, CustomEventVideoListener listener, String serverParameter, Bundle extras) {
            calls.add("load playing " + extras.getBoolean("isPostBack"));
            this.listener = listener;
            listener.adStatus(AdVideo.AdVideoStatus.LOADED, "playing");
        }
        @Override public void loadVideo() { }
        @Override public void show() {
            listener.adShow("playing");
            listener.adFinish("playing");
            listener.adClosed("playing", false);
        }
        @Override public void pause() { }
        @Override public void resume() { }
        @Override public void destroy() { calls.add("destroy playing"); }
    }

    public static void config(String unit, JSONArray atdatas) throws Exception {
        JSONObject entry = new JSONObject().put("enable", "Y").put("atdatas", atdatas.toString());
        JSONObject rst = new JSONObject().put("atmtv", "1.0").put("atdata", new JSONObject().put(unit, entry.toString()).toString());
        CacheManager.initialize(RuntimeEnvironment.getApplication());
        CacheManager.getInstance().create("mediationCache", 4096);
        CacheManager.getInstance().get("mediationCache").put("mediationCache",
                CacheEntry.create(new JSONObject().put("v", "1").put("rst", rst.toString()).toString()));
    }

    static AdVideo video(String unit, List<String> events) {
        AdVideo video = new AdVideo(RuntimeEnvironment.getApplication());
        video.setAdUnitId(unit);
        video.setVideoListener(new VideoListener() {
            @Override public void onAdFailedToLoad(LoadAdError adError, String videoType) { events.add("failed"); }
            @Override public void onClick(String videoType) { events.add("click"); }
            @Override public void onClose(String videoType, boolean isSkip) { events.add("close " + videoType + " " + isSkip); }
            @Override public void onFinish(String videoType) { events.add("finish"); }
            @Override public void onLoaded(String videoType) { events.add("loaded " + videoType); }
            @Override public void onShow(String videoType) { events.add("show"); }
            @Override public void onShowFail(String videoType) { events.add("show fail"); }
        });
        return video;
    }

    @Test
    public void aVideoFallsToTheNextNetworkThenPlaysAndClosesForTheApp() throws Exception {
        calls.clear();
        config("at-reward", new JSONArray().put(new JSONObject().put("class", Empty.class.getName()).put("data", "{}"))
                .put(new JSONObject().put("class", Playing.class.getName()).put("data", "{}")));
        List<String> events = new ArrayList<>();
        AdVideo video = video("at-reward", events);

        video.loadVideo();
        assertEquals(List.of("load empty", "load playing true", "destroy empty"), calls);
        assertEquals(List.of("loaded playing"), events);
        assertEquals(AdVideo.AdVideoStatus.LOADED, video.getStatus());

        video.showVideo();
        assertEquals(List.of("loaded playing", "show", "finish", "close playing false"), events);
        assertEquals(AdVideo.AdVideoStatus.UNLOADED, video.getStatus());
    }

    @Test
    public void withoutAConfigTheAppsVideoUnitTriesItsTwoBuiltInNetworksAndReportsNoFill() throws Exception {
        config("other", new JSONArray());
        List<String> events = new ArrayList<>();
        AdVideo video = video("at-video", events);

        video.loadVideo();
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(List.of("failed"), events);
        assertEquals(AdVideo.AdVideoStatus.UNLOADED, video.getStatus());
    }
}
