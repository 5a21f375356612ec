/*
 * Keeps the runner service going by scheduling a repeating alarm that broadcasts to the nested
 * receiver. On each broadcast the receiver checks whether the shared runner in Applications has a
 * handler; if not, and a user id is stored, it starts the foreground service again. The same
 * receiver also resets popup and point-alarm preferences when it is called with a boot action.
 * alarm and alarmCancel build the same intent and request code 0, so the cancel matches the alarm
 * that was set.
 */
package co.draviria.kr.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import app.net.Logger;

import co.draviria.kr.util.Applications;

/**
 * Singleton that schedules a repeating broadcast to DraviriaBR. On each broadcast, the runner
 * service is restarted if it is not alive.
 */
public class DraviriaServiceMonitor {

    private static String TAG = DraviriaServiceMonitor.class.getName();
    /**
     * The repeat interval, 1000 ms. Inexact repeating alarms may be deferred or batched by the
     * platform, so the real spacing can be longer.
     */
    private long intervalMillis = 1000;

    private static DraviriaServiceMonitor instance = null;

    private Intent alarmIntent;
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;

    /**
     * Counts the runner as alive only when both the static reference and its handler are non-null.
     * Any exception is logged and reported as not alive, so the receiver then tries a restart.
     */
    public static boolean check() {
        try {
            NotiService notiService = Applications.draviriaRunner;
            if (notiService != null
                    && notiService.handler != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Creates the single instance lazily. The method is synchronized so that two threads calling
     * at the same moment cannot create two instances.
     */
    public static synchronized DraviriaServiceMonitor monitorService() {
        if (instance == null) {
            instance = new DraviriaServiceMonitor();
        }
        return instance;
    }

    public void alarm(Context context) {
        try {
            Logger.log("e", TAG, "alarm");
            alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            alarmIntent = new Intent(context, DraviriaBR.class);
            alarmIntent.setAction("co.draviria.kr.Monitor");
            // FLAG_IMMUTABLE is added from M onward. An equal intent with request code 0 yields
            // the same PendingIntent, so calling alarm again replaces the existing schedule
            // instead of adding a second one.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // ELAPSED_REALTIME does not wake the device, so broadcasts due during sleep wait until
            // it wakes. The first one is due at once because the start time is now.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), intervalMillis, pendingIntent);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds an equal PendingIntent because AlarmManager.cancel matches by intent equality
     * (action, component and request code), not by object identity. That is why cancelling works
     * even if this instance never called alarm.
     */
    public void alarmCancel(Context context) {
        try {
            alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            alarmIntent = new Intent(context, DraviriaBR.class);
            alarmIntent.setAction("co.draviria.kr.Monitor");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            alarmManager.cancel(pendingIntent);
            alarmManager = null;
            pendingIntent = null;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class DraviriaBR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // Restarts only when check fails and a non-empty userId is stored, so no service
                // is started while no user id is saved. The service is addressed by action and
                // this package.
                if(!check()) {
                    if (!Applications.preference.getValue("userId", "").equals("")) {
                        ContextCompat.startForegroundService(context, new Intent().setAction("co.draviria.kr.service.RUNNER").setPackage(context.getPackageName()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept in its own try so that a failure in the restart block does not skip this step.
            // A null action throws here and is only logged.
            try {
                if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED") || intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")) {
                    // When the saved popup option is BO, a boot clears the option, turns the popup
                    // flag back on, and switches the point alarm off. It does this both by
                    // cancelling the alarm and by clearing its stored time and on flag.
                    if (Applications.ePreference.getValue("popup_option_key", "").equals("BO")) {
                        Applications.ePreference.put("popup_option_key", "");
                        Applications.ePreference.put("popup_option_val", "");
                        Applications.preference.put("is_popup_show", true);
                        Applications.cancelPointAlarm(context);
                        Applications.preference.put("p_alarm_off_time", "");
                        Applications.preference.put("p_alarm_on", false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
