/*
 * Runs a video-ad waterfall for one ad unit. loadVideo reads the unit's network list from a cached
 * JSON config and creates each network adapter by class name. It then loads the adapters one at a
 * time, moving to the next only when the current one reports a load failure. The anonymous
 * CustomEventVideoListener handed to every adapter relays events to the app's VideoListener and
 * drives status, which gates loadVideo and showVideo. currentIndex is shared by all methods and
 * marks the adapter in play, so pause, resume, showVideo and destroy act on that one adapter; set
 * the ad unit id, listener and optional bundle before calling loadVideo.
 */
package com.at.mediation.base;

import android.content.Context;
import android.os.Bundle;

import com.at.mediation.vadapter.AdpieVideoAdapter;
import com.at.mediation.vadapter.IronSourceVideoAdapter;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import cache.CacheFile;
import cache.CacheManager;

import app.net.Logger;

public class AdVideo {
    private final String tag = AdVideo.class.getSimpleName();
    /**
     * Used both to open the cache and as the context passed to every adapter's load.
     */
    private Context context;

    /**
     * Set lazily by getFileCache and kept for later calls.
     */
    private CacheFile fileCache;
    /**
     * Moves to LOADING in loadVideo, then to whatever state the adapter reports through adStatus,
     * and back to UNLOADED on finish, close, an exhausted waterfall or destroy; loadVideo does
     * nothing while it is LOADING or LOADED.
     */
    private AdVideoStatus status;
    private VideoListener videoListener;

    /**
     * Adapters in waterfall order; destroy sets it to null and loadVideo recreates it, which is
     * why every reader null-checks it first.
     */
    private ArrayList videoDatas = null;
    /**
     * Key looked up in the config's atdata object, and also compared with at-video to decide on
     * the built-in fallback adapters.
     */
    private String adUnitId = "";
    /**
     * Position of the adapter now loading or loaded; after every adapter has failed it equals the
     * list size, one past the end.
     */
    private int currentIndex = 0;
    /**
     * Extra parameters passed unchanged to every adapter's load call.
     */
    private Bundle bundle;

    public enum AdVideoStatus {
        LOADED,
        LOADING,
        UNLOADED
    }

    /**
     * Nothing is read from the cache here; the config is first read by loadVideo.
     */
    public AdVideo(Context context) {
        this.context = context;
        videoDatas = new ArrayList<>();
        status = AdVideoStatus.UNLOADED;
    }

    /**
     * Destroys only the active network's adapter, then drops the list and the listener so that
     * later callbacks no longer reach the app. Any exception here is swallowed, and an index past
     * the end of the list is skipped.
     */
    public void destroy() {
        Logger.log("e", tag, "destroy");

        try {
            // The size check matters because an exhausted waterfall leaves currentIndex equal to
            // the list size.
            if (videoDatas != null
                    && currentIndex < videoDatas.size()
                    && videoDatas.get(currentIndex) != null
                    && ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo() != null) {
                ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo().destroy();
            }

            if (videoDatas != null) {
                videoDatas.clear();
                videoDatas = null;
            }

            videoListener = null;
            // With the list null and status UNLOADED, a later loadVideo recreates the list and
            // starts over.
            status = AdVideoStatus.UNLOADED;
        } catch (Exception e) {
        }
    }

    /**
     * Initializes CacheManager before any getInstance call, creates the mediationCache cache with
     * capacity 1024 on first run, then reuses the handle.
     */
    public CacheFile getFileCache() {
        if (fileCache == null) {
            CacheManager.initialize(context);

            if (!CacheManager.getInstance().has("mediationCache")) {
                CacheManager.getInstance().create("mediationCache", 1024);
            }

            fileCache = CacheManager.getInstance().get("mediationCache");
        }

        return fileCache;
    }

    public AdVideoStatus getStatus() {
        return status;
    }

    /**
     * Builds a fresh list for the given unit and returns it empty when the cache entry is missing,
     * the unit is absent or disabled, or atdatas is empty. Any exception while parsing ends the
     * work and returns the entries added before it. The local list shadows the field, so the field
     * is not touched here.
     */
    public ArrayList<VideoData> getVideoDatas(String adUnitId) {
        ArrayList<VideoData> videoDatas = new ArrayList<>();

        if (getFileCache() != null && getFileCache().get("mediationCache") != null) {
            try {
                InputStream inputStream = getFileCache().get("mediationCache").getInputStream();
                // Reads the entry in a single read sized by available() and decodes it with the
                // platform default charset.
                byte[] bytes = new byte[inputStream.available()];
                inputStream.read(bytes);
                inputStream.close();

                String config = new String(bytes);
                Logger.log("e", tag, config);

                JSONObject jsonObject = new JSONObject(config);
                // rst and atdata hold JSON as strings, so each level is parsed again from its
                // string value instead of being read as a nested object.
                JSONObject jsonObjectResult = new JSONObject(jsonObject.getString("rst"));
                JSONObject jsonObjectUnitIds = new JSONObject(jsonObjectResult.getString("atdata"));

                String atmtv = "";

                // atmtv picks the ordering mode: exactly 1.1 selects priority groups, while a
                // missing or any other value keeps the array's order.
                if (jsonObjectResult.has("atmtv")) {
                    atmtv = jsonObjectResult.getString("atmtv");
                }

                if (jsonObjectUnitIds.has(adUnitId)) {
                    JSONObject jsonObjectUnitId = new JSONObject(jsonObjectUnitIds.getString(adUnitId));
                    // A unit without enable counts as disabled, and only the exact string Y
                    // enables it.
                    String enabled = "N";

                    if (jsonObjectUnitId.has("enable")) {
                        enabled = jsonObjectUnitId.getString("enable");
                    }

                    if (enabled.equals("Y")) {
                        if (jsonObjectUnitId.has("atdatas")) {
                            JSONArray jsonArrayAdUnits = new JSONArray(jsonObjectUnitId.getString("atdatas"));

                            if (jsonArrayAdUnits.length() > 0) {
                                if (atmtv.equals("") || !atmtv.equals("1.1")) {
                                    for (int i = 0; i < jsonArrayAdUnits.length(); i++) {
                                        // Entries lacking either class or data are skipped without
                                        // a log.
                                        if (jsonArrayAdUnits.getJSONObject(i).has("class") && jsonArrayAdUnits.getJSONObject(i).has("data")) {

                                            Logger.log("e", tag, "getAdDatas : " + adUnitId + " : " + "class=" + jsonArrayAdUnits.getJSONObject(i).getString("class") + ", " + "data=" + jsonArrayAdUnits.getJSONObject(i).getString("data"));

                                            CustomEventVideo customEventVideo = null;

                                            // A class that can't be found, built or cast to
                                            // CustomEventVideo drops just that entry, and the loop
                                            // continues with the next.
                                            try {
                                                customEventVideo = createCustomEventVideo(jsonArrayAdUnits.getJSONObject(i).getString("class"));
                                            } catch (Exception e) {
                                                continue;
                                            }

                                            if (customEventVideo != null) {
                                                // Load type s marks adapters that came from the
                                                // config; the built-in fallback adapters use n.
                                                videoDatas.add(new VideoData(customEventVideo, jsonArrayAdUnits.getJSONObject(i).getString("data"), "s"));
                                            }
                                        }
                                    }
                                } else {
                                    // Group by priority; higher priorities first, shuffled within each group
                                    Map<Integer, ArrayList<VideoData>> map = new HashMap<>();
                                    for (int i = 0; i < jsonArrayAdUnits.length(); i++) {
                                        if (jsonArrayAdUnits.getJSONObject(i).has("class") && jsonArrayAdUnits.getJSONObject(i).has("data")) {

                                            Logger.log("e", tag, "getAdDatas : " + adUnitId + " : " + "class=" + jsonArrayAdUnits.getJSONObject(i).getString("class") + ", " + "data=" + jsonArrayAdUnits.getJSONObject(i).getString("data"));

                                            CustomEventVideo customEventVideo = null;
                                            // Entries without prty land in priority 0, so one with
                                            // a negative prty ranks below them.
                                            int priority = 0;

                                            try {
                                                customEventVideo = createCustomEventVideo(jsonArrayAdUnits.getJSONObject(i).getString("class"));
                                            } catch (Exception e) {
                                                continue;
                                            }

                                            if (jsonArrayAdUnits.getJSONObject(i).has("prty")) {
                                                priority = jsonArrayAdUnits.getJSONObject(i).getInt("prty");
                                            }

                                            if (customEventVideo != null) {
                                                if (map.get(priority) == null) {
                                                    map.put(priority, new ArrayList<VideoData>());
                                                }
                                                map.get(priority).add(new VideoData(customEventVideo, jsonArrayAdUnits.getJSONObject(i).getString("data"), "s"));
                                            }
                                        }
                                    }

                                    // Example: A prty 2, B without prty, C prty 2, D prty 5 give
                                    // groups {5:[D], 2:[A,C], 0:[B]}; the reversed TreeMap yields
                                    // D, then A and C in random order, then B.
                                    Map<Integer, ArrayList<VideoData>> tempMap = new TreeMap<Integer, ArrayList<VideoData>>(Collections.reverseOrder());

                                    tempMap.putAll(map);

                                    for (Integer priority : tempMap.keySet()) {
                                        ArrayList<VideoData> datas = tempMap.get(priority);

                                        if (datas != null && !datas.isEmpty()) {
                                            // The shuffle runs again on every load, so networks of
                                            // equal priority get a new random order each round.
                                            Collections.shuffle(datas);

                                            for (int i = 0; i < datas.size(); i++) {
                                                videoDatas.add(datas.get(i));
                                            }
                                        }
                                    }


                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        return videoDatas;
    }

    /**
     * Creates an adapter through its no-argument constructor, made accessible so non-public
     * constructors work too. A class that is not a CustomEventVideo fails in asSubclass with
     * ClassCastException, which getVideoDatas catches. Being protected, it can be overridden by a
     * subclass to build adapters another way.
     */
    protected CustomEventVideo createCustomEventVideo(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
        final Class<?> customEventVideoClass = Class.forName(className);
        Constructor<? extends CustomEventVideo> constructor = customEventVideoClass.asSubclass(CustomEventVideo.class).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /**
     * Starts a new waterfall only when status is UNLOADED; while a load runs or a loaded video is
     * still unshown, the call only logs.
     */
    public void loadVideo() {
        Logger.log("e", tag, "loadVideo : " + status);

        if (status != AdVideoStatus.LOADING && status != AdVideoStatus.LOADED) {
            // The bundle is built once, so postBack is read on the first load and a later
            // setPostBack has no effect; a bundle given through setBundle is used as it is,
            // without isPostBack.
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putBoolean("isPostBack", postBack);
            }

            // Set before any adapter starts, so a second loadVideo during the load is ignored.
            status = AdVideoStatus.LOADING;

            Logger.log("e", tag, "loadAd");

            if (videoDatas == null) {
                videoDatas = new ArrayList<>();
            }
            // Releases the adapter left from the previous round. On the first load, or when
            // currentIndex is past the end, get throws and this step is skipped.
            try {
                if (videoDatas.get(currentIndex) != null
                        && ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo() != null) {
                    Logger.log("e", tag, adUnitId + " : onDestroy() ");
                    ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo().destroy();
                }
            } catch (IndexOutOfBoundsException e) {
            }
            videoDatas.clear();
            // The list is rebuilt from the cache on every load, so a changed config takes effect
            // on the next round.
            videoDatas.addAll(getVideoDatas(adUnitId));

            if (adUnitId.contentEquals("at-video")) {
                // Only the at-video unit gets the two hard-coded adapters, and only when the
                // config gave none; their load type is n.
                if (videoDatas.isEmpty()) {
                    videoDatas.add(new VideoData(new IronSourceVideoAdapter(), "{\"aid\":\"1d48e68b5\", \"sid\":\"reward_video\"}", "n"));
                    Logger.log("e", tag, adUnitId + " : " + "IronSourceVideoAdapter");

                    videoDatas.add(new VideoData(new AdpieVideoAdapter(), "{}", "n"));
                    Logger.log("e", tag, adUnitId + " : " + "AdpieVideoAdapter");
                } else if (adUnitId.contentEquals("at-video_pop")) {

                }

            }

            // Each round starts at the head of the new list.
            currentIndex = 0;

            // One listener instance is handed to every adapter in turn (as this in the fallback),
            // so callbacks from any adapter read the shared fields of this AdVideo.
            if (videoDatas != null && !videoDatas.isEmpty()) {
                ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo().load(context, new CustomEventVideoListener() {
                    // Advances the waterfall. With three adapters, a failure at index 0 loads
                    // index 1 and destroys index 0. A failure at index 2 makes currentIndex 3,
                    // past the end, so status becomes UNLOADED and the app gets onAdFailedToLoad
                    // with a new LoadAdError.
                    @Override
                    public void onAdFailedToLoad(AdError adError, String videoType) {

                        try {
                            Logger.log("e", tag, "onAdFailedToLoad : " + videoType);

                            // Fall back to the next network in the list
                            currentIndex++;

                            if (videoDatas != null && videoDatas.size() > currentIndex && ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo() != null) {
                                ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo().load(
                                        context,
                                        this,
                                        ((VideoData) videoDatas.get(currentIndex)).getExtraData(),
                                        bundle
                                );

                                Logger.log("e", tag, adUnitId + " : "
                                        + ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo().toString() + ", "
                                        + ((VideoData) videoDatas.get(currentIndex)).getExtraData() + ", "
                                        + ((VideoData) videoDatas.get(currentIndex)).getLoadType());


                            } else {
                                status = AdVideoStatus.UNLOADED;
                                if (videoListener != null) {
                                    Logger.log("e", tag, "onAdFailedToLoad " + currentIndex);

                                    videoListener.onAdFailedToLoad(new LoadAdError(), videoType);
                                }
                            }

                            // The adapter that just failed, at currentIndex - 1, is destroyed only
                            // after the next one has been started.
                            if (videoDatas != null
                                    && videoDatas.get(currentIndex - 1) != null
                                    && ((VideoData) videoDatas.get(currentIndex - 1)).getCustomEventVideo() != null) {
                                ((VideoData) videoDatas.get(currentIndex - 1)).getCustomEventVideo().destroy();
                            }
                        } catch (Exception e) {
                            // If any step of the fallback throws, the round ends as a failure.
                            if (videoListener != null) {
                                status = AdVideoStatus.UNLOADED;
                                Logger.log("e", tag, "onAdFailedToLoad " + currentIndex);
                                videoListener.onAdFailedToLoad(new LoadAdError(), videoType);
                            }
                        }

                    }

                    // Each relay from here on forwards to the app listener when one is set, and
                    // reports an exception thrown by that call to the app as a load failure.
                    @Override
                    public void adShow(String videoType) {

                        try {
                            Logger.log("e", tag, "adShow : " + videoType);

                            if (videoListener != null) {
                                videoListener.onShow(videoType);
                            }
                        } catch (Exception e) {
                            if (videoListener != null) {
                                Logger.log("e", tag, "onAdFailedToLoad " + currentIndex);
                                videoListener.onAdFailedToLoad(new LoadAdError(), videoType);
                            }
                        }

                    }

                    @Override
                    public void adShowFail(String videoType) {

                        try {
                            Logger.log("e", tag, "adShowFail : " + videoType);

                            if (videoListener != null) {
                                videoListener.onShowFail(videoType);
                            }
                        } catch (Exception e) {
                            if (videoListener != null) {
                                Logger.log("e", tag, "onAdFailedToLoad " + currentIndex);
                                videoListener.onAdFailedToLoad(new LoadAdError(), videoType);
                            }
                        }

                    }

                    // Finishing resets status to UNLOADED so that the next loadVideo starts a new
                    // round; closing does the same.
                    @Override
                    public void adFinish(String videoType) {

                        try {
                            Logger.log("e", tag, "adFinish : " + videoType);

                            if (videoListener != null) {
                                videoListener.onFinish(videoType);
                            }

                            status = AdVideoStatus.UNLOADED;
                        } catch (Exception e) {
                            if (videoListener != null) {
                                Logger.log("e", tag, "onAdFailedToLoad " + currentIndex);
                                videoListener.onAdFailedToLoad(new LoadAdError(), videoType);
                            }
                        }

                    }

                    @Override
                    public void adClosed(String videoType, boolean isSkip) {

                        try {
                            Logger.log("e", tag, "adClosed : " + videoType);

                            if (videoListener != null) {
                                videoListener.onClose(videoType, isSkip);
                            }

                            status = AdVideoStatus.UNLOADED;
                        } catch (Exception e) {
                            if (videoListener != null) {
                                Logger.log("e", tag, "onAdFailedToLoad " + currentIndex);
                                videoListener.onAdFailedToLoad(new LoadAdError(), videoType);
                            }
                        }

                    }

                    @Override
                    public void adClick(String videoType) {

                        try {
                            Logger.log("e", tag, "adClick : " + videoType);

                            if (videoListener != null) {
                                videoListener.onClick(videoType);
                            }
                        } catch (Exception e) {
                            if (videoListener != null) {
                                Logger.log("e", tag, "onAdFailedToLoad " + currentIndex);
                                videoListener.onAdFailedToLoad(new LoadAdError(), videoType);
                            }
                        }

                    }

                    // The adapter, not this class, reports LOADED, and only that state is
                    // forwarded as onLoaded; other states just update status. The parameter
                    // shadows the field, hence AdVideo.this.status.
                    @Override
                    public void adStatus(AdVideoStatus status, String videoType) {

                        try {
                            Logger.log("e", tag, "adStatus : " + status + ", videoType : " + videoType);

                            AdVideo.this.status = status;

                            if (status == AdVideoStatus.LOADED) {
                                if (videoListener != null) {
                                    videoListener.onLoaded(videoType);
                                }
                            }
                        } catch (Exception e) {
                            if (videoListener != null) {
                                Logger.log("e", tag, "onAdFailedToLoad " + currentIndex);
                                videoListener.onAdFailedToLoad(new LoadAdError(), videoType);
                            }
                        }

                    }

                }, ((VideoData) videoDatas.get(currentIndex)).getExtraData(), bundle);

                try {
                    Logger.log("e", tag, adUnitId + " : " + ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo().toString() + ", "
                            + ((VideoData) videoDatas.get(currentIndex)).getExtraData() + ", " + ((VideoData) videoDatas.get(currentIndex)).getLoadType());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // No adapter at all: the app is told at once, with an empty video type.
                if (videoListener != null) {
                    videoListener.onAdFailedToLoad(new LoadAdError(), "");
                }
            }


        }
    }

    /**
     * Forwards to the current adapter; with a null list or an index past the end, the exception is
     * swallowed and nothing happens.
     */
    public void pause() {
        try {
            if (videoDatas != null
                    && videoDatas.get(currentIndex) != null
                    && ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo() != null) {
                ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo().pause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same guards as pause, forwarding resume to the current adapter.
     */
    public void resume() {
        try {
            if (videoDatas != null
                    && videoDatas.get(currentIndex) != null
                    && ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo() != null) {
                ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo().resume();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes effect on the next loadVideo, which reads the config under this key.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Replaces the default bundle only if called before the first loadVideo builds one; passing
     * null makes the next load build the default again.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Read only when loadVideo builds its own bundle.
     */
    boolean postBack = true;

    public void setPostBack(boolean postBack) {
        this.postBack = postBack;
    }

    /**
     * May be set at any time, since each relay reads the field when the callback arrives.
     */
    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Shows only when status is LOADED, which the adapter sets through adStatus; otherwise the
     * call is ignored, and exceptions from the adapter are swallowed.
     */
    public void showVideo() {
        Logger.log("e", tag, "showVideo");

        if (status == AdVideoStatus.LOADED) {
            try {
                if (videoDatas != null && videoDatas.get(currentIndex) != null &&
                        ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo() != null) {
                    ((VideoData) videoDatas.get(currentIndex)).getCustomEventVideo().show();
                }
            } catch (Exception e) {
            }
        }

    }
}
