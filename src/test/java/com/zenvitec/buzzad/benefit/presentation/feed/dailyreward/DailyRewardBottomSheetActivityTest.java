package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward;

import static com.zenvitec.buzzad.benefit.BuzzAdBenefitTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider;
import com.zenvitec.dagger.base.Injection;

import io.reactivex.Single;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import benefitad.BenefitAdServer;

/** The feed's daily reward sheet: the check-in page, the check-in on the ad server, then the detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyRewardBottomSheetActivityTest {
    static final String APP = "100000043";
    static final String UNIT = "daily-sheet-unit";
    static final String USER = "daily-sheet-user";

    @BeforeClass
    public static void startServer() throws Exception {
        BenefitAdServer.start();
        clearCheckIn();
    }

    @AfterClass
    public static void stopServer() {
        BenefitAdServer.stop();
        clearCheckIn();
    }

    /** The kit (static, kept across test classes) caches the latest check-in, of any user, in its context's cache dir. */
    static void clearCheckIn() {
        if (BuzzAdBenefit.getInstanceOrNull() == null) return;
        for (java.io.File f : BuzzAdBenefit.getInstance().getContext().getCacheDir().listFiles())
            if (f.getName().contains("dailyreward")) f.delete();
    }

    @Test
    public void theSheetChecksTheUserInAndShowsTheStamps() throws Exception {
        BuzzAdBenefitTest.init(USER, UserProfile.Gender.FEMALE);
        BuzzAdBenefitTest.awaitSession(USER);
        // as the feed does when it opens: the unit's component, then the unit's daily reward
        ((FeedComponentProvider) Injection.INSTANCE.getProviderMap().get("BuzzAdBenefit")).getFeedComponent(new FeedConfig.Builder(UNIT).build());
        DailyRewardService service = DailyRewardService.Companion.getInstance(UNIT);
        Method fetch = null; // Java sees two getDailyReward(): the LiveData's getter and the fetch
        for (Method m : DailyRewardService.class.getMethods()) {
            if (m.getName().equals("getDailyReward") && m.getReturnType() == Single.class) fetch = m;
        }
        AtomicReference<Object> loaded = new AtomicReference<>();
        ((Single<?>) fetch.invoke(service)).subscribe(loaded::set, loaded::set);
        await(loaded::get);

        Intent intent = DailyRewardBottomSheetActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), UNIT, null, null);
        DailyRewardBottomSheetActivity sheet = Robolectric.buildActivity(DailyRewardBottomSheetActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Check in every day", ((TextView) sheet.findViewById(R.id.description)).getText().toString());

        sheet.findViewById(R.id.ctaButton).performClick();
        assertEquals(Boolean.TRUE, await(() -> sheet.findViewById(R.id.stampListLayout) != null ? true : null));
        assertEquals(2, BenefitAdServer.points(APP, USER));
        assertEquals("Checked in: 2P", ShadowToast.getTextOfLatestToast());
        assertEquals("1 days checked in", ((TextView) sheet.findViewById(R.id.description)).getText().toString());
        // five days: four point stamps and the gift, a spacer after each but the last
        assertEquals(9, ((LinearLayout) sheet.findViewById(R.id.stampListLayout)).getChildCount());

        sheet.findViewById(R.id.closeButton).performClick();
        assertTrue(sheet.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        assertTrue(shadowOf(sheet).getResultIntent().getBooleanExtra(DailyRewardBottomSheetActivity.RESULT_DATA_KEY_DETAIL_PAGE_CLOSED_SUCCESSFULLY, false));
    }
}
