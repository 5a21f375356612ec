// Stand-in for the partner roulette game's SDK (not served): the game itself is not rebuilt. It keeps
// what the kit hands it (profile, switch, notification choice); it launches and starts only when the
// kit has switched it on and set a profile, and it counts no tickets.
package com.zenvitec.buzzroulette;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zenvitec.buzzad.benefit.externalprofile.domain.model.ExternalProfile;
import com.zenvitec.buzzad.benefit.presentation.feed.game.FeedGameStartListener;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationAction;
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationServiceConfig;
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationStatusListener;

import io.reactivex.Single;

public class BuzzRouletteGame implements SdkFeedGame {
    private ExternalProfile profile;
    private boolean enabled;
    private boolean useNotification;

    @Override public void init(Application application, String appId) {}

    @Override public Single<Boolean> launch(Context context) { return Single.fromCallable(this::isAvailable); }

    @Override public Single<Integer> getNotificationCount() { return Single.just(0); }

    @Override public boolean isAvailable() { return enabled && profile != null; }

    @Override public boolean isIntegrated() { return true; }

    @Override public boolean isProfileSet() { return profile != null; }

    @Override public void start(Activity activity, FeedGameStartListener listener) {
        if (listener == null) return;
        if (isAvailable()) listener.onSuccess();
        else listener.onFailure();
    }

    @Override public void setZenvitecEnabled(boolean enabled) { this.enabled = enabled; }

    @Override public void setProfile(ExternalProfile externalProfile, String adId) { profile = externalProfile; }

    @Override public boolean getNotificationStatus() { return useNotification; }

    @Override public void setNotificationStatus(Context context, boolean useNotification, RouletteNotificationStatusListener listener) {
        this.useNotification = useNotification;
        if (listener != null) listener.onSuccess();
    }

    @Override public void setNotificationServiceConfig(RouletteNotificationServiceConfig config) {}

    @Override public void setNotificationAction(RouletteNotificationAction action) {}
}
