package co.draviria.kr.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import co.draviria.kr.util.Applications;
import co.draviria.kr.util.NotiReceiver;

/** Push messages, the runner service with its point check, the service monitor and the alarm receiver. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    static Notification find(NotificationManager nm, int id) {
        for (android.service.notification.StatusBarNotification n : nm.getActiveNotifications()) {
            if (n.getId() == id) return n.getNotification();
        }
        return null;
    }

    @Test
    public void aPushBecomesANotificationUnlessItsAlarmIsOff() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("notiId", "7").addData("title", "Gift")
                .addData("msg", "A coupon arrived").addData("type", "gift").build());
        Notification gift = find(notifications, 7);
        assertNotNull(gift);
        assertEquals("A coupon arrived", shadowOf(gift).getContentText().toString());

        // quiz pushes show only with the quiz alarm on
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("notiId", "8").addData("type", "quiz").build());
        assertEquals(null, find(notifications, 8));
        Applications.preference.put("quiz_alarm_on", true);
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("notiId", "8").addData("type", "quiz").addData("qz_id", "q1").build());
        assertNotNull(find(notifications, 8));
    }

    /** The activity that a notification's tap opens, and the action it is opened with. */
    String opens(Notification n) {
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        ResolveInfo target = app.getPackageManager().resolveActivity(tap, 0);
        return target == null ? null : target.activityInfo.name + " " + tap.getAction();
    }

    @Test
    public void aNotificationsTapOpensTheMainScreenWithItsAction() {
        Applications.preference.put("quiz_alarm_on", true);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("notiId", "11").addData("type", "quiz").addData("qz_id", "q1").build());
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("notiId", "12").addData("type", "event").build());
        new NotiReceiver().onReceive(app, new Intent("co.draviria.kr.EVENTNOTI").putExtra("notiid", 13).putExtra("check", "ok"));

        String main = "co.draviria.kr.activity.MainActivity";
        assertEquals(main + " DRAVIRIA_KR_QUIZ", opens(find(notifications, 11)));
        assertEquals(main + " DRAVIRIA_KR_EVENT_GO", opens(find(notifications, 12)));
        assertEquals(main + " DRAVIRIA_KR_INTENT", opens(find(notifications, 13)));
    }

    @Test
    public void theRunnerPaysTheTimeSpentInAnotherAppWhenTheUserComesHome() throws Exception {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "com.example.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        long now = System.currentTimeMillis();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
        Applications.preference.put("s_date", today);
        Applications.preference.put("y_percent", 10);        // one point per 10 s
        Applications.ePreference.put("lastpop_timestamp", "" + (now - 100_000));
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent("com.example.game", now - 2000, UsageEvents.Event.ACTIVITY_RESUMED);

        ServiceController<NotiService> controller = Robolectric.buildService(NotiService.class).create().startCommand(0, 1);
        NotiService service = controller.get();
        assertTrue(DraviriaServiceMonitor.check());
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        Thread.sleep(500);                                     // the runner has seen the game in front
        shadowOf(usage).addEvent("com.example.launcher", System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_RESUMED);
        long end = System.currentTimeMillis() + 10000;
        while (Applications.preference.getValue("y_point", 0) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // about 100 s away at 10 s a point
        int paid = Applications.preference.getValue("y_point", 0);
        assertTrue("paid " + paid, paid >= 10 && paid <= 11);
        assertEquals(today + ",0," + paid + ",0,0", Applications.dbHelper.getNewPointChk(today));

        controller.destroy();
        assertFalse(DraviriaServiceMonitor.check());
    }

    @Test
    public void theRunnerKeepsRunningWhenTheScreenTurnsOffAndAtOnceOnAgain() throws Exception {
        ServiceController<NotiService> controller = Robolectric.buildService(NotiService.class).create().startCommand(0, 1);
        Thread.sleep(300);                                     // the runner is polling
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);                                    // long enough for a runner that stopped to end its pass
        assertTrue(NotiService.getRunnerThread(controller.get()).isAlive());
        controller.destroy();
    }

    @Test
    public void theMonitorRestartsTheRunnerOfASignedInUser() {
        new DraviriaServiceMonitor.DraviriaBR().onReceive(app, new Intent("co.draviria.kr.Monitor"));
        assertEquals(null, shadowOf(app).getNextStartedService());

        Applications.preference.put("userId", "10001");
        new DraviriaServiceMonitor.DraviriaBR().onReceive(app, new Intent("co.draviria.kr.Monitor"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("co.draviria.kr.service.RUNNER", started.getAction());

        // on boot a "until reboot" popup option is cleared
        Applications.ePreference.put("popup_option_key", "BO");
        new DraviriaServiceMonitor.DraviriaBR().onReceive(app, new Intent("android.intent.action.BOOT_COMPLETED"));
        assertEquals("", Applications.ePreference.getValue("popup_option_key", ""));
        assertTrue(Applications.preference.getValue("is_popup_show", false));
    }

    @Test
    public void anEventAlarmBecomesANotification() {
        new NotiReceiver().onReceive(app, new Intent("co.draviria.kr.EVENTNOTI").putExtra("ltitle", "Lucky box")
                .putExtra("msg", "Your box is ready").putExtra("notiid", 31).putExtra("check", "ok"));
        Notification n = find(notifications, 31);
        assertEquals("Lucky box", shadowOf(n).getContentTitle().toString());
    }
}
