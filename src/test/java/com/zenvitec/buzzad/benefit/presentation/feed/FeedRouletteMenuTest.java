package com.zenvitec.buzzad.benefit.presentation.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout.NumberNotificationMenuLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import benefitad.BenefitAdServer;
import benefitconfig.BenefitConfigServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedRouletteMenuTest {
    @BeforeClass
    public static void startServers() throws Exception {
        BenefitAdServer.start();
        BenefitConfigServer.start();
    }

    @AfterClass
    public static void stopServers() {
        BenefitAdServer.stop();
        BenefitConfigServer.stop();
    }

    /** The toolbar's roulette button (the only menu with a number badge). */
    private static View rouletteMenu(View view) {
        if (view instanceof NumberNotificationMenuLayout) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = rouletteMenu(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theFeedShowsTheRouletteButtonWhenTheUnitsConfigSwitchesTheGameOn() throws Exception {
        BuzzAdBenefitTest.init("user-feed-roulette", UserProfile.Gender.FEMALE);
        BuzzAdBenefitTest.await(() -> BuzzAdBenefitBase.getInstance().getCore().getAuthManager().getAuthToken());
        BenefitConfigServer.put(BuzzAdBenefit.getInstance().getConfig().getAppId(), "feed-roulette-unit",
                "buzzad_feed_roulette_enabled", "true");
        Application app = RuntimeEnvironment.getApplication();
        new BuzzAdFeed.Builder().feedConfig(new FeedConfig.Builder("feed-roulette-unit").profileBannerEnabled(false).build())
                .build().show(app);
        FeedFullscreenActivity activity = Robolectric.buildActivity(FeedFullscreenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        View menu = rouletteMenu(activity.getWindow().getDecorView());
        // the user's external profile reaches the game, then the unit's switch turns it on
        assertEquals(Boolean.TRUE, BuzzAdBenefitTest.await(() -> menu.getVisibility() == View.VISIBLE ? true : null));
    }
}
