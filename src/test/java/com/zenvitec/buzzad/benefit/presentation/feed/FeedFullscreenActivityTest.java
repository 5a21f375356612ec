package com.zenvitec.buzzad.benefit.presentation.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabAdFragment;

import java.util.ArrayList;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedFullscreenActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        BenefitAdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BenefitAdServer.stop();
    }

    private static RecyclerView firstTab(FeedFullscreenActivity activity) {
        return firstTab(activity.getSupportFragmentManager().findFragmentByTag(FeedFragment.TAG));
    }

    /** The list of the feed's first tab once it holds a few items, laid out tall enough to hold them all. */
    public static RecyclerView firstTab(Fragment feed) {
        if (feed == null) return null;
        for (Fragment tab : feed.getChildFragmentManager().getFragments()) {
            if (!(tab instanceof FeedTabAdFragment) || tab.requireArguments()
                    .getInt("com.zenvitec.buzzad.benefit.presentation.feed.tab.TAB_INDEX") != 0 || tab.getView() == null) continue;
            RecyclerView list = tab.getView().findViewById(R.id.feedTabRecyclerView);
            if (list.getAdapter() == null || list.getAdapter().getItemCount() < 3) return null;
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 10000);
            return list;
        }
        return null;
    }

    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.feedItemTitle) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The titles of the list's rows (the filter row's first). */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) titles.add(title(row));
        return titles;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.feedItemTitle)).getText().toString();
    }

    @Test
    public void theFeedScreenListsTheAdsAndArticlesThatTheServerGivesTheUser() throws Exception {
        BuzzAdBenefitTest.init("user-feed-screen", UserProfile.Gender.FEMALE);
        BuzzAdBenefitTest.awaitSession("user-feed-screen");
        Application app = RuntimeEnvironment.getApplication();
        // as the mission screen opens it
        new BuzzAdFeed.Builder().feedConfig(new FeedConfig.Builder("feed-screen-unit").profileBannerEnabled(false).build())
                .build().show(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        FeedFullscreenActivity activity = Robolectric.buildActivity(FeedFullscreenActivity.class, started).setup().get();

        RecyclerView list = BuzzAdBenefitTest.await(() -> firstTab(activity));
        List<View> rows = rows(list);
        List<String> titles = titles(list);
        // the first of the built-in tabs: the row of its five filters, her three ads (1001, 1003, 1004), then the three articles
        assertEquals(5, titles.get(0).split(" · ").length);
        assertEquals(List.of("Coffee coupon", "Skin care set", "Bank app", "Five spring hiking trails",
                "How to brew coffee at home", "Saving tips for the new year"), titles.subList(1, titles.size()));

        // a click on an ad's row asks for its reward: the server pays it
        rows.get(1).performClick();
        String appId = BuzzAdBenefit.getInstance().getConfig().getAppId();
        assertEquals(Long.valueOf(10), BuzzAdBenefitTest.await(
                () -> BenefitAdServer.points(appId, "user-feed-screen") > 0 ? BenefitAdServer.points(appId, "user-feed-screen") : null));
    }
}
