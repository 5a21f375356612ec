/*
 * Turns incoming Firebase data messages into local notifications. onMessageReceived reads notiId,
 * title, text or msg, type and qz_id from the data map, clears caches and calls Applications
 * refreshes for some types, then checks a per-type preference before calling showNotification.
 * showNotification picks a channel and an intent action from the type. On O and later it posts
 * through a channel; before O it sets the sound explicitly. onNewToken only logs the token.
 */
package co.draviria.kr.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import co.draviria.kr.util.Applications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.resources2.DrawableIds;
import app.resources2.StringIds;

import cache.CacheManager;

import app.net.Logger;
import app.net.PrefHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(int notiId, String title, String msg, String type, String quizId) {
        Logger.log("e", "MyFirebaseMsgService", "notiId : " + notiId + " / title : " + title + " / msg : " + msg + " / type : " + type + " / quiz id : " + quizId);

        // The intent names no component, so the activity that opens on tap is resolved from its
        // action. With CLEAR_TOP and SINGLE_TOP, an existing instance at the top can receive it
        // instead of a new one being stacked.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        String CHANNEL_ID;
        String CHANNEL_NAME;

        // Quiz messages use their own channel (the base id with .quiz appended), which gives them
        // channel settings separate from other messages. A non-empty quiz id opens the quiz action
        // with qz_id as an extra; an empty id falls back to the general action. quizId is never
        // null, since onMessageReceived starts it as an empty string.
        if (type.equals("quiz")) {
            CHANNEL_ID = getResources().getString(StringIds.noti_channel_id) + ".quiz";
            CHANNEL_NAME = getResources().getString(StringIds.noti_quiz_name);
            if (!quizId.equals("")) {
                intent.setAction("DRAVIRIA_KR_QUIZ");
                intent.putExtra("qz_id", quizId);
            } else {
                intent.setAction("DRAVIRIA_KR_INTENT");
            }
        } else {
            CHANNEL_ID = getResources().getString(StringIds.noti_channel_id);
            CHANNEL_NAME = getResources().getString(StringIds.noti_name);
            // All other types share the base channel. gift and event map to their own actions;
            // anything else, including an empty type, uses the general action.
            if (type.equals("gift")) {
                intent.setAction("DRAVIRIA_KR_GIFT");
            } else if (type.equals("event")) {
                intent.setAction("DRAVIRIA_KR_EVENT_GO");
            } else {
                intent.setAction("DRAVIRIA_KR_INTENT");
            }
        }

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Creating a channel whose id already exists does not reset the importance or other
            // settings the user has changed; only its name and description can be updated this
            // way.
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    importance
            );
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);

            NotificationCompat.Builder notificationBuilder;
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Using notiId as the request code gives each notification id its own
                // PendingIntent, so FLAG_UPDATE_CURRENT on one id does not overwrite another id's
                // extras. Repeating an id reuses its PendingIntent and updates it.
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), notiId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setAutoCancel(true)
                    .setSmallIcon(DrawableIds.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setPriority(importance)
                    .setCategory(NotificationCompat.CATEGORY_STATUS)
                    .setContentIntent(pendingIntent);
            // Posting again with the same notiId replaces the notification already shown under
            // that id. Messages without notiId all use 0, so each one replaces the previous.
            mNotificationManager.notify(notiId, notificationBuilder.build());
        } else {
            // Before O there are no channels. From M, request code notiId keeps the pending
            // intents of different notification ids apart, and the sound is set explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), notiId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                // Below M the request code is always 0, so a newer notification's
                // FLAG_UPDATE_CURRENT overwrites the intent extras of older notifications that are
                // still shown.
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setSmallIcon(DrawableIds.ic_launcher);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(msg);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notiId, notificationBuilder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A notiId that is not an integer makes parseInt throw NumberFormatException out of this
        // method before anything else runs. For example, "12" gives 12, and an absent key gives 0.
        int notiId = remoteMessage.getData().get("notiId") != null ? Integer.parseInt(remoteMessage.getData().get("notiId")) : 0;
        String title = remoteMessage.getData().get("title") != null ? remoteMessage.getData().get("title") : "";
        String msg = remoteMessage.getData().get("text") != null ? remoteMessage.getData().get("text") : "";
        // msg takes precedence over text. With both keys present, msg is shown; with only text,
        // text is kept; with neither, the body is empty.
        msg = remoteMessage.getData().get("msg") != null ? remoteMessage.getData().get("msg") : msg;
        String type = "";
        String quizId = "";

        if (remoteMessage.getData().get("type") != null) {
            type = remoteMessage.getData().get("type");
            try {
                if (type.equals("friend")) {
                    CacheManager.initialize(this);
                    // Clears the entry only when the key exists, so get is never called for a
                    // missing cache.
                    if (CacheManager.getInstance().has("InviteCashPop")) {
                        CacheManager.getInstance().get("InviteCashPop").clear();
                    }
                } else if (type.equals("gift")) {
                    CacheManager.initialize(this);
                    if (CacheManager.getInstance().has("giftboxNewCache")) {
                        CacheManager.getInstance().get("giftboxNewCache").clear();
                        Logger.log("e", "clear", "clear giftboxCache");
                    }
                    // This inner try means a failing rewardGift is only logged, and the
                    // requestInfo step below still runs.
                    try {
                        Applications.rewardGift();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equals("quiz")) {
                    if (remoteMessage.getData().get("qz_id") != null) {
                        quizId = remoteMessage.getData().get("qz_id");
                    }
                }

                // Every type except review, including unknown ones, triggers requestInfo. Messages
                // with no type skip this whole block.
                if (!type.equals("review")) {
                    try {
                        Applications.requestInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PrefHelper prefHelper = new PrefHelper(getApplicationContext());
        // Quiz messages are shown only if quiz_alarm_on was turned on (default false). Every other
        // type, including no type, is shown unless cash_pop_alarm was turned off (default true).
        // For example, type quiz with no stored value gives false, so nothing is posted.
        boolean result = type.equals("quiz") ? prefHelper.getValue("quiz_alarm_on", false) : prefHelper.getValue("cash_pop_alarm", true);
        if (result) {
            showNotification(notiId, title, msg, type, quizId);
        }

    }

    /**
     * Only logs the new token; this method does not send it anywhere.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Logger.log("d", "MyFirebaseMsgService", "token id : " + token);


    }
}
