/*
 * Wraps Google Mobile Ads rewarded ads behind the CustomEventVideo interface and reports each
 * stage to a CustomEventVideoListener under the name "admob". load checks for an Activity, reads
 * the ad unit id from JSON, reports LOADING and calls loadVideo. loadVideo requests one ad at a
 * time, keeps the loaded ad in rewardedAd and attaches a full-screen callback that forwards click,
 * show, dismiss and show-failure events. show displays the held ad, with a reward listener that
 * sets the rewarded flag that the dismiss callback reports, or starts a load when no ad is held.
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
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.Logger;

public class AdmobVideoAdapter implements CustomEventVideo {

    private final String logTag = getClass().toString();

    private final String adapterName = "admob";

    private Context context;
    private CustomEventVideoListener listener;
    private String adUnitId;
    /**
     * Set when a request is sent and cleared by either load callback; it keeps loadVideo from
     * sending overlapping requests.
     */
    private boolean loadInProgress = false;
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
     * rewarded ad. Fails if the context is not an Activity.
     *
     * @see CustomEventVideo#load(Context, CustomEventVideoListener, String, Bundle)
     */
    @Override
    public void load(Context context, CustomEventVideoListener listener, String jsonConfig,
                     Bundle extras) {
        this.context = context;
        this.listener = listener;

        // show casts the stored context to Activity, so this check rejects other contexts with a
        // configuration error before anything is loaded.
        if (!(context instanceof Activity)) {
            listener.onAdFailedToLoad(ErrorCode.configration(),adapterName);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonConfig);
            // Without an "auid" key the id becomes empty and a request is still made; only
            // unparsable JSON stops the load.
            if(jsonObject.has("auid"))
                adUnitId = jsonObject.getString("auid");
            else
                adUnitId = "";
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onAdFailedToLoad(ErrorCode.configration(), adapterName);
            return;
        }

        // A null extras bundle throws inside the try and leaves postBack at true, the same value
        // it has when the key is absent.
        try {
            if (extras.containsKey("isPostBack"))
                postBack = extras.getBoolean("isPostBack");
        } catch (Exception e) {
            postBack = true;
        }

        listener.adStatus(AdVideo.AdVideoStatus.LOADING,adapterName);
        loadVideo();
    }

    /**
     * Set by onAdLoaded and cleared only when a load fails; show reads it to decide between
     * displaying and loading.
     */
    RewardedAd rewardedAd = null;

    @Override
    public void show() {
        if(rewardedAd != null) {
            // Cleared before each showing so that only a reward earned in this showing reaches
            // adClosed.
            rewarded = false;
            rewardedAd.show((Activity) context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Logger.log("e", logTag, "onUserEarnedReward");
                    rewarded = true;
                }
            });
        } else {
            // When nothing has loaded yet, show only starts a request; the listener hears about
            // the result through adStatus or onAdFailedToLoad.
            loadVideo();
        }
    }


    boolean rewarded = false;
    @Override
    public void loadVideo() {
        // Calls made while a request is pending are ignored, so several quick show calls on an
        // empty adapter send one request.
        if (!loadInProgress) {
            loadInProgress = true;
            RewardedAd.load(context, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Logger.log("e", logTag, "onAdFailedToLoad");
                    rewardedAd = null;
                    loadInProgress = false;
                    listener.onAdFailedToLoad(ErrorCode.networkError(),adapterName);
                }

                @Override
                public void onAdLoaded(RewardedAd ad) {
                    Logger.log("e", logTag, "onAdLoaded");
                    rewardedAd = ad;
                    loadInProgress = false;

                    // Attached before LOADED is announced so a show made in response to that
                    // status already forwards its events.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Logger.log("e", logTag, "onAdClicked");
                            listener.adClick(adapterName);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Logger.log("e", logTag, "onAdDismissedFullScreenContent");
                            super.onAdDismissedFullScreenContent();
                            // The literal "admob" matches adapterName, so close events carry the
                            // same name as the other events.
                            listener.adFinish("admob");
                            listener.adClosed("admob", rewarded);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Logger.log("e", logTag, "onAdFailedToShowFullScreenContent | error : " + adError);
                            super.onAdFailedToShowFullScreenContent(adError);
                            // Show failures reuse onAdFailedToLoad with a network error, so the
                            // listener cannot tell them apart from load failures.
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
                    // LOADED follows the callback setup and the storing of the ad, so show finds
                    // rewardedAd non-null from this point on.
                    listener.adStatus(AdVideo.AdVideoStatus.LOADED,adapterName);
                }
            });
        }
    }
}
