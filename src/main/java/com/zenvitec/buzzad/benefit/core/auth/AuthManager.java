package com.zenvitec.buzzad.benefit.core.auth;

import android.content.Context;
import android.text.TextUtils;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.ClearUserContextUsecase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.util.SessionEventBroadcastManager;
import com.zenvitec.lib.session.domain.Session;
import com.zenvitec.lib.session.domain.SessionRequest;
import com.zenvitec.lib.session.domain.SessionUseCase;

import io.reactivex.Single;
import retrofit2.Retrofit;

/**
 * Signs the app's user in to the kit: login opens a session on the server for the profile, whose key is
 * the auth token. The current profile (completed with the ad id and the server's device id once its
 * session is open) is kept in the DataStore, so a restart keeps the user and the stored session.
 */
public class AuthManager implements BuzzAdSessionRepository {
    private static final String KEY_USER_PROFILE = "auth_user_profile";

    private final Context context;
    private final String appId;
    private final DataStore dataStore;
    private final ClearUserContextUsecase clearUserContextUsecase;
    private final SessionUseCase sessionUseCase;
    private final LoadAdIdUseCase loadAdIdUseCase;
    private final PrivacyPolicyManager privacyPolicyManager;
    private final Retrofit retrofit;
    private final BuzzAdBenefitBaseConfig config;

    public AuthManager(Context context, String appId, DataStore dataStore, ClearUserContextUsecase clearUserContextUsecase,
            SessionUseCase sessionUseCase, LoadAdIdUseCase loadAdIdUseCase, PrivacyPolicyManager privacyPolicyManager,
            Retrofit retrofit, BuzzAdBenefitBaseConfig config) {
        this.context = context;
        this.appId = appId;
        this.dataStore = dataStore;
        this.clearUserContextUsecase = clearUserContextUsecase;
        this.sessionUseCase = sessionUseCase;
        this.loadAdIdUseCase = loadAdIdUseCase;
        this.privacyPolicyManager = privacyPolicyManager;
        this.retrofit = retrofit;
        this.config = config;
    }

    /** The profile of the last login, or null before any. */
    @Override
    public UserProfile getUserProfile() {
        return dataStore.get(KEY_USER_PROFILE, UserProfile.class);
    }

    /** The current user's session, or null before a login succeeded. */
    private Session session() {
        UserProfile profile = getUserProfile();
        return profile == null || profile.getUserId() == null ? null : sessionUseCase.getSession(profile.getUserId());
    }

    /** The session key of the current user's session, or null before a login succeeded. */
    public String getAuthToken() {
        Session session = session();
        return session == null ? null : session.getSessionKey();
    }

    /** Whether the server marked the current user's session as restricted by the families policy. */
    public boolean isFamiliesPolicyRestricted() {
        Session session = session();
        return session != null && session.getFamiliesPolicyRestricted();
    }

    /**
     * Makes the profile the current one and opens a session for it; answers the profile completed with the ad
     * id and the user's device id, which then replaces it. A profile without user id signs nobody in. Another
     * user than the last one starts from a cleared user context. Once the session is open, the kit's parts hear of
     * it (SessionEventBroadcastManager's session-ready broadcast).
     */
    public Single<UserProfile> login(UserProfile profile) {
        String userId = profile.getUserId();
        if (TextUtils.isEmpty(userId)) return Single.error(new IllegalArgumentException("The profile has no user id"));
        UserProfile last = getUserProfile();
        if (last == null || !userId.equals(last.getUserId())) clearUserContextUsecase.execute();
        dataStore.set(KEY_USER_PROFILE, profile);
        Single<String> adId = TextUtils.isEmpty(profile.getAdId()) ? loadAdIdUseCase.execute(context) : Single.just(profile.getAdId());
        String gender = profile.getGender() == null ? null : profile.getGender().name();
        return adId.flatMap(id -> sessionUseCase.login(new SessionRequest(appId, userId, id, gender, profile.getBirthYear()))
                        .map(session -> new UserProfile.Builder(profile).adId(id).userDeviceId(session.getUserDeviceId()).build()))
                .doOnSuccess(completed -> {
                    dataStore.set(KEY_USER_PROFILE, completed);
                    SessionEventBroadcastManager.sendSessionReadyBroadcast(context);
                });
    }
}
