package com.zenvitec.buzzad.benefit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.RouletteAvailabilityListener;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService;
import com.zenvitec.buzzroulette.BuzzRouletteGame;

import java.util.concurrent.atomic.AtomicReference;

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
public class BuzzAdBenefitRouletteTest {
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

    @Test
    public void theRouletteIsAvailableOnceTheAppsConfigSwitchesItOnAndTheUserHasAProfile() throws Exception {
        BenefitConfigServer.put(BuzzAdBenefitTest.APP, "0", "feed_roulette_enabled", "true");
        BuzzAdBenefitTest.init("user-roulette", UserProfile.Gender.MALE);
        BuzzAdBenefitTest.awaitSession("user-roulette");
        Application app = RuntimeEnvironment.getApplication();
        String appId = BuzzAdBenefit.getInstance().getConfig().getAppId();

        BuzzAdBenefitRoulette roulette = new IntegratedBuzzAdBenefitRoulette(app, appId, new BuzzRouletteGame());
        roulette.init(new FeedConfig.Builder("roulette-unit").build(),
                BuzzAdBenefitBase.getInstance().getBenefitBaseComponent().getExternalProfileUseCase(),
                new BuzzAdBenefitRemoteConfigService());
        // the kit is static: its app config may be an earlier test's, read within its six hours; read it anew, as after a restart
        com.zenvitec.lib.config.data.ConfigMetadataMemorySource.Companion.clear();
        AtomicReference<Boolean> available = new AtomicReference<>();
        roulette.checkRouletteAvailability(app, BuzzAdBenefit.getUserProfile(), new RouletteAvailabilityListener() {
            @Override public void onAvailable() { available.set(true); }
            @Override public void onNotAvailable() { available.set(false); }
        });
        // the ad server's external profile for the user's session, then the app's switch from the config service
        assertEquals(true, BuzzAdBenefitTest.await(available::get));

        AtomicReference<String> started = new AtomicReference<>();
        roulette.startRoulette(Robolectric.buildActivity(Activity.class).setup().get(),
                new RouletteStartListener() {
                    @Override public void onSuccess() { started.set("started"); }
                    @Override public void onFailure() { started.set("failed"); }
                });
        assertEquals("started", started.get());
    }
}
