/*
 * Wraps Google Mobile Ads rewarded interstitial ads behind the CustomEventVideo interface and
 * reports every stage to a CustomEventVideoListener under the name "admobRInter". load stores the
 * context and listener, requires an Activity, reads the ad unit id from JSON and calls loadVideo.
 * loadVideo sends at most one request at a time. A loaded ad is kept in a field, with a
 * full-screen callback that forwards show, click, dismiss and show-failure events. show displays
 * the held ad or starts a new load when none is held, and the rewarded flag carries the reward
 * result from the reward callback to the close report.
 */
package com.at.mediation.vadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.at.mediation.base.AdVideo;
import com.at.mediation.base.CustomEventVideo;
import com.at.mediation.base.CustomEventVideoListener;
import com.at.mediation.base.ErrorCode;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.Logger;

public class AdmobRInterstitialAdapter implements CustomEventVideo {

    private final String logTag = getClass().toString();

    private final String adapterName = "admobRInter";

    private Context context;
    private CustomEventVideoListener listener;
    private String adUnitId;
    /**
     * True from the moment a request is sent until either load callback runs; while it is true,
     * loadVideo does nothing.
     */
    private boolean loadInProgress = false;
    /**
     * Defaults to true and is overwritten only when the extras carry an isPostBack entry.
     */
    private boolean postBack = true;

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Reads the ad unit id from the JSON configuration and starts loading a
     * rewarded interstitial ad. Fails if the context is not an Activity.
     *
     * @see CustomEventVideo#load(Context, CustomEventVideoListener, String, Bundle)
     */
    @Override
    public void load(Context context, CustomEventVideoListener listener, String jsonConfig,
                     Bundle extras) {
        // Context and listener are stored before any check, so later callbacks and show use
        // whatever the most recent load call supplied.
        this.context = context;
        this.listener = listener;

        // show casts the stored context to Activity, so a non-Activity context is rejected here
        // with a configuration error and no request is made.
        if (!(context instanceof Activity)) {
            listener.onAdFailedToLoad(ErrorCode.configration(),adapterName);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonConfig);
            // A missing "auid" key gives an empty ad unit id rather than a failure, so a request
            // is still sent; only malformed JSON aborts with a configuration error.
            if(jsonObject.has("auid"))
                adUnitId = jsonObject.getString("auid");
            else
                adUnitId = "";
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onAdFailedToLoad(ErrorCode.configration(), adapterName);
            return;
        }

        // Any exception here, including the NullPointerException from a null extras bundle, leaves
        // postBack at true.
        try {
            if (extras.containsKey("isPostBack"))
                postBack = extras.getBoolean("isPostBack");
        } catch (Exception e) {
            postBack = true;
        }

        // LOADING is reported before the request, so the listener sees LOADING followed by either
        // LOADED or onAdFailedToLoad.
        listener.adStatus(AdVideo.AdVideoStatus.LOADING,adapterName);
        loadVideo();
    }

    @Override
    public void show() {
        if(rewardedInterstitialAd != null) {
            // Reset before each showing so a reward from an earlier showing is not reported at
            // close; only the reward callback sets it back to true.
            rewarded = false;
            rewardedInterstitialAd.show((Activity) context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Logger.log("e", logTag, "onUserEarnedReward");
                    rewarded = true;
                }
            });
        } else {
            // With no ad held, show starts a load instead of displaying anything; the listener
            // later gets LOADED or a failure, not an adShow.
            loadVideo();
        }
    }

    boolean rewarded = false;
    RewardedInterstitialAd rewardedInterstitialAd = null;

    @Override
    public void loadVideo() {
        // Repeated show or load calls while a request is pending collapse into that single
        // request.
        if (!loadInProgress) {
            loadInProgress = true;
            RewardedInterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Logger.log("e", logTag, "onAdFailedToLoad");
                    // Clearing the ad on failure makes the next show call try a new load.
                    rewardedInterstitialAd = null;
                    loadInProgress = false;
                    listener.onAdFailedToLoad(ErrorCode.networkError(),adapterName);
                }

                @Override
                public void onAdLoaded(RewardedInterstitialAd ad) {
                    Logger.log("e", logTag, "onAdLoaded");
                    rewardedInterstitialAd = ad;
                    loadInProgress = false;

                    // The callback is attached before LOADED is reported, so a show triggered by
                    // that status already forwards its events to the listener.
                    rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            Logger.log("e", logTag, "onAdClicked");
                            listener.adClick(adapterName);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dropping the ad on dismissal makes the next show start a fresh load
                            // instead of reusing this ad.
                            rewardedInterstitialAd = null;
                            Logger.log("e", logTag, "onAdDismissedFullScreenContent");
                            super.onAdDismissedFullScreenContent();
                            // adFinish is sent before adClosed, which carries whether the reward
                            // callback fired during this showing.
                            listener.adFinish(adapterName);
                            listener.adClosed(adapterName, rewarded);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Logger.log("e", logTag, "onAdFailedToShowFullScreenContent | error : " + adError);
                            super.onAdFailedToShowFullScreenContent(adError);
                            // A show failure also drops the ad and is reported through
                            // onAdFailedToLoad with a network error, so the next show reloads.
                            rewardedInterstitialAd = null;
                            listener.onAdFailedToLoad(ErrorCode.networkError(),adapterName);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            Logger.log("e", logTag, "onAdImpression");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Logger.log("e", logTag, "onAdShowedFullScreenContent");
                            super.onAdShowedFullScreenContent();
                            listener.adShow(adapterName);
                        }
                    });
                    listener.adStatus(AdVideo.AdVideoStatus.LOADED,adapterName);

                }
            });
        }
    }
}
