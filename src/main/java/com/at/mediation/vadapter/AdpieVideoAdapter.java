/*
 * Wraps the AdPie rewarded video SDK behind the CustomEventVideo interface and reports each stage
 * to a CustomEventVideoListener under the name "adpie". load reads the app and slot ids from JSON,
 * reports LOADING, and either calls loadVideo directly or first initializes the SDK and loads from
 * its completion callback. loadVideo builds a new RewardedVideoAd for each request and sets
 * server-side verification data from stored preferences. postBack decides the suffix of that data.
 * The listener maps SDK events to load, show, click and close reports, and the reward result comes
 * from the finish state.
 */
package com.at.mediation.vadapter;

import android.content.Context;
import android.os.Bundle;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdVideo;
import com.at.mediation.base.CustomEventVideo;
import com.at.mediation.base.CustomEventVideoListener;
import com.at.mediation.base.ErrorCode;
import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.RewardedVideoAd;
import com.gomfactory.adpie.sdk.videoads.FinishState;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.Logger;
import app.net.CryptoUtil;

public class AdpieVideoAdapter implements CustomEventVideo {

    private final String logTag = getClass().toString();

    private final String adapterName = "adpie";

    private Context context;
    private CustomEventVideoListener listener;
    private RewardedVideoAd rewardedVideoAd;
    private String appId;
    private String slotId;
    /**
     * True between loadVideo sending a request and either load callback; it blocks a second
     * concurrent request.
     */
    private boolean loadInProgress = false;
    private boolean postBack = true;
    /**
     * Destroys the current rewarded video ad, if any.
     *
     * @see CustomEventVideo#destroy()
     */
    @Override
    public void destroy() {
        // Any exception from destroy is caught and printed, including the NullPointerException
        // raised when no ad has been created yet.
        try {
            rewardedVideoAd.destroy();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Reads the app and slot ids from the JSON configuration, initializes the
     * AdPie SDK if needed and starts loading a rewarded video.
     *
     * @see CustomEventVideo#load(Context, CustomEventVideoListener, String, Bundle)
     */
    @Override
    public void load(Context context, CustomEventVideoListener listener, String jsonConfig,
                     Bundle extras) {
        this.context = context;
        this.listener = listener;

        try {
            JSONObject jsonObject = new JSONObject(jsonConfig);
            // Missing "aid" or "sid" keys fall back to fixed default ids instead of failing; only
            // malformed JSON reports a configuration error.
            if(jsonObject.has("aid"))
                appId = jsonObject.getString("aid");
            else
                appId = "ADPIE_APP_ID_PLACEHOLDER";

            if(jsonObject.has("sid"))
                slotId = jsonObject.getString("sid");
            else
                slotId = "ADPIE_SLOT_ID_PLACEHOLDER";

        } catch (JSONException e) {
            e.printStackTrace();
            listener.onAdFailedToLoad(ErrorCode.configration(), adapterName);
            return;
        }
        // A null extras bundle or any other exception leaves postBack at true.
        try {
            if (extras.containsKey("isPostBack"))
                postBack = extras.getBoolean("isPostBack");
        } catch (Exception e) {
            postBack = true;
        }

        listener.adStatus(AdVideo.AdVideoStatus.LOADING,adapterName);
        // The SDK is initialized only once per process; later loads skip straight to loadVideo.
        if(AdPieSDK.getInstance().isInitialized()){
            loadVideo();
        }else{
            AdPieSDK.getInstance().initialize(context, appId,new AdPieSDK.OnInitializedListener() {
                @Override
                public void onCompleted(boolean success) {
                    // loadVideo runs whether or not initialization succeeded, so a failed
                    // initialization shows up as a load failure.
                    loadVideo();
                }
            });
        }
    }

    @Override
    public void loadVideo(){
        if(!loadInProgress) {
            loadInProgress = true;

            // A new ad object replaces the previous one on every request, so destroy and show act
            // only on the latest one.
            rewardedVideoAd = new RewardedVideoAd(context, slotId);

            //set Server Side Verification Custom data
            rewardedVideoAd.setUserIdForSSV(Applications.preference.getValue("userId",""));

            // The custom data is the MD5 hash of the stored userId joined with a constant, then
            // ":APV" and the stored cpid; when postBack is false ":N" is appended. For example,
            // with cpid "7", the data ends in ":APV7" or ":APV7:N".
            if(postBack) {
                rewardedVideoAd.setCustomDataForSSV(CryptoUtil.MD5(Applications.preference.getValue("userId","") + "SSV_SECRET_PLACEHOLDER") + ":APV" + Applications.preference.getValue("cpid", ""));
            }else{
                rewardedVideoAd.setCustomDataForSSV(CryptoUtil.MD5(Applications.preference.getValue("userId","") + "SSV_SECRET_PLACEHOLDER") + ":APV" + Applications.preference.getValue("cpid", "") + ":N");
            }
            rewardedVideoAd.setAdListener(new RewardedVideoAd.RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoLoaded() {
                    Logger.log("e", logTag, "adpie onRewardedVideoLoaded");
                    loadInProgress = false;
                    listener.adStatus(AdVideo.AdVideoStatus.LOADED,adapterName);
                }

                @Override
                public void onRewardedVideoFailedToLoad(int errorCode) {
                    Logger.log("e", logTag, "adpie onRewardedVideoFailedToLoad");
                    loadInProgress = false;
                    listener.onAdFailedToLoad(ErrorCode.networkError(),adapterName);
                }

                @Override
                public void onRewardedVideoStarted() {
                    Logger.log("e", logTag, "adpie onRewardedVideoStarted");
                    listener.adShow(adapterName);
                }

                @Override
                public void onRewardedVideoFinished(FinishState finishState) {
                    Logger.log("e", logTag, "adpie onRewardedVideoStarted");
                    listener.adFinish(adapterName);
                    // The close report counts as rewarded only when the finish state is COMPLETED;
                    // any other state reports false.
                    listener.adClosed( adapterName, finishState == FinishState.COMPLETED);
                }

                @Override
                public void onRewardedVideoClicked() {
                    Logger.log("e", logTag, "adpie onRewardedVideoClicked");
                    listener.adClick(adapterName);
                }
            });

            rewardedVideoAd.load();
        }
    }

    @Override
    public void show() {
        // show displays only a fully loaded ad; otherwise it starts a new load, which
        // loadInProgress skips while one is already pending.
        if(rewardedVideoAd.isLoaded()){
            rewardedVideoAd.show();
        }else{
            loadVideo();
        }
    }
}
