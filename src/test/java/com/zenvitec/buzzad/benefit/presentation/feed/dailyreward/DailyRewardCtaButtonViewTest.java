package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward;
import com.zenvitec.buzzad.benefit.presentation.feed.R;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyRewardCtaButtonViewTest {

    private static DailyReward reward(boolean attendedToday) {
        return new DailyReward(
                new DailyReward.Details(2, 7, 10, "tip", Collections.emptyList(), null),
                new DailyReward.EntryPoint("Check in", attendedToday, "cb"));
    }

    @Test
    public void buttonOffersTheCheckInUntilTheUserHasAttendedToday() {
        Application app = RuntimeEnvironment.getApplication();
        DailyRewardCtaButtonView button = new DailyRewardCtaButtonView(app);
        TextView title = button.findViewById(R.id.title);

        button.updateView(reward(false));
        assertEquals(app.getString(R.string.bzv_feed_daily_reward_cta_title_active), title.getText().toString());
        assertEquals(View.VISIBLE, button.findViewById(R.id.nudge).getVisibility());

        button.updateView(reward(true));
        assertEquals(app.getString(R.string.bzv_feed_daily_reward_cta_title_inactive), title.getText().toString());
        assertEquals(View.GONE, button.findViewById(R.id.nudge).getVisibility());
    }
}
