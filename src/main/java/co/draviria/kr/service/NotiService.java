package co.draviria.kr.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.net.EncryptedPrefs;
import app.net.Logger;
import app.net.PrefHelper;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import co.draviria.kr.util.Applications;

/**
 * The runner service (action co.draviria.kr.service.RUNNER): a foreground service that, while the
 * screen is on, runs FilterRunner on its own thread. When the user comes back to the home screen
 * from another app, the time spent becomes points (chkOnPoint). The notification shows today's
 * points and is refreshed by the co.draviria.kr.service.UPDATE broadcast.
 */
public class NotiService extends Service {

    public final String TAG = "NotiService";
    /** Time collected for the gold backup ("backup_gold_e"), read at each runner start. */
    public static long accTime;

    public Handler handler;
    /** Set when the stored day changed: the next point check waits 3 s. */
    public boolean initialized;

    private EncryptedPrefs adStore;
    private PrefHelper points;
    private Thread runnerThread;
    /** True while the screen is on: the runner keeps polling. */
    private volatile boolean runnerPaused;
    private String startMarker = "";
    private HashMap<String, String> homePackages;
    private long pendingTime;
    private int onMaxPoint;
    private long lastResetTime;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                startRunner();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                runnerPaused = false;
            } else if ("co.draviria.kr.service.UPDATE".equals(action)) {
                updateNotification();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        adStore = new EncryptedPrefs(this);
        points = new PrefHelper(this);
        Applications.draviriaRunner = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("co.draviria.kr.service.UPDATE");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(Applications.NOTIFICATION_1, buildNotification());
        DraviriaServiceMonitor.monitorService().alarm(this);
        startRunner();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        runnerPaused = false;
        if (runnerThread != null) runnerThread.interrupt();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler = null;
        if (Applications.draviriaRunner == this) Applications.draviriaRunner = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private synchronized void startRunner() {
        runnerPaused = true;
        if (runnerThread != null && runnerThread.isAlive()) return;
        runnerThread = new Thread(new FilterRunner(this), "draviria-runner");
        runnerThread.start();
    }

    /**
     * Pays the points for the time spent in other apps: point is added to today's y points, the
     * day's row of the local point table follows, and the pop time is kept for the next check.
     */
    public void chkOnPoint(long currentTime, long procTime, long point) {
        Logger.log("e", TAG, "chkOnPoint : " + point + " / " + procTime + " s");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentTime));
        String sDate = points.getValue("s_date", today);
        int yPoint = points.getValue("y_point", 0) + (int) point;
        points.put("y_point", yPoint);
        accTime += procTime;
        adStore.put("backup_gold_e", "" + accTime);
        adStore.put("lastpop_timestamp", "" + currentTime);
        Applications.dbHelper.setNewPoint(sDate, "" + points.getValue("s_point", 0), "" + yPoint, "" + points.getValue("c_point", 0));
        updateNotification();
        Applications.reqeustPointSetting();
    }

    /**
     * The stored day is over: its points go to the server through the home screen, and with
     * reset today starts from zero.
     */
    public void lastSetStepPoint(String sPoint, String yPoint, String cPoint, String offPoint, boolean reset) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String sDate = points.getValue("s_date", today);
        try {
            Applications.reqeustPoint(Integer.parseInt(sPoint), Integer.parseInt(yPoint), Integer.parseInt(cPoint),
                    Integer.parseInt(offPoint), sDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (reset) {
            points.put("s_date", today);
            points.put("s_point", 0);
            points.put("y_point", 0);
            points.put("c_point", 0);
            points.put("off_point", 0);
            Applications.dbHelper.setNewPoint(today, "0", "0", "0");
        }
    }

    private Notification buildNotification() {
        String channelId = getString(StringIds.noti_channel_id_service);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(channelId, getString(StringIds.noti_name_service),
                    NotificationManager.IMPORTANCE_LOW));
        }
        int today = points.getValue("s_point", 0) + points.getValue("y_point", 0) + points.getValue("c_point", 0);
        return new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(DrawableIds.ic_launcher)
                .setContentTitle(getString(StringIds.app_name))
                .setContentText(getString(StringIds.noti_text, today))
                .setOngoing(true)
                .build();
    }

    private void updateNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.notify(Applications.NOTIFICATION_1, buildNotification());
    }

    /** The package in front now, from the usage events of the last minute; "" when none is known. */
    String foregroundPackage(long now) {
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        String found = "";
        if (usm == null) return found;
        UsageEvents events = usm.queryEvents(now - 60 * 1000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) found = event.getPackageName();
        }
        return found;
    }

    // Accessors that the runner and the point check use.

    static EncryptedPrefs getAdStore(NotiService s) { return s.adStore; }
    static void setAdStore(NotiService s, EncryptedPrefs prefs) { s.adStore = prefs; }
    static PrefHelper getPoints(NotiService s) { return s.points; }
    static void setPoints(NotiService s, PrefHelper prefs) { s.points = prefs; }
    static String getStartMarker(NotiService s) { return s.startMarker; }
    static void setStartMarker(NotiService s, String marker) { s.startMarker = marker; }
    static boolean isRunnerPaused(NotiService s) { return s.runnerPaused; }
    static void setRunnerPaused(NotiService s, boolean on) { s.runnerPaused = on; }
    static Thread getRunnerThread(NotiService s) { return s.runnerThread == null ? Thread.currentThread() : s.runnerThread; }
    static long getPendingTime(NotiService s) { return s.pendingTime; }
    static void setPendingTime(NotiService s, long time) { s.pendingTime = time; }
    static int getOnMaxPoint(NotiService s) { return s.onMaxPoint; }
    static void setOnMaxPoint(NotiService s, int max) { s.onMaxPoint = max; }
    static void setLastResetTime(NotiService s, long time) { s.lastResetTime = time; }
    static HashMap<String, String> getHomePackages(NotiService s) { return s.homePackages; }
    static String getAppPackage(NotiService s) { return s.getPackageName(); }
    static String getForegroundPackage(NotiService s, long now, String today) { return s.foregroundPackage(now); }

    static boolean isScreenOnOff(NotiService s) {
        PowerManager pm = (PowerManager) s.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /** The launchers (home apps) installed on the device. */
    static void reloadHomePackages(NotiService s) {
        HashMap<String, String> homes = new HashMap<>();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : s.getPackageManager().queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY)) {
            homes.put(info.activityInfo.packageName, info.activityInfo.name);
        }
        s.homePackages = homes;
    }
}
