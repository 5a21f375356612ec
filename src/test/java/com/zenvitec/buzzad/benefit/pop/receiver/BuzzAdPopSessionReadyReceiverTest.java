package com.zenvitec.buzzad.benefit.pop.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import benefitad.BenefitAdServer;
import benefitconfig.BenefitConfigServer;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pop's session-ready receiver, told by the kit's own login (AuthManager) that the user's session is open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuzzAdPopSessionReadyReceiverTest {
    private static final String APP = "100000043";
    private static final String UNIT = "session-pop-unit";
    private static final String TUTORIAL = "https://pop.example/tutorial";

    @BeforeClass
    public static void startServers() throws Exception {
        BenefitAdServer.start();
        BenefitConfigServer.start();
    }

    @AfterClass
    public static void stopServers() {
        BenefitConfigServer.stop();
        BenefitAdServer.stop();
    }

    @Test
    public void theOpenedSessionFetchesThePopUnitsRemoteConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BenefitConfigServer.put(APP, UNIT, "buzzad_pop_tutorial_url", TUTORIAL);
        BuzzAdBenefit.init(app, BuzzAdBenefitTest.config(app));
        UserProfile user = new UserProfile.Builder().userId("user-pop").birthYear(1990).gender(UserProfile.Gender.FEMALE).build();
        new BuzzAdPopSessionReadyReceiver(app, UNIT, user).register();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, BenefitConfigServer.fetches(APP, UNIT));
        assertNotEquals(TUTORIAL, PopRemoteConfig.getInstance().getPopTutorialUrl());

        BuzzAdBenefitTest.init("user-pop", UserProfile.Gender.FEMALE);
        BuzzAdBenefitTest.await(() -> BenefitConfigServer.fetches(APP, UNIT) > 0 ? true : null);
        BuzzAdBenefitTest.await(() -> TUTORIAL.equals(PopRemoteConfig.getInstance().getPopTutorialUrl()) ? true : null);
        assertEquals(TUTORIAL, PopRemoteConfig.getInstance().getPopTutorialUrl());
        assertEquals(1, BenefitConfigServer.fetches(APP, UNIT));
    }
}
