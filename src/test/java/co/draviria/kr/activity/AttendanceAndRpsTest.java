package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.ViewIds;
import appserver.AppServer;
import co.draviria.kr.util.Applications;

@RunWith(RobolectricTestRunner.class)
public class AttendanceAndRpsTest {

    @Before
    public void setUp() throws Exception {
        ScreenTestBase.openOwnDatabase();
        AppServer.start();
        Applications.preference.put("userId", "10001");
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** await for the game screen, whose counters' scroll step a plain idle can't get past (see idle). */
    static void awaitStepped(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Runs the main looper for ms of clock time, a bounded number of tasks per 10 ms step: the counters' scroll step reposts
     * itself with no delay until a 200 ms runnable stops it, which a plain idle would run forever at one instant.
     */
    static void idle(int ms) {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int t = 0; t < ms; t += 10) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int k = 0; k < 100 && !looper.isIdle(); k++) looper.runOneTask();
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theCalendarShowsTheMonthAndTheDailyCheckPaysOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EAttendanceCheckActivity.class)
                .putExtra("popType", "pop").putExtra("btn_ani_time", 100);
        EAttendanceCheckActivity activity = Robolectric.buildActivity(EAttendanceCheckActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        await(() -> text(root, ViewIds.tv_title).length() > 0);
        assertEquals("Daily check-in", text(root, ViewIds.tv_title));
        assertEquals("Tap the gift to check in today", text(root, ViewIds.tv_info));
        GridView calendar = root.findViewById(ViewIds.gv_calendar);
        LocalDate today = LocalDate.now();
        int leading = today.withDayOfMonth(1).getDayOfWeek().getValue() % 7;   // Sunday-first grid
        assertEquals(leading + today.lengthOfMonth(), calendar.getAdapter().getCount());

        // the gift opens the ad pop-up; its button, once ready, leads through the ad to the reward question
        root.findViewById(ViewIds.btn_gift).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        popup.findViewById(ViewIds.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ad = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("vided_fail_dcr");
        ad.getView().findViewById(ViewIds.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("출석 체크", text(question.getWindow().getDecorView(), ViewIds.dialog_title));
        question.findViewById(ViewIds.btn_ok).performClick();

        await(() -> ShadowDialog.getLatestDialog() != question && ShadowDialog.getLatestDialog().isShowing());
        Dialog prize = ShadowDialog.getLatestDialog();
        assertEquals("Attendance reward", text(prize.getWindow().getDecorView(), ViewIds.tv_prize_msg));
        assertEquals("10 cash", text(prize.getWindow().getDecorView(), ViewIds.tv_prize_smsg));
        prize.findViewById(ViewIds.btn_confirm).performClick();
        assertEquals("Checked in today", text(root, ViewIds.tv_info));

        // a second check today is refused by the server
        activity.rewardChk();
        await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("오늘은 이미 출석 보상을 받았어요.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterARoundThePlayersHandShowsItsPicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ERPSActivity.class).putExtra("id", "rps");
        View root = Robolectric.buildActivity(ERPSActivity.class, intent).setup().get().getWindow().getDecorView();
        idle(600);
        root.findViewById(ViewIds.btn_rock).performClick();
        awaitStepped(() -> root.findViewById(ViewIds.layer_popup).getVisibility() == View.VISIBLE
                || root.findViewById(ViewIds.btn_result).getVisibility() == View.VISIBLE);
        for (int id : new int[] {ViewIds.iv_result_me_rock, ViewIds.iv_rps}) {   // the player's hand, then the server's
            android.widget.ImageView hand = root.findViewById(id);
            assertTrue(hand.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) hand.getDrawable()).getBitmap() != null);
            assertTrue(hand.isShown());
            assertEquals(1f, hand.getAlpha(), 0f);
            assertEquals(255, hand.getImageAlpha());
        }
    }

    @Test
    public void rockPaperScissorsPlaysNineRoundsAndPaysTheWins() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ERPSActivity.class).putExtra("id", "rps");
        ERPSActivity activity = Robolectric.buildActivity(ERPSActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        View popup = root.findViewById(ViewIds.layer_popup), result = root.findViewById(ViewIds.btn_result);

        int wins = 0;
        for (int round = 1; round <= 9; round++) {
            idle(600);   // the hand buttons' click lock
            root.findViewById(ViewIds.btn_rock).performClick();
            awaitStepped(() -> popup.getVisibility() == View.VISIBLE || result.getVisibility() == View.VISIBLE);
            if (popup.getVisibility() == View.VISIBLE) {   // a win shows its prize pop-up
                wins++;
                root.findViewById(ViewIds.btn_confirm_x).performClick();
            } else {
                result.performClick();
            }
            idle(300);
            assertEquals(round + " / 9", text(root, ViewIds.tv_cnt));
        }

        // after the ninth round the finish question; taking the prize asks er_rps_chk, then er_rps pays it
        awaitStepped(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("게임 끝", text(ask.getWindow().getDecorView(), ViewIds.dialog_title));
        ask.findViewById(ViewIds.btn_ok).performClick();
        awaitStepped(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_delay) != null);
        assertEquals(5000 + 5 * wins, (int) Applications.ePreference.getNBudget());
    }
}
