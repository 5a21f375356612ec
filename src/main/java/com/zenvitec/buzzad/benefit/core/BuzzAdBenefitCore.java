package com.zenvitec.buzzad.benefit.core;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.SetPointInfoUsecase;
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher;
import com.zenvitec.lib.header.HeaderBuilder;

import java.util.Map;

/** The kit's core services, one per base component, injected into BuzzAdBenefitBase. */
public class BuzzAdBenefitCore {
    public static final String SDK_NAME = "zenvitec-benefit";
    public static final String SDK_VERSION = "2.38.0";
    public static final int SDK_VERSION_CODE = 23800;

    private final Context applicationContext;
    private final String appId;
    private final DataStore dataStore;
    private final AuthManager authManager;
    private final VersionContext versionContext;
    private final GetUserContextUsecase getUserContextUsecase;
    private final SetPointInfoUsecase setPointInfoUsecase;
    private final HeaderBuilder headerBuilder;
    private final CampaignEventDispatcher campaignEventDispatcher;
    private final VideoEventDispatcher videoEventDispatcher;

    public BuzzAdBenefitCore(Context applicationContext, String appId, DataStore dataStore, AuthManager authManager,
            VersionContext versionContext, GetUserContextUsecase getUserContextUsecase, SetPointInfoUsecase setPointInfoUsecase,
            HeaderBuilder headerBuilder, CampaignEventDispatcher campaignEventDispatcher, VideoEventDispatcher videoEventDispatcher) {
        this.applicationContext = applicationContext;
        this.appId = appId;
        this.dataStore = dataStore;
        this.authManager = authManager;
        this.versionContext = versionContext;
        this.getUserContextUsecase = getUserContextUsecase;
        this.setPointInfoUsecase = setPointInfoUsecase;
        this.headerBuilder = headerBuilder;
        this.campaignEventDispatcher = campaignEventDispatcher;
        this.videoEventDispatcher = videoEventDispatcher;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getAppId() {
        return appId;
    }

    public DataStore getDataStore() {
        return dataStore;
    }

    public AuthManager getAuthManager() {
        return authManager;
    }

    public GetUserContextUsecase getGetUserContextUsecase() {
        return getUserContextUsecase;
    }

    public SetPointInfoUsecase getSetPointInfoUsecase() {
        return setPointInfoUsecase;
    }

    public CampaignEventDispatcher getCampaignEventDispatcher() {
        return campaignEventDispatcher;
    }

    public VideoEventDispatcher getVideoEventDispatcher() {
        return videoEventDispatcher;
    }

    /** The signed-in user's profile; an empty one before the first login. */
    public UserProfile getUserProfile() {
        UserProfile profile = authManager.getUserProfile();
        return profile != null ? profile : new UserProfile.Builder().build();
    }

    /** The kit's request headers with the session's token ("" before a login). */
    public Map<String, String> getRequestHeaderWithAuthToken() {
        String token = authManager.getAuthToken();
        return headerBuilder.buildHeadersWithAuthToken(applicationContext, token != null ? token : "");
    }
}
