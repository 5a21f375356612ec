/*
 * Adapts the IronSource rewarded-video SDK to the CustomEventVideo contract and passes its
 * rewarded-video events to a CustomEventVideoListener under the network name "ironsource". load
 * reads the app key ("aid") and placement ("sid") from the server JSON, installs one manual-load
 * callback object, initializes the SDK for rewarded video and starts the first request through
 * loadVideo. The loading flag keeps loadVideo from issuing overlapping requests. The rewarded flag
 * is reset by show, set by the reward callback and read on close. load must run first, because the
 * other methods use the context and listener it stores.
 */
package com.at.mediation.vadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdVideo;
import com.at.mediation.base.CustomEventVideo;
import com.at.mediation.base.CustomEventVideoListener;
import com.at.mediation.base.ErrorCode;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.Logger;

public class IronSourceVideoAdapter implements CustomEventVideo {

    private final String tag = getClass().toString();
    private final String networkName = "ironsource";

    private Context context;
    private CustomEventVideoListener listener;
    private String appKey;
    private String placementName;
    /**
     * True from the moment loadVideo issues a request until onAdReady or onAdLoadFailed clears it.
     */
    private boolean loading = false;
    /**
     * Read from the local bundle's "isPostBack" entry; stays true when the entry is absent or the
     * bundle can't be read.
     */
    private boolean postBack = true;
    /**
     * Reset to false by show before each display, set by onAdRewarded and passed on by onAdClosed;
     * package-private, so same-package code can also read or change it.
     */
    boolean rewarded = false;

    @Override
    public void load(Context context, CustomEventVideoListener listener, String serverParameter, Bundle localParameter) {
        this.context = context;
        this.listener = listener;

        // Malformed JSON ends load here with a configuration error, before any SDK call is made or
        // callback object is installed.
        try {
            JSONObject server_parameter = new JSONObject(serverParameter);

            // An absent key becomes an empty string, which the check below turns into a
            // configuration failure.
            if (server_parameter.has("aid")) {
                this.appKey = server_parameter.getString("aid");
            } else {
                this.appKey = "";
            }

            if (server_parameter.has("sid")) {
                this.placementName = server_parameter.getString("sid");
            } else {
                this.placementName = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onAdFailedToLoad(ErrorCode.configration(), networkName);
            return;
        }


        try {
            // A null bundle throws inside containsKey; the catch below then keeps postBack true.
            if (localParameter.containsKey("isPostBack")) {
                postBack = localParameter.getBoolean("isPostBack");
            }

        } catch (Exception e) {
            postBack = true;
        }


        // Example: server JSON {"aid":"k1"} leaves placementName "", so the load fails with a
        // configuration error and the SDK is never initialized.
        if (placementName.equals("") || appKey.equals("")) {
            listener.onAdFailedToLoad(ErrorCode.configration(), networkName);
        } else {
            // On a first call the listener gets LOADING here and again from loadVideo, so two
            // LOADING statuses come before the first result.
            listener.adStatus(AdVideo.AdVideoStatus.LOADING, networkName);


            // The callback object is installed before init and the first loadRewardedVideo so that
            // the outcome of that first request reaches this adapter.
            IronSource.setLevelPlayRewardedVideoManualListener(new LevelPlayRewardedVideoManualListener() {
                @Override
                public void onAdOpened(AdInfo adInfo) {
                    Logger.log("e", tag, "onAdOpened");
                    listener.adShow(networkName);

                }

                @Override
                public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                    Logger.log("e", tag, "onAdShowFailed");
                    listener.adShowFail(networkName);

                }

                @Override
                public void onAdClicked(Placement placement, AdInfo adInfo) {
                    Logger.log("e", tag, "onAdClicked");
                    listener.adClick(networkName);
                }


                @Override
                public void onAdReady(AdInfo adInfo) {
                    Logger.log("e", tag, "onAdReady");

                    // Clearing the flag here lets the next loadVideo call issue a fresh request.
                    loading = false;
                    listener.adStatus(AdVideo.AdVideoStatus.LOADED, networkName);
                }

                @Override
                public void onAdLoadFailed(IronSourceError ironSourceError) {
                    Logger.log("e", tag, "onAdLoadFailed | error : " + ironSourceError);

                    // Cleared on failure too, so a later loadVideo or show can retry.
                    loading = false;
                    listener.onAdFailedToLoad(ErrorCode.networkError(), networkName);

                }

                @Override
                public void onAdClosed(AdInfo adInfo) {
                    Logger.log("e", tag, "onAdClosed");
                    // Passes whether onAdRewarded has fired since the current ad was shown.
                    listener.adClosed(networkName, rewarded);

                }

                @Override
                public void onAdRewarded(Placement placement, AdInfo adInfo) {
                    Logger.log("e", tag, "onAdRewarded | placement : " + placement);
                    // adFinish is reported before the flag is set; onAdClosed later passes the
                    // flag on.
                    listener.adFinish(networkName);
                    rewarded = true;

                }

            });


            IronSource.getAdvertiserId(context);

            IronSource.shouldTrackNetworkState(context, false);

            IronSource.setLogListener(new LogListener() {
                @Override
                public void onLog(IronSourceLogger.IronSourceTag ironSourceTag, String s, int i) {
                    Logger.log("e", ironSourceTag.toString(), "s : " + s + ", i : " + i);
                }
            });


            // An empty string is passed when no "userId" preference is stored.
            IronSource.setUserId(Applications.preference.getValue("userId", ""));

            IronSource.init(context, appKey, new InitializationListener() {
                @Override
                public void onInitializationComplete() {
                    Logger.log("e", tag, "onInitializationComplete");

                }
            }, IronSource.AD_UNIT.REWARDED_VIDEO);

            IronSourceAdQuality.getInstance().initialize(context, appKey);

            loadVideo();
        }
    }


    @Override
    public void loadVideo() {
        Logger.log("e", tag, "loadVideo");
        // While a request is outstanding, repeat calls only log and return, so each request
        // produces one LOADING status from here.
        if (!loading) {
            loading = true;
            listener.adStatus(AdVideo.AdVideoStatus.LOADING, networkName);

            IronSource.loadRewardedVideo();
        }
    }

    @Override
    public void pause() {
        // context must be an Activity here, otherwise the cast throws ClassCastException.
        IronSource.onPause((Activity) context);
    }

    @Override
    public void resume() {
        IronSource.onResume((Activity) context);
    }

    @Override
    public void show() {
        // The flag is reset only when an ad is actually shown, so a close reports false unless
        // onAdRewarded fired after this point. When no ad is available, a load is started (or
        // skipped if one is in flight) and the listener is not told of a show failure.
        if (IronSource.isRewardedVideoAvailable()) {
            rewarded = false;
            IronSource.showRewardedVideo(placementName);
        } else {
            loadVideo();
        }
    }

    @Override
    public void destroy() {

    }
}
