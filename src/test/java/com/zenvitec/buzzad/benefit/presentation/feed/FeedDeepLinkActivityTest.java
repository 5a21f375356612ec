package com.zenvitec.buzzad.benefit.presentation.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedDeepLinkActivityTest {
    @Test
    public void theDeepLinkOpensTheDefaultFeedAndCloses() {
        BuzzAdBenefitTest.init("user-link", UserProfile.Gender.MALE);
        ActivityController<FeedDeepLinkActivity> controller = Robolectric.buildActivity(FeedDeepLinkActivity.class).create();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity", next.getComponent().getClassName());
        // the kit's default feed: the first init of this JVM set it (the app's Application, when an earlier test ran it)
        assertEquals(com.zenvitec.buzzad.benefit.BuzzAdBenefit.getInstance().getConfig().getUnitConfig(FeedConfig.class).getUnitId(),
                ((FeedConfig) next.getSerializableExtra(BuzzAdFeed.EXTRA_FEED_CONFIG)).getUnitId());
        assertTrue(controller.get().isFinishing());
    }
}
