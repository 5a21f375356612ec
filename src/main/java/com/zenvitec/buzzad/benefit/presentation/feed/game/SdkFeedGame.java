package com.zenvitec.buzzad.benefit.presentation.feed.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zenvitec.buzzad.benefit.externalprofile.domain.model.ExternalProfile;
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationAction;
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationServiceConfig;
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationStatusListener;

import io.reactivex.Single;

/** The feed unit's roulette game as the feed, its toolbar and the kit's roulette see it. */
public interface SdkFeedGame {
    void init(Application application, String appId);

    /** Emits whether the game could be launched for this context. */
    Single<Boolean> launch(Context context);

    /** Emits the number of tickets the user can play now. */
    Single<Integer> getNotificationCount();

    boolean isAvailable();

    /** Whether the app has a game integrated at all. */
    boolean isIntegrated();

    /** Whether the game already has the user's profile. */
    boolean isProfileSet();

    void start(Activity activity, FeedGameStartListener listener);

    /** The remote config's switch for the game. */
    void setZenvitecEnabled(boolean enabled);

    void setProfile(ExternalProfile externalProfile, String adId);

    boolean getNotificationStatus();

    void setNotificationStatus(Context context, boolean useNotification, RouletteNotificationStatusListener listener);

    void setNotificationServiceConfig(RouletteNotificationServiceConfig rouletteNotificationServiceConfig);

    void setNotificationAction(RouletteNotificationAction rouletteNotificationAction);
}
