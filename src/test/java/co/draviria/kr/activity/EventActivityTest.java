package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.adapter.EventListAdapter;
import app.dialog.EventSenderDialog;
import app.dialog.LotteryDialog;
import app.db.CashInfo;
import app.db.PopupConfig;
import app.db.QuizItem;
import app.db.RewardItem;
import co.draviria.kr.R;
import co.draviria.kr.util.Applications;

public class EventActivityTest extends ScreenTestBase {

    /** As on a new install: the user's info (its gold among it) is pending and no event list is cached (both outlive a test's app here). */
    @Before
    public void newInstall() {
        Applications.isEventMyInfoRefresh = true;
        cache.CacheManager caches = cache.CacheManager.getInstance();
        if (caches != null && caches.has("eventCache")) caches.get("eventCache").clear();
    }

    @Test
    public void theEventListShowsTheServersEvents() throws Exception {
        EventListAdapter adapter = (EventListAdapter) ((RecyclerView) open().findViewById(R.id.eventView)).getAdapter();
        RewardItem first = null;
        for (int i = 0; i < adapter.getItemCount() && first == null; i++)
            if (adapter.getItem(i) instanceof RewardItem) first = (RewardItem) adapter.getItem(i);
        assertEquals("Lucky box", first.getTitle());
    }

    static EventActivity open() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.eventView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** Joins the event with this title as the user does: its row, its pop-up's button, the timed ad closed, the ask confirmed. */
    static EventActivity join(String title) throws Exception {
        EventActivity activity = open();
        play(activity, title);
        return activity;
    }

    static void play(EventActivity activity, String title) throws Exception {
        RecyclerView list = activity.findViewById(R.id.eventView);
        EventListAdapter adapter = (EventListAdapter) list.getAdapter();
        int row = -1;
        for (int i = 0; i < adapter.getItemCount() && row < 0; i++)
            if (adapter.getItem(i) instanceof RewardItem && title.equals(((RewardItem) adapter.getItem(i)).getTitle())) row = i;

        // the row's tap (what the list's touch listener calls) opens the event's pop-up, drawn in the frames that follow;
        // its button shows the timed ad
        activity.setRowClick(list.getChildAt(row), row);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        await(() -> activity.findViewById(R.id.btn_ok).isShown());
        activity.findViewById(R.id.btn_ok).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("vided_fail_dcr") != null);
        // closing the ad asks to join; joining draws on the server
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("vided_fail_dcr")).dismiss();
        await(() -> ShadowDialog.getLatestDialog() instanceof EventSenderDialog);
        ViewGroup ask = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ask.getChildAt(1).performClick();
    }

    /** The user's cash on the server, as its history's answer gives it. */
    static long serverCash() throws Exception {
        HashMap<String, Object> request = new HashMap<>();
        request.put("a", "nl");
        return post(request).getLong("b");
    }

    @Test
    public void theUseLayerOpensOnlyOnARowAndEachPlayDrawsUntilTheEventIsUsedUp() throws Exception {
        HashMap<String, Object> played = new HashMap<>();
        played.put("a", "er");
        played.put("li", "ev1");
        for (int i = 0; i < 3; i++) post(played);   // three of the lucky box's five plays today are gone
        EventActivity activity = open();
        assertFalse(activity.findViewById(R.id.layer_use).isShown());
        assertFalse(activity.findViewById(R.id.btn_ok).isShown());

        for (int play = 0; play < 2; play++) {
            long cash = serverCash();
            play(activity, "Lucky box");
            await(() -> ShadowDialog.getLatestDialog() instanceof LotteryDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            assertEquals(cash + 10, serverCash());   // the lucky box draws 10
            String shown = app.net.AppUtil.setComma(String.valueOf(cash + 10), false, false);
            await(() -> text(activity.getWindow().getDecorView(), R.id.tv_my_cash).equals(shown));
        }

        // used up: its row's tap opens no use layer, so no play can be sent
        RecyclerView list = activity.findViewById(R.id.eventView);
        int row = 0;
        while (!(((EventListAdapter) list.getAdapter()).getItem(row) instanceof RewardItem)) row++;
        activity.setRowClick(list.getChildAt(row), row);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertFalse(activity.findViewById(R.id.layer_use).isShown());
    }

    @Test
    public void joiningAnEventShowsItsAdThenItsAskAndTheServersDrawInTheLotteryDialog() throws Exception {
        join("Lucky box");
        await(() -> ShadowDialog.getLatestDialog() instanceof LotteryDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onceTheUseLayerClosesItsOkButtonIsHidden() throws Exception {
        EventActivity activity = join("Lucky box");   // the use layer's OK button was shown, then pressed
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.layer_use).getVisibility());
        assertFalse(activity.findViewById(R.id.btn_ok).isShown());
    }

    @Test
    public void anEventWhosePrizeNeedsAContactOpensItsFormAndSendsItToTheServer() throws Exception {
        join("Gift card draw");
        // the draw's dialog closed, the prize's form opens
        await(() -> ShadowDialog.getLatestDialog() instanceof LotteryDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof EventSenderDialog && ShadowDialog.getLatestDialog().findViewById(R.id.et_input1) != null);
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Gift card draw", text(form.getWindow().getDecorView(), R.id.tv_title));
        ((android.widget.EditText) form.findViewById(R.id.et_input1)).setText("Kim");
        form.findViewById(R.id.btn_confirm).performClick();
        assertTrue(((android.widget.EditText) form.findViewById(R.id.et_input2)).getError() != null);   // each field is needed

        ((android.widget.EditText) form.findViewById(R.id.et_input2)).setText("kim@example.com");
        ((android.widget.EditText) form.findViewById(R.id.et_input3)).setText("010-1234-5678");
        int before = appserver.AppServer.contacts.size();
        form.findViewById(R.id.btn_confirm).performClick();
        await(() -> appserver.AppServer.contacts.size() > before);
        Map<String, Object> sent = appserver.AppServer.contacts.get(before);
        assertEquals(List.of("gift-card", "Kim", "kim@example.com", "010-1234-5678"),
                List.of(sent.get("lk"), sent.get("ip1"), sent.get("ip2"), sent.get("ip3")));
        assertTrue(!form.isShowing());
    }

    @Test
    public void theRockPaperScissorsEventOpensItsGameInsteadOfADraw() throws Exception {
        EventActivity activity = join("Rock paper scissors");
        android.content.Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(ERPSActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("rps", game.getStringExtra("id"));
    }

    @Test
    public void theSuperPointButtonOpensTheSuperPointScreenWhenTheWindowIsOpen() throws Exception {
        // what the home screen's answer left in the signed-in user's preferences: missions shown, a super point type
        Applications.preference.put("mission_show", true);
        Applications.preference.put("super_point_type", "1");
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.eventView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        activity.findViewById(R.id.btn_go_ex).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(co.draviria.kr.view.SuperPointView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEventWithAWaitSetsTheAlarmForWhenItOpensAgain() throws Exception {
        EventActivity activity = join("Ten-minute bonus");
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        await(() -> shadowOf(alarms).getScheduledAlarms().size() == 1);
        long in = shadowOf(alarms).getScheduledAlarms().get(0).getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(String.valueOf(in), in > 590_000 && in <= 600_000);
        assertEquals(1, Applications.dbHelper.getAlarmNoti().size());
    }

    @Test
    public void everyRowOfTheListIsDrawnTheAttendanceRowWithItsLabel() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.eventView);
        EventListAdapter adapter = (EventListAdapter) list.getAdapter();
        await(() -> {
            for (int i = 0; i < adapter.getItemCount(); i++) if (adapter.getItem(i) instanceof PopupConfig) return true;
            return false;
        });
        int tall = android.view.View.MeasureSpec.makeMeasureSpec(100_000, android.view.View.MeasureSpec.EXACTLY);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), tall);
        list.layout(0, 0, 1080, 100_000);
        assertEquals(adapter.getItemCount(), list.getChildCount());
        int row = 0;
        while (!(adapter.getItem(row) instanceof PopupConfig)) row++;
        android.widget.TextView label = list.getChildAt(row).findViewById(R.id.tv_check_label);
        assertEquals("Daily", label.getText().toString());
        assertTrue(label.isShown());
    }

    @Test
    public void theListsAttendanceQuizAndBenefitRowsAndTheBalanceOpenTheirScreens() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.eventView);
        EventListAdapter adapter = (EventListAdapter) list.getAdapter();
        Map<Class<?>, String> screens = new LinkedHashMap<>();
        screens.put(PopupConfig.class, EAttendanceCheckActivity.class.getName());
        screens.put(QuizItem.class, QuizMainActivity.class.getName());
        screens.put(CashInfo.class, "com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity");   // the kit's feed
        for (Map.Entry<Class<?>, String> screen : screens.entrySet()) {
            await(() -> {
                for (int i = 0; i < adapter.getItemCount(); i++) if (screen.getKey().isInstance(adapter.getItem(i))) return true;
                return false;
            });
            int row = 0;
            while (!screen.getKey().isInstance(adapter.getItem(row))) row++;
            activity.setRowClick(list.getChildAt(row), row);
            assertEquals(screen.getValue(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.layer_gold_coin).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTooLittleGoldAnEventSendsToTheMissions() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.eventView);
        EventListAdapter adapter = (EventListAdapter) list.getAdapter();
        await(() -> adapter.getItemCount() > 0 && Applications.ePreference.getNBudget() > 0);   // the user's info with its gold
        for (int i = 0; i < 10; i++) {   // the answers still on their way land first
            Thread.sleep(25);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        int row = 0;
        while (!(adapter.getItem(row) instanceof RewardItem)) row++;
        Applications.ePreference.putNBudget(5);   // spent down below the event's 10 gold
        Applications.preference.put("mission_show", true);

        activity.setRowClick(list.getChildAt(row), row);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.not_enough_gold_title), text(ask.getWindow().getDecorView(), R.id.dialog_title));
        ask.findViewById(R.id.btn_ok).performClick();
        assertEquals(MissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
