package com.zenvitec.buzzad.benefit.pop.potto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.pop.PopContentActivity;
import com.zenvitec.buzzad.benefit.pop.PopContentActivityTest;
import com.zenvitec.buzzad.benefit.pop.R;
import com.zenvitec.buzzad.benefit.pop.potto.dialog.PottoDrawnNumberDialogFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import benefitad.BenefitAdServer;
import benefitconfig.BenefitConfigServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PottoFragmentTest {
    @Before
    public void startServers() throws Exception {
        BenefitAdServer.start();
        BenefitConfigServer.start();
    }

    @After
    public void stopServers() {
        BenefitAdServer.stop();
        BenefitConfigServer.stop();
    }

    /** The pop opened for the user, then its potto screen over the feed. */
    private static PopContentActivity openPotto(String userId) throws InterruptedException {
        PopContentActivity activity = PopContentActivityTest.openPop(userId);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PottoFragment.newInstance()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String ball(View screen, int day) {
        ViewGroup days = screen.findViewById(R.id.dailyStatusItemsContainer);
        return ((TextView) days.getChildAt(day).findViewById(R.id.pottoBall)).getText().toString();
    }

    @Test
    public void onADrawableDayThePottoShowsItsAdAndAClickOnItDrawsTheDaysNumber() throws Exception {
        BenefitConfigServer.lotteryDay(1);
        PopContentActivity activity = openPotto("user-potto-draw");
        View screen = activity.getWindow().getDecorView();
        View ad = BuzzAdBenefitTest.await(() -> screen.findViewById(R.id.nativeAdContainer).getVisibility() == View.VISIBLE
                ? screen.findViewById(R.id.pottoAdCtaView) : null);
        assertNotNull(ad);
        assertEquals(6, ((ViewGroup) screen.findViewById(R.id.dailyStatusItemsContainer)).getChildCount());
        assertEquals("Coffee coupon", ((TextView) screen.findViewById(R.id.pottoAdTitle)).getText().toString());

        // the ad's click draws (after a short wait): the server adds the day's number, the dialog and the first ball show it
        ad.performClick();
        DialogFragment dialog = BuzzAdBenefitTest.await(() -> (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PottoDrawnNumberDialogFragment.TAG));
        assertNotNull(dialog);
        List<Integer> ticket = BenefitConfigServer.ticket();
        assertEquals(1, ticket.size());
        assertEquals(String.valueOf(ticket.get(0)), ball(screen, 0));
    }

    @Test
    public void aTicketTwoDaysBehindShowsThePlaceholderOfAWeekNeverJoined() throws Exception {
        BenefitConfigServer.lotteryDay(3);
        View screen = openPotto("user-potto-failed").getWindow().getDecorView();
        View placeholder = BuzzAdBenefitTest.await(() -> screen.findViewById(R.id.placeholderLayout).getVisibility() == View.VISIBLE
                ? screen.findViewById(R.id.placeholderLayout) : null);
        assertNotNull(placeholder);
        ViewGroup custom = screen.findViewById(R.id.placeholderCustomContainer);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pop_potto_placeholder_never_participated),
                ((TextView) custom.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.placeholderDrawButton).getVisibility());
        assertEquals("?", ball(screen, 0));
    }

    @Test
    public void withoutTheLotteryServerThePottoSaysItCouldNotGetTheTicket() throws Exception {
        BenefitConfigServer.stop();
        View screen = openPotto("user-potto-offline").getWindow().getDecorView();
        String toast = BuzzAdBenefitTest.await(ShadowToast::getTextOfLatestToast);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pop_potto_toast_get_error), toast);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.placeholderLayout).getVisibility());
    }
}
