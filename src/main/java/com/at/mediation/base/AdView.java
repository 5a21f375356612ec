package com.at.mediation.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import cache.CacheEntry;
import cache.CacheManager;

import app.net.Logger;

/**
 * Mediation view for one banner or native ad unit. Like AdVideo, it reads the unit's network list
 * from the cached config ("mediationCache"), asks each network in order until one loads, shows that
 * network's view inside itself and passes the network's events on to the AdListener.
 */
public class AdView extends FrameLayout {
    private final String tag = AdView.class.getSimpleName();
    private String adUnitId = "";
    private AdSize adSize;
    private AdListener adListener;
    private Bundle bundle;
    private AdRequest adRequest;
    private ArrayList<Pair<CustomEventBanner, String>> adDatas = new ArrayList<>();
    private int currentIndex = 0;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * The unit's networks, in AdVideo's order: config order, or with "atmtv" "1.1" by "prty",
     * highest first and shuffled within one priority. Entries whose class can't be created are
     * skipped; no config, an unknown unit or "enable" other than "Y" give an empty list.
     */
    ArrayList<Pair<CustomEventBanner, String>> getAdDatas(String adUnitId) {
        ArrayList<Pair<CustomEventBanner, String>> datas = new ArrayList<>();
        try {
            CacheManager.initialize(getContext());
            if (!CacheManager.getInstance().has("mediationCache")) {
                CacheManager.getInstance().create("mediationCache", 1024);
            }
            CacheEntry entry = CacheManager.getInstance().get("mediationCache").get("mediationCache");
            if (entry == null) {
                return datas;
            }
            InputStream inputStream = entry.getInputStream();
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();

            JSONObject result = new JSONObject(new JSONObject(new String(bytes)).getString("rst"));
            JSONObject unit = new JSONObject(new JSONObject(result.getString("atdata")).getString(adUnitId));
            if (!unit.optString("enable", "N").equals("Y")) {
                return datas;
            }
            boolean byPriority = result.optString("atmtv").equals("1.1");
            JSONArray atdatas = new JSONArray(unit.getString("atdatas"));
            TreeMap<Integer, ArrayList<Pair<CustomEventBanner, String>>> groups = new TreeMap<>(Collections.reverseOrder());

            for (int i = 0; i < atdatas.length(); i++) {
                JSONObject data = atdatas.getJSONObject(i);
                if (!data.has("class") || !data.has("data")) {
                    continue;
                }
                CustomEventBanner banner;
                try {
                    java.lang.reflect.Constructor<? extends CustomEventBanner> constructor =
                            Class.forName(data.getString("class")).asSubclass(CustomEventBanner.class).getDeclaredConstructor();
                    constructor.setAccessible(true);
                    banner = constructor.newInstance();
                } catch (Exception e) {
                    continue;
                }
                int priority = byPriority ? data.optInt("prty", 0) : 0;
                groups.computeIfAbsent(priority, p -> new ArrayList<>()).add(new Pair<>(banner, data.getString("data")));
            }
            for (ArrayList<Pair<CustomEventBanner, String>> group : groups.values()) {
                if (byPriority) {
                    Collections.shuffle(group);
                }
                datas.addAll(group);
            }
        } catch (Exception e) {
            Logger.log("e", tag, "getAdDatas : " + adUnitId + " : " + e);
        }
        return datas;
    }

    /**
     * Starts over from the first network of the unit; the app hears onAdFailedToLoad only when
     * every network has failed.
     */
    public void loadAd(AdRequest adRequest) {
        Logger.log("e", tag, "loadAd : " + adUnitId);
        this.adRequest = adRequest;
        destroyCurrent();
        adDatas = getAdDatas(adUnitId);
        currentIndex = -1;
        loadNext();
    }

    private void loadNext() {
        currentIndex++;
        if (currentIndex >= adDatas.size()) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError());
            }
            return;
        }
        final CustomEventBanner banner = adDatas.get(currentIndex).first;
        Logger.log("e", tag, adUnitId + " : " + banner + ", " + adDatas.get(currentIndex).second);
        banner.requestBannerAd(getContext(), new CustomEventBannerListener() {
            // Callbacks from a network that is no longer the current one are dropped.
            private boolean isCurrent() {
                return currentIndex < adDatas.size() && adDatas.get(currentIndex).first == banner;
            }

            @Override
            public void onAdRequest(String adName) {
                Logger.log("e", tag, "onAdRequest : " + adName);
            }

            @Override
            public void onAdLoaded(View view, String adName, String bclk, String btime, String icnt, String ccnt) {
                if (!isCurrent()) {
                    return;
                }
                removeAllViews();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view);
                if (adListener != null) {
                    adListener.onAdLoaded(adName, bclk, btime, icnt, ccnt);
                }
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Logger.log("e", tag, "onAdFailedToLoad : " + adError);
                if (!isCurrent()) {
                    return;
                }
                banner.onDestroy();
                loadNext();
            }

            @Override
            public void onAdOpened(String adName) {
                if (isCurrent() && adListener != null) {
                    adListener.onAdOpened();
                }
            }

            @Override
            public void onAdClicked(String adName, String bclk, String btime, String icnt, String ccnt) {
                if (isCurrent() && adListener != null) {
                    adListener.onAdClicked(adName, bclk, btime, icnt, ccnt);
                }
            }

            @Override
            public void onAdClosed() {
                if (isCurrent() && adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdLeftApplication() {
                Logger.log("e", tag, "onAdLeftApplication");
            }
        }, adDatas.get(currentIndex).second, adSize, adRequest, bundle);
    }

    private void destroyCurrent() {
        if (currentIndex >= 0 && currentIndex < adDatas.size()) {
            adDatas.get(currentIndex).first.onDestroy();
        }
        adDatas = new ArrayList<>();
        removeAllViews();
    }

    public void pause() {
        if (currentIndex >= 0 && currentIndex < adDatas.size()) {
            adDatas.get(currentIndex).first.onPause();
        }
    }

    public void resume() {
        if (currentIndex >= 0 && currentIndex < adDatas.size()) {
            adDatas.get(currentIndex).first.onResume();
        }
    }

    /**
     * Destroys the current network's ad and drops the listener, so later callbacks no longer reach
     * the app.
     */
    public void destroy() {
        Logger.log("e", tag, "destroy");
        adListener = null;
        destroyCurrent();
    }
}
