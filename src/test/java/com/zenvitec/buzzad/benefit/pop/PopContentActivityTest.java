package com.zenvitec.buzzad.benefit.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.pop.di.PopComponentProvider;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivityTest;
import com.zenvitec.dagger.base.Injection;

import java.util.List;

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
public class PopContentActivityTest {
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

    /**
     * The kit set up for the user (with the pop unit in its config), then the pop opened as the pop's service opens it:
     * the pop unit's component from the provider that the kit's init registered, then the screen for that unit.
     */
    public static PopContentActivity openPop(String userId) throws InterruptedException {
        BuzzAdBenefitTest.init(userId, UserProfile.Gender.FEMALE);
        BuzzAdBenefitTest.awaitSession(userId);
        Application app = RuntimeEnvironment.getApplication();
        ((PopComponentProvider) Injection.getProviderMap().get("BuzzAdBenefit-pop")).getPopComponent(app, BuzzAdBenefitTest.POP_UNIT);
        Intent intent = new Intent(app, PopContentActivity.class).putExtra(PopContentActivity.EXTRA_UNIT_ID, BuzzAdBenefitTest.POP_UNIT);
        return Robolectric.buildActivity(PopContentActivity.class, intent).setup().get();
    }

    /** The titles of the rows that the pop feed's first tab lists, once it lists them. */
    private static List<String> firstTabTitles(PopContentActivity activity) {
        RecyclerView list = FeedFullscreenActivityTest.firstTab(
                activity.getSupportFragmentManager().findFragmentById(com.zenvitec.buzzad.benefit.pop.R.id.feedFragment));
        return list == null ? null : FeedFullscreenActivityTest.titles(list);
    }

    @Test
    public void thePopShowsTheFeedOfItsUnitWithTheServersAds() throws Exception {
        PopContentActivity activity = openPop("user-pop-feed");
        assertFalse(activity.isFinishing());
        FeedFragment feed = (FeedFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.zenvitec.buzzad.benefit.pop.R.id.feedFragment);
        assertNotNull(feed);

        List<String> titles = BuzzAdBenefitTest.await(() -> firstTabTitles(activity));
        // her three ads (1001, 1003, 1004) after the filter row, then the three articles
        assertEquals(List.of("Coffee coupon", "Skin care set", "Bank app", "Five spring hiking trails",
                "How to brew coffee at home", "Saving tips for the new year"), titles.subList(1, titles.size()));
    }

    @Test
    public void withNoUnitIdThePopClosesAtOnce() throws Exception {
        PopContentActivity opened = openPop("user-pop-no-unit");
        assertFalse(opened.isFinishing());
        // an activity that finishes in onCreate goes no further (Android starts none of it)
        PopContentActivity activity = Robolectric.buildActivity(PopContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PopContentActivity.class)).create().get();
        assertTrue(activity.isFinishing());
    }
}
