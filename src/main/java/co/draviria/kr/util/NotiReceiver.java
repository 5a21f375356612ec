package co.draviria.kr.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.net.Logger;
import app.net.PrefHelper;
import app.resources2.DrawableIds;
import app.resources2.StringIds;

/**
 * The app's alarms: an event's reminder (co.draviria.kr.EVENTNOTI, with "ltitle", "msg" and
 * "notiid") and the daily point reminder (co.draviria.kr.POINT_NOTI, see
 * Applications.startPointAlarm). Each becomes a notification that opens the app, unless the user
 * turned the cash alarm off.
 */
public class NotiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log("e", "NotiReceiver", "action : " + action);
        PrefHelper prefs = new PrefHelper(context.getApplicationContext());
        if (!prefs.getValue("cash_pop_alarm", true)) return;
        if ("co.draviria.kr.EVENTNOTI".equals(action) && "ok".equals(intent.getStringExtra("check"))) {
            String title = intent.getStringExtra("ltitle");
            notify(context, intent.getIntExtra("notiid", 0),
                    title != null ? title : context.getString(StringIds.app_name), intent.getStringExtra("msg"));
        } else if ("co.draviria.kr.POINT_NOTI".equals(action) && prefs.getValue("p_alarm_on", false)) {
            notify(context, Applications.NOTIFICATION_1 + 1, context.getString(StringIds.app_name),
                    context.getString(StringIds.point_push));
        }
    }

    private static void notify(Context context, int id, String title, String msg) {
        String channelId = context.getString(StringIds.noti_channel_id);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(channelId, context.getString(StringIds.noti_name),
                    NotificationManager.IMPORTANCE_HIGH));
        }
        Intent open = new Intent("DRAVIRIA_KR_INTENT").addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE);
        nm.notify(id, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(DrawableIds.ic_launcher)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build());
    }
}
