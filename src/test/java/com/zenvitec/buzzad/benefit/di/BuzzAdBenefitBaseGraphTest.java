package com.zenvitec.buzzad.benefit.di;

import static com.zenvitec.buzzad.benefit.BuzzAdBenefitTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward;
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings;
import com.zenvitec.lib.unit.domain.ErrorType;
import com.zenvitec.lib.unit.domain.UnitException;

import io.reactivex.Single;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import benefitad.BenefitAdServer;

/** The app's Application starts the kit (BuzzAdBenefit.init), which builds the base graph. */
@RunWith(RobolectricTestRunner.class)
public class BuzzAdBenefitBaseGraphTest {
    static final String APP = "100000043";

    @BeforeClass
    public static void startServer() throws Exception {
        BenefitAdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BenefitAdServer.stop();
    }

    static BuzzAdBenefitCore signIn(String userId, int birthYear) throws InterruptedException {
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder().userId(userId).birthYear(birthYear).gender(UserProfile.Gender.FEMALE).build());
        BuzzAdBenefitCore core = BuzzAdBenefitBase.getInstance().getCore();
        // the completed profile (with the server's device id) replaces the given one once the session is open
        await(() -> userId.equals(BuzzAdBenefit.getUserProfile().getUserId()) && BuzzAdBenefit.getUserProfile().getUserDeviceId() > 0 ? core : null);
        return core;
    }

    /** Subscribes and idles the main looper until the Single answers; its error, if any, is the result. */
    static Object get(Single<?> single) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        return await(result::get);
    }

    @Test
    public void appInitBuildsTheGraphAndASetProfileOpensASession() throws Exception {
        BuzzAdBenefitBase base = BuzzAdBenefitBase.getInstance();
        assertTrue(base.getBenefitBaseComponent() instanceof DaggerBuzzAdBenefitBaseComponent);
        assertEquals(APP, base.getConfig().getAppId());
        assertEquals(APP, base.getCore().getAppId());
        assertNotNull(base.getRemoteConfig("feed-unit"));

        BuzzAdBenefitCore core = signIn("graph-user", 1990);
        assertNotNull(core.getAuthManager().getAuthToken());
        assertEquals(1, BenefitAdServer.sessions(APP, "graph-user"));
        assertTrue(core.getUserProfile().getUserDeviceId() > 0);
        assertEquals(core.getUserProfile().getUserDeviceId(), BuzzAdBenefit.getUserProfile().getUserDeviceId());
        // the session's token is what the external profile is asked with
        assertEquals("graph-user", base.getBenefitBaseComponent().getExternalProfileUseCase().execute("feed-unit").blockingGet().getExternalId());
    }

    @Test
    public void unitSettingsComeFromTheServerAndTheFamiliesPolicyTurnsBannersOff() throws Exception {
        BenefitAdServer.putUnit("banner-unit", "feed", true, 2, 5);
        BenefitAdServer.setFamiliesPolicy(APP, true);
        BuzzAdBenefitBaseComponent component = BuzzAdBenefitBase.getInstance().getBenefitBaseComponent();

        signIn("adult-user", 1990);
        BenefitSettings settings = (BenefitSettings) get(component.unitManager().fetchBenefitSettings("banner-unit"));
        assertTrue(settings.isBannerActive());
        assertEquals(2, settings.getBannerFirstPosition());
        assertEquals(5, settings.getBannerRatio());

        signIn("child-user", java.time.LocalDate.now().getYear() - 9);
        assertFalse(((BenefitSettings) get(component.unitManager().fetchBenefitSettings("banner-unit"))).isBannerActive());

        assertEquals(ErrorType.UNIT_NOT_FOUND, ((UnitException) get(component.unitManager().fetchBenefitSettings("no-such-unit"))).getType());
        BenefitAdServer.setFamiliesPolicy(APP, false);
    }

    @Test
    public void dailyRewardChecksInTheSignedInUserOnce() throws Exception {
        signIn("daily-user", 1990);
        DailyRewardService service = DailyRewardService.Companion.getInstance("daily-unit");
        // Java sees two getDailyReward() (the LiveData's getter and the fetch): take the fetch
        Method fetch = null;
        for (Method m : DailyRewardService.class.getMethods()) {
            if (m.getName().equals("getDailyReward") && m.getReturnType() == Single.class) fetch = m;
        }
        assertFalse(((DailyReward) get((Single<?>) fetch.invoke(service))).getEntryPoint().isAttended());
        assertTrue(((DailyReward) get(service.requestAttendance())).getEntryPoint().isAttended());
        assertEquals(2, BenefitAdServer.points(APP, "daily-user"));
    }
}
