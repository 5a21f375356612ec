package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.dialog.CashPopDialog;
import app.dialog.NoticeDialog;
import app.net.CryptoUtil;
import app.dialog.QuizNoticeDialog;
import app.dialog.ReviewDialog;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import cache.CacheManager;
import co.draviria.kr.util.Applications;
import com.at.mediation.base.AdVideoTest;
import kr.alreto.offerwall.NewspicOfferwallTutorialActivity;

public class MainActivityTest extends ScreenTestBase {

    @Test
    public void theHomeScreensPackageCheckStaysInForceAndShowsItsNotice() throws Exception {
        // this build's package hash matches neither of the two values that the home screen accepts
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(activity.getString(StringIds.rooting), text(notice.getWindow().getDecorView(), ViewIds.dialog_title));
    }

    /**
     * The check refuses this build, so a test starts the screen behind it: after the notice, it runs what the check's
     * accepting branch runs in onCreate, in its order (the stored user and device id are already in the preferences),
     * then the screen starts and resumes.
     */
    static MainActivity behindTheCheck() throws Exception {
        return startBehindTheCheck(null).get();
    }

    static ActivityController<MainActivity> startBehindTheCheck(Intent intent) throws Exception {
        Applications.isHomeRefresh = true;   // as in a new process: the home screen's info is pending
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        ShadowDialog.getLatestDialog().dismiss();
        MainActivity activity = controller.get();
        set(activity, "app", activity.getApplication());
        activity.crashlytics = FirebaseCrashlytics.getInstance();
        MainActivity.mContext = activity;
        set(activity, "abLayer", activity.findViewById(ViewIds.ab_layer));
        set(activity, "adContainer", activity.findViewById(ViewIds.main_ad_layer));
        set(activity, "blockView", activity.findViewById(ViewIds.block_main_ad_layer));
        activity.checkAlarm();
        activity.getNoticePopFileCache();
        activity.getGiftBoxFileNewCache();
        activity.getNoticeFileCache();
        activity.firstInit();
        activity.AccessOverLay();
        return controller.start().postCreate(null).resume().visible();
    }

    static void set(MainActivity activity, String field, Object value) throws Exception {
        Field f = MainActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(activity, value);
    }

    static void grantOverlayAndUsageAccess() {
        ShadowSettings.setCanDrawOverlays(true);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode("android:get_usage_stats", android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void theHomeScreenShowsTheUsersGoldThenTheQuizNoticeAndTheServersNotice() throws Exception {
        grantOverlayAndUsageAccess();
        Applications.preference.put("app_guide", true);
        MainActivity activity = behindTheCheck();

        await(() -> text(activity.getWindow().getDecorView(), ViewIds.tv_my_cash).equals("5,000"));
        await(() -> ShadowDialog.getLatestDialog() instanceof QuizNoticeDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_close).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Event week", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewIds.dialog_title));
    }

    @Test
    public void theServersAnswerKeepsTheGoldInItsLabelAndTheRateInTheRateLabel() throws Exception {
        grantOverlayAndUsageAccess();
        Applications.preference.put("app_guide", true);
        Applications.preference.put("u_point", "15");   // the rate that an earlier answer left
        MainActivity activity = behindTheCheck();
        await(() -> Applications.preference.getValue("cpid", "").equals("cp10001"));   // "ni" answered: the rate is 10
        assertEquals(activity.getString(StringIds.u_point, "10"), text(activity.getWindow().getDecorView(), ViewIds.change_point));
        await(() -> text(activity.getWindow().getDecorView(), ViewIds.tv_my_cash).equals("5,000"));
    }

    @Test
    public void withoutTheOverlayPermissionTheHomeScreenAsksForItFirst() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = behindTheCheck();

        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(StringIds.overlay_access), text(ask.getWindow().getDecorView(), ViewIds.dialog_title));
        ask.findViewById(ViewIds.btn_b_ok).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
    }

    @Test
    public void theFirstStartShowsTheGuideAndItsLastPageStartsTheHomeScreen() throws Exception {
        grantOverlayAndUsageAccess();
        Applications.preference.put("app_guide", false);
        Applications.isGuideStart = false;
        MainActivity activity = behindTheCheck();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        android.view.View guide = activity.getSupportFragmentManager().findFragmentByTag("guide").getView();
        for (int page = 0; page < 5; page++) guide.findViewById(ViewIds.btn_start).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Applications.preference.getValue("app_guide", false));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("guide"));
    }

    @Test
    public void eachMenuButtonOpensItsScreenAndTheInviteButtonSharesTheInvitation() throws Exception {
        grantOverlayAndUsageAccess();
        Applications.preference.put("app_guide", true);
        MainActivity activity = behindTheCheck();
        await(() -> Applications.preference.getValue("cpid", "").equals("cp10001"));
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(ViewIds.layer_my_cash, HistoryActivity.class);
        screens.put(ViewIds.btn_get_gold, MissionActivity.class);
        screens.put(ViewIds.btn_store, StoreActivity.class);
        screens.put(ViewIds.btn_setting2, SettingActivity.class);   // with news off (newsyn N) the shown settings button
        screens.put(ViewIds.btn_event, EventActivity.class);
        screens.put(ViewIds.btn_news, NewspicOfferwallTutorialActivity.class);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(ViewIds.btn_setting2).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(ViewIds.btn_setting).getVisibility());
        for (Map.Entry<Integer, Class<?>> screen : screens.entrySet()) {
            activity.findViewById(screen.getKey()).performClick();
            assertEquals(screen.getValue().getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        activity.findViewById(ViewIds.btn_link).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("cp10001"));
    }

    @Test
    public void theExchangeButtonTurnsPointsIntoGoldAndTheServerBooksIt() throws Exception {
        grantOverlayAndUsageAccess();
        Applications.preference.put("app_guide", true);
        havePoints(35);
        // today's quiz is answered, so the exchange button exchanges
        Applications.dbHelper.setQuizBtnClicked("q1", "Y", "Y");
        ActivityController<MainActivity> controller = startBehindTheCheck(null);
        MainActivity activity = controller.get();
        await(() -> text(activity.getWindow().getDecorView(), ViewIds.tv_my_cash).equals("5,000"));

        activity.findViewById(ViewIds.exchange_btn).performClick();
        // 35 points at 10 a unit make three gold, shown at once; the server books them when the screen is left
        await(() -> Applications.preference.getValue("t_point", 0) == 5 && Applications.ePreference.getNBudget() == 5003);
        Applications.dbHelper.addEX("EP_10001_20261216091", "20261216", "09",
                CryptoUtil.encrypt(Applications.getSkey(), "EP_10001_20261216091|20|2026-12-16 09:00:00|09"));
        controller.pause();
        await(() -> Applications.dbHelper.getExData().isEmpty());
    }

    @Test
    public void leavingTheHomeScreenAsksOnceForAReviewAndTheServerPaysItOnce() throws Exception {
        grantOverlayAndUsageAccess();
        Applications.preference.put("app_guide", true);
        MainActivity activity = behindTheCheck();
        await(() -> Applications.preference.getValue("cpid", "").equals("cp10001"));
        while (ShadowDialog.getLatestDialog().isShowing()) ShadowDialog.getLatestDialog().dismiss();

        activity.onBackPressed();
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review instanceof ReviewDialog);
        review.findViewById(ViewIds.btn_yes).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("show", Applications.preference.getValue("review_pop", ""));
        // the server pays the review (30) once and counts it done
        HashMap<String, Object> info = new HashMap<>();
        info.put("a", "ni");
        await(() -> {
            try { return post(info).getString("r").equals("2"); } catch (Exception e) { throw new RuntimeException(e); }
        });
        assertEquals("5030", post(info).getString("b"));
    }

    @Test
    public void theGiftNotificationStoresTheNewGiftsAndOpensTheGiftBox() throws Exception {
        grantOverlayAndUsageAccess();
        Applications.preference.put("app_guide", true);
        HashMap<String, Object> purchase = new HashMap<>();   // a coupon bought in the store
        purchase.put("a", "pnsn");
        purchase.put("si", "p1");
        assertEquals("", post(purchase).getString("e"));

        MainActivity activity = startBehindTheCheck(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("DRAVIRIA_KR_GIFT")).get();
        await(() -> Applications.dbHelper.getGiftBoxList().size() == 1);
        assertEquals("Americano coupon", Applications.dbHelper.getGiftBoxList().get(0).getG_title());
        assertEquals(GiftBoxNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNotificationsOffTheHomeScreenAsksToTurnThemOn() throws Exception {
        grantOverlayAndUsageAccess();
        Applications.preference.put("alarm_popup_yn", true);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        MainActivity activity = behindTheCheck();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(StringIds.access_title3), text(ask.getWindow().getDecorView(), ViewIds.dialog_title));
        ask.findViewById(ViewIds.btn_b_ok).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void theDaysStoredPointsAreReportedAndTheServerCountsThem() throws Exception {
        grantOverlayAndUsageAccess();
        Applications.preference.put("app_guide", true);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Applications.preference.put("s_date", today);
        Applications.dbHelper.setNewPoint(today, "12", "3", "0");   // what the point services stored today
        behindTheCheck();
        // the answer is marked as today's check; the server holds the day's points
        await(() -> Applications.preference.getValue("chk_date", "").equals(today));
        HashMap<String, Object> info = new HashMap<>();
        info.put("a", "ni");
        assertEquals("15", post(info).getString("np"));
    }

    @Test
    public void withTooFewPointsAWatchedVideoLeadsToTheBonusExchange() throws Exception {
        grantOverlayAndUsageAccess();
        Applications.preference.put("app_guide", true);
        Applications.preference.put("t_point", 5);
        Applications.preference.put("s_percent", 0);
        Applications.dbHelper.setQuizBtnClicked("q1", "Y", "Y");
        MainActivity activity = behindTheCheck();
        await(() -> text(activity.getWindow().getDecorView(), ViewIds.tv_my_cash).equals("5,000"));
        while (ShadowDialog.getLatestDialog().isShowing()) ShadowDialog.getLatestDialog().dismiss();
        // the mediation config that the server sent (atmt_n), with a video network that plays
        AdVideoTest.config(activity.getString(StringIds.at_video),
                new JSONArray().put(new JSONObject().put("class", AdVideoTest.Playing.class.getName()).put("data", "{}")));

        // the first tap finds too few points and loads a video; the next offers it
        activity.findViewById(ViewIds.exchange_btn).performClick();
        assertEquals(activity.getString(StringIds.more_point), toast());
        activity.findViewById(ViewIds.exchange_btn).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(StringIds.video_start_text), text(offer.getWindow().getDecorView(), ViewIds.dialog_desc));
        offer.findViewById(ViewIds.btn_ok).performClick();
        // the video plays and closes: the bonus exchange is offered, and taking it asks the server for the points
        await(() -> ShadowDialog.getLatestDialog() instanceof CashPopDialog && ShadowDialog.getLatestDialog() != offer
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(StringIds.video_close_text), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewIds.dialog_title));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_ok).performClick();
        await(() -> Applications.preference.getValue("s_percent", 0) == 20);
        // the "ru" answer leaves the gold in its label and writes the rate into the rate label
        assertEquals("5,000", text(activity.getWindow().getDecorView(), ViewIds.tv_my_cash));
        assertEquals(activity.getString(StringIds.u_point, "10"), text(activity.getWindow().getDecorView(), ViewIds.change_point));
        CacheManager.getInstance().get("mediationCache").clear();
    }
}
