package co.draviria.kr.activity;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import co.draviria.kr.util.ADActivity;
import co.draviria.kr.util.Applications;
import co.draviria.kr.util.NotiReceiver;
import co.draviria.kr.view.BlockView;
import com.at.mediation.base.AdView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONObject;

import cache.CacheEntry;
import cache.CacheFile;

import listener.DialogCloseListener;
import listener.EventClickListener;
import listener.TaskListener;

import app.db.ActionParam;
import app.db.CashInfo;
import app.db.EventConfig;
import app.db.PopupConfig;
import app.db.QuizItem;
import app.db.RewardItem2;

import app.net.AppUtil;
import app.net.CryptoUtil;
import app.net.Logger;

import app.resources2.AnimRes;
import app.resources2.StringIds;

import app.dialog.CashPopDialog;
import app.dialog.NetworkErrorDialog;
import app.dialog.TimedAdDialog;

/**
 * Event screen. It routes row taps to event, benefit, quiz and attendance flows, records each
 * completed event run locally and in the cache, and collects failed network requests for a single
 * retry dialog.
 */
public class EventActivity extends ADActivity
        implements View.OnClickListener, TaskListener, EventClickListener {

    private final String logTag = getClass().toString();

    private LinearLayout buttonLayout;
    private LinearLayout listLayout;
    private LinearLayout okLayer;
    private AnimationDrawable blinkAnimation;

    private ImageView iconView;
    private TextView buttonText;
    private TextView goldText;
    private TextView titleText;

    private RelativeLayout backButtonLayer;
    private BlockView blockAdLayer2;
    private BlockView blockEventAdLayer;

    private ArrayList exchangeItems;

    private TimedAdDialog adHelper;
    private CashPopDialog alertDialog;

    private FrameLayout loadingLayout;
    private ConstraintLayout goldLayout;
    private NetworkErrorDialog errorDialog;
    /**
     * Failed requests waiting for retry, keyed by param + action + type.
     */
    private HashMap paramMap;

    private AdView listAd;

    private String buttonLabel;

    private Handler handler;

    private ArrayList itemList;
    private ArrayList cextList;
    private TextView statusText;
    private TextView countText;
    private boolean isVideoLoading;
    private boolean isVideoFailed;

    private boolean isActivityHidden;
    private boolean isPaused;
    private boolean isClickable;

    private long popupDelay;

    private boolean isChangeMode;

    private boolean isRefreshing;

    private CacheFile mediationCache;
    private CacheFile eventCache;

    private RewardItem2 goldItem;
    private EventConfig eventInfo;
    private String eventKey = "";

    private AdView exitAd;
    private boolean adExchangeShown = false;
    private boolean feedLoaded = false;
    private boolean hasWaitTime = false;

    private RelativeLayout adContainer2;
    private RelativeLayout bottomLayout;
    private boolean isLimitToastShown = false;
    private boolean interLoadFailed = false;

    /**
     * Records one more run of the event: a local point entry, an encrypted EX row, a reminder
     * alarm, the cached response and the remaining-count text. Each stage prints its own exception
     * and the next stage still runs.
     */
    public void setProcCounting(EventConfig info, int price) {
        Logger.log("e", logTag, "setProcCounting");
        int procCount = info.getEx_proc() + 1;

        // ex_ntime is in seconds; 1000L keeps the multiplication in long.
        Date parentDate = new Date(info.getEx_ntime() * 1000L);
        String selectedDate = new SimpleDateFormat("yyyyMMdd").format(parentDate);
        String worid = Applications.preference.getValue("userId", "");
        String emt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String selectedHour = new SimpleDateFormat("HH").format(parentDate);
        // The key is "EP_" + user id + 8-digit day + 2-digit hour + unpadded count. For user "u1",
        // hour "09" and the third run, it is "EP_u1<yyyyMMdd>093". The day and hour come from
        // ex_ntime, not from the current time.
        String callLog = "EP_" + worid + "_" + selectedDate + selectedHour + procCount;

        // This entry is written before encryption, so it remains even if the encrypted EX row
        // below fails.
        Applications.dbHelper.setPointList(callLog, price + "", "7", System.currentTimeMillis() / 1000L + "");

        String origin = callLog + "|" + price + "|" + emt + "|" + selectedHour;

        try {
            Logger.log("e", logTag, "added : " + callLog + "|" + price + "|" + emt + "|" + selectedHour);
            String encParam = CryptoUtil.encrypt(Applications.getSkey(), origin);

            Applications.dbHelper.addEX(callLog, selectedDate, selectedHour, encParam);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Applications.isEventMyInfoRefresh = false;
        eventInfo.setEx_proc(procCount);

        if (procCount >= 1) {
            try {
                if (info.getEx_yn().equals("Y") && info.getEx_notiyn().equals("Y")) {

                    long ex_time = System.currentTimeMillis() + (info.getEx_expire() * 1000);

                    // The reminder is scheduled only when it would fire at hour 06 or later on the
                    // device clock. Firing times from 00 to 05 get no alarm.
                    if (Integer.parseInt(new SimpleDateFormat("HH").format(new Date(ex_time))) >= 6) {
                        final String title = getResources().getString(StringIds.sp_title);
                        final String message = getResources().getString(StringIds.sp_desc);

                        Intent intent = new Intent(this, NotiReceiver.class);
                        intent.setAction("co.draviria.kr.EVENTNOTI");
                        intent.putExtra("ltitle", title);
                        intent.putExtra("msg", message);
                        intent.putExtra("notiid", 999);
                        intent.putExtra("check", "ok");

                        PendingIntent sender;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Request code 999 with FLAG_UPDATE_CURRENT reuses one PendingIntent,
                            // so a new alarm replaces the pending one instead of adding a second.
                            // FLAG_IMMUTABLE exists only from API 23, hence the version check.
                            sender = PendingIntent.getBroadcast(this, 999, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            sender = PendingIntent.getBroadcast(this, 999, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                        Logger.log("e", logTag, "alarm data -> ex_time : " + new Date(ex_time) + " / ltitle : " + title + " / message : " + message + " / noti : " + 999);
                        am.set(AlarmManager.RTC_WAKEUP, ex_time, sender);
                        // Delete before insert keeps a single stored record for id 999, matching
                        // the single system alarm.
                        Applications.dbHelper.delAlarmNoti(999 + "");
                        Applications.dbHelper.setAlarmNoti(999 + "", title, message, ex_time + "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Writes the new ex_proc into the cached response, so a later load from cache shows the
        // updated count.
        if (eventCache.get("eventCache") != null) {
            try {
                InputStream is = eventCache.get("eventCache").getInputStream();
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                String returnValue = new String(buffer);
                Logger.log("e", logTag, returnValue);
                JSONObject data = new JSONObject(returnValue);
                // rst is read with getString but put back as an object. getString still returns
                // its JSON text on the next read, so the cache stays readable either way.
                JSONObject rst = new JSONObject(data.getString("rst"));

                rst.put("ex_proc", procCount);
                data.put("rst", rst);

                String newRst = data.toString();
                eventCache.put("eventCache", CacheEntry.create(newRst));

                Logger.log("e", "newCacheRst", "" + newRst);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reaching the count ex_dcnt ends the runs for this term. Below it, the list stays
        // visible.
        if (procCount >= info.getEx_dcnt()) {
            // The no-argument Handler binds to the calling thread's Looper, so this has to run on
            // a thread with one. The toast appears 2 s later, while refreshEx below starts at
            // once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        final java.util.Calendar calendar = java.util.Calendar.getInstance();
                        final long nowLong = calendar.getTimeInMillis();

                        // Falls back to a 1-hour term if reading ex_term throws.
                        int ex_term = 1;
                        try {
                            ex_term = info.getEx_term();
                        } catch (Exception e) {
                        }

                        // Rounds the current hour up to the next multiple of ex_term. With hour 14
                        // and ex_term 3, 14 / 3 = 4, plus 1 is 5, so the target is 15:00. With
                        // hour 22 and ex_term 3 the target hour is 24, which the lenient Calendar
                        // rolls to 00:00 of the next day. An ex_term of 0 throws here. The catch
                        // below then skips the toast, but the views are still hidden.
                        int parseInt2 =
                                Integer.parseInt(new SimpleDateFormat("HH").format(nowLong)) / ex_term + 1;
                        calendar.set(java.util.Calendar.HOUR_OF_DAY, ex_term * parseInt2);
                        calendar.set(java.util.Calendar.MINUTE, 0);
                        calendar.set(java.util.Calendar.SECOND, 0);

                        final long timeInMillis = calendar.getTimeInMillis();
                        final long n = (timeInMillis - nowLong) / 1000L;
                        String countDown = "";
                        // Minutes are rounded up by adding 1, so a result of 60 has to carry into
                        // the hour. n = 3599 gives 59 + 1 = 60 and prints "01:0". n = 5400 gives
                        // "01:31".
                        if ((n % 3600L / 60L + 1L) == 60L) {
                            countDown += String.format("%02d", n / 3600L + 1L) + ":";
                            countDown += "0";
                        } else {
                            countDown += String.format("%02d", n / 3600L) + ":";
                            countDown += String.format("%02d", n % 3600L / 60L + 1L);
                        }

                        String lotteryMessage = getResources().getString(StringIds.lottery_msg, countDown);
                        Toast.makeText(EventActivity.this, lotteryMessage, Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getTopLayout(EventActivity.this).setVisibility(View.GONE);
                    getRewardIcon(EventActivity.this).setVisibility(View.GONE);
                    getGuideLayout(EventActivity.this).setVisibility(View.GONE);
                }
            }, 2000);

            refreshEx();

        } else {
            listLayout.setVisibility(View.VISIBLE);
        }

        // The remaining count is clamped at 0, so an overshoot never shows a negative number.
        countText.setText(getResources().getString(StringIds.event_dcnt) + " " + AppUtil.setComma(Math.max(0, info.getEx_dcnt() - procCount) + "", false, false));
    }

    public void setRowClick(View view, int position) {
        // itemList mixes row types, and the click is routed by the runtime class of the item.
        Object object = itemList.get(position);

        if (object instanceof RewardItem2) {

            // getEventClick acts as a tap lock. Each early return below sets it back to true, and
            // it is set to false only when the popup flow starts.
            if (!getEventClick()) return;

            final RewardItem2 eventItem = (RewardItem2) object;
            goldItem = eventItem;

            if (eventItem.getIsAction().equals("Y")) {

                hasWaitTime = false;
                if (eventItem.getLimitType() != 2 && eventItem.getExpire() > 0) {
                    HideLoadingProgress();
                    long current_time = System.currentTimeMillis();
                    long start_time = getRequestTimeStamp();
                    // Seconds elapsed since the request timestamp. The item's expire minus this is
                    // the wait still left. Limit type 2 never waits.
                    long rest_time = (current_time / 1000L) - (start_time / 1000L);
                    long m_time = eventItem.getExpire() - rest_time;
                    if (m_time > 0) {
                        hasWaitTime = true;

                        if (eventItem.getLimitType() == 4 || eventItem.getLimitType() == 7) {
                            eventKey = getResources().getString(StringIds.g_lottery_msg);
                        } else {
                            String hour = "";
                            String min = "";

                            // m_time / 60 is integer division before the double conversion, so
                            // floor only ever sees whole values. 4800 s left gives hour 1 and
                            // minute 20, shown as "01:" plus the minute text. Under 60 s both
                            // parts are empty and the "later" message is used.
                            double min_time = (m_time / 60) % 60;
                            double hour_time = m_time / 3600;

                            if (Math.floor(hour_time) > 0)
                                hour = String.format("%02d", (int) Math.floor(hour_time)) + ":";
                            if (Math.floor(min_time) > 0)
                                min = getResources().getString(StringIds.lottery_min, "" + String.format("%02d", (int) Math.floor(min_time)));

                            if (hour.equals("") && min.equals("")) {
                                eventKey = getResources().getString(StringIds.lottery_later);
                            } else {
                                eventKey = getResources().getString(StringIds.lottery_msg2, hour + min);
                            }
                        }
                    }
                }

                // Only a paid item (gold > 0) can be blocked by budget. mission_show decides
                // between a plain toast and a dialog that offers the mission screen.
                if (eventItem.getGold() > 0 && Applications.ePreference.getNBudget() < eventItem.getGold()) {
                    setEventClick(true);

                    if (!Applications.preference.getValue("mission_show", false)) {
                        Toast.makeText(EventActivity.this, getResources().getString(StringIds.not_enough_gold_title), Toast.LENGTH_SHORT).show();
                    } else {
                        alertDialog = new CashPopDialog(EventActivity.this);
                        alertDialog.setCpTitle(getResources().getString(StringIds.not_enough_gold_title));
                        alertDialog.setCpDesc(getResources().getString(StringIds.not_enough_gold_event));

                        alertDialog.setCpCancelButton(getResources().getString(StringIds.hold), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        alertDialog.setCpOkButton(getResources().getString(StringIds.go_to_gold), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToMission();
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();

                    }

                    return;
                }

                if (eventItem.getIsLimit().equals("Y")) {
                    setEventClick(true);
                    if (eventItem.getL_type() == 3) {
                        if (!Applications.preference.getValue("mission_show", false)) {
                            Toast.makeText(EventActivity.this, getResources().getString(StringIds.lottery_error1), Toast.LENGTH_SHORT).show();
                        } else {
                            alertDialog = new CashPopDialog(EventActivity.this);
                            alertDialog.setCpTitle(getResources().getString(StringIds.lottery_error_title));
                            alertDialog.setCpDesc(getResources().getString(StringIds.lottery_error_sub));
                            alertDialog.setCpCancel(false);
                            alertDialog.setCpCOkButton(getResources().getString(StringIds.lottery_error_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToMission();
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.setCpCCancelButton(getResources().getString(StringIds.d_later), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();

                                }
                            });
                            alertDialog.show();
                        }
                    } else {
                        // The same toast is shown at most once per 3 seconds; the flag is cleared
                        // on the main looper.
                        if (!isLimitToastShown) {
                            isLimitToastShown = true;
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.log("e", logTag, "run");
                                    isLimitToastShown = false;
                                }
                            }, 3000);
                            Toast toast = Toast.makeText(EventActivity.this, getResources().getString(StringIds.lottery_error1), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.BOTTOM, 0, 320);
                            toast.show();
                        }
                    }
                    return;
                }

                if (hasWaitTime) {
                    setEventClick(true);
                    // interLoadFailed serves here only as the 3-second throttle for the wait-time
                    // toast.
                    if (!interLoadFailed) {
                        interLoadFailed = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log("e", logTag, "run");
                                interLoadFailed = false;
                            }
                        }, 3000);
                        Toast toast = Toast.makeText(EventActivity.this, eventKey, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 320);
                        toast.show();
                    }
                    return;
                }

                String popType = goldItem.getPopType();
                if (popType.equals("video") && !isShowVideo()) {
                    loadVideo("pop");
                } else if (popType.equals("inter") && !isShowVideo3()) {
                    loadVideo3("inter");
                }

                setEventClick(false);

                int pChange = Applications.preference.getValue("e_pop_change_default", 0);
                int pChangeCurr = Applications.preference.getValue("e_pop_change", 0);
                int pFix = Applications.preference.getValue("e_pop_fix_default", 0);
                int pFixCurr = Applications.preference.getValue("e_pop_fix", 0);

                // e_pop_change is spent first (wrap-content ad container), then e_pop_fix (fixed
                // 480dp height). Once both reach 0 they are reloaded from their defaults. With
                // defaults 2 and 1, the taps go change, change, fix, then reset. If both defaults
                // are 0, neither branch runs and isChangeMode keeps its last value.
                if (pChangeCurr > 0) {
                    isChangeMode = true;
                    pChangeCurr--;
                    Applications.preference.put("e_pop_change", pChangeCurr);
                } else if (pChangeCurr == 0 && pFixCurr > 0) {
                    isChangeMode = false;
                    pFixCurr--;
                    Applications.preference.put("e_pop_fix", pFixCurr);
                }

                if (pChangeCurr == 0 && pFixCurr == 0) {

                    Applications.preference.put("e_pop_change", pChange);
                    Applications.preference.put("e_pop_fix", pFix);
                }

                try {
                    RelativeLayout.LayoutParams lp2;
                    if (isChangeMode) {
                        lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(480));
                    }
                    adContainer2.setMinimumHeight(AppUtil.dpToPx(150));
                    adContainer2.setLayoutParams(lp2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The native ad is reloaded only when more than 3,000,000 ms (50 minutes) have
                // passed since the stored timestamp.
                long nowts = System.currentTimeMillis();
                String adTs = Applications.ePreference.getValue("lastadeventuse_timestamp", "");
                long last30mts = 0L;
                if (adTs.equals("")) {
                    last30mts = nowts - (3000 * 1000);
                } else {
                    last30mts = Long.parseLong(adTs);
                }

                if (nowts - last30mts > 3000 * 1000) {

                    // Old ad views and the previous exitAd are released before the new request, so
                    // two native ads are not held at once.
                    if (adContainer2 != null && adContainer2.getChildCount() > 0) {
                        adContainer2.removeAllViews();
                    }

                    try {
                        if (exitAd != null) {
                            exitAd.destroy();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loadATNativeRequestUse();
                }

                titleText.setText(eventItem.getTitle() != null ? eventItem.getTitle() : getResources().getString(StringIds.d_event_title));

                goldLayout.setVisibility(View.GONE);
                String gold = "" + eventItem.getGold();
                // Gold is compared as text: 0 gives the free label and keeps the gold view hidden,
                // any other value shows it.
                if (gold.equals("0")) {
                    buttonLabel = getResources().getString(StringIds.lottery_btn_free);
                } else {
                    goldText.setText(AppUtil.setComma(gold, true, false));
                    buttonLabel = getResources().getString(StringIds.lottery_btn);
                    goldLayout.setVisibility(View.VISIBLE);
                }
                iconView.setVisibility(popType.equals("none") ? View.GONE : View.VISIBLE);
                buttonText.setText(getResources().getString(StringIds.lottery_btn_delay));
                buttonLayout.setClickable(false);
                loadingLayout.setVisibility(View.VISIBLE);
                try {
                    // slideOutView runs after the pending layout pass. If posting throws, the
                    // button is restored so the screen is not left locked in its loading state.
                    okLayer.post(
                            () -> slideOutView()
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    buttonText.setText(buttonLabel);
                    buttonLayout.setAlpha(1);
                    buttonLayout.setClickable(true);
                    isClickable = true;
                }
            } else {
                // feedLoaded serves here only as the 3-second throttle for the term message toast.
                if (!feedLoaded) {
                    feedLoaded = true;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("e", logTag, "run");
                            feedLoaded = false;
                        }
                    }, 3000);
                    Toast toast = Toast.makeText(EventActivity.this, goldItem.getTermMsg(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 320);
                    toast.show();
                }
            }
        } else if (object instanceof CashInfo) {
            startBenefit();
        } else if (object instanceof QuizItem) {
            goToQuiz(((QuizItem) object).id);
        } else if (object instanceof PopupConfig) {
            PopupConfig config = (PopupConfig) object;
            goToAttendanceCheck(config.dc_popType, config.dc_btn_ani_time);

        }
    }

    public void showErrorNetwork(final String param, final String action, final String type, final String tkey) {

        Logger.log("e", logTag, "showErrorNetwork");

        System.out.println(
                "action : " + action + ", type : " + type + ", param : " + param
        );

        HideLoadingProgress();

        if (paramMap == null) {
            paramMap = new HashMap();
        }

        // Failed requests are keyed by param + action + type. A repeat with the same key keeps the
        // first entry and its tkey.
        if (paramMap.get(param + action + type) == null) {

            ActionParam actionParam = new ActionParam();
            actionParam.setAction(action);
            actionParam.setParam(param);
            actionParam.setType(type);
            actionParam.setTkey(tkey);
            paramMap.put(param + action + type, actionParam);
        }


        if (errorDialog == null) {
            errorDialog = new NetworkErrorDialog(EventActivity.this);
        }

        // While the dialog is open, further failures are only queued, and one retry replays them
        // all.
        if (errorDialog.isShowing()) {
            return;
        }

        errorDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HideLoadingProgress();
                paramMap.clear();
                errorDialog.dismiss();
                // Cancelling closes this activity and every activity below it in the task.
                ActivityCompat.finishAffinity(EventActivity.this);
                overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);

            }
        });

        errorDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ShowLoadingProgress();

                System.out.println(paramMap.size());
                synchronized (paramMap) {
                    try {

                        for (Iterator iterator =
                             paramMap.keySet().iterator();
                             iterator.hasNext(); ) {

                            String key = (String) iterator.next();
                            ActionParam actionParam =
                                    (ActionParam) paramMap.get(key);

                            System.out.println(
                                    String.format(
                                            "action : %s,  key : %s, result : %s",
                                            actionParam.getAction(),
                                            key,
                                            paramMap.get(key)
                                    )
                            );

                            // type is not passed on; only param, action and tkey are replayed.
                            requestAsyncTask(
                                    actionParam.getParam(),
                                    actionParam.getAction(),
                                    actionParam.getTkey()
                            );
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                        // The queue is cleared even when a replay throws, so requests after the
                        // failing one are dropped rather than kept for a later retry.
                        paramMap.clear();
                    }
                }

                HideLoadingProgress();
                errorDialog.dismiss();
            }
        });
        errorDialog.show();


    }

    public void showPopup() {
        // Returns only when the screen is paused or hidden and the video has also failed or is
        // still loading. In every other case the popup is shown.
        if (!((!isPaused && !isActivityHidden) || (!isVideoFailed && !isVideoLoading))) {
            return;
        }

        try {
            HideLoadingProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        // Nothing is shown when the process is not in the foreground, and then the mission dialog
        // never follows either.
        if (myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

            adHelper = new TimedAdDialog();
            adHelper.setOnDialogClosedListener(new DialogCloseListener() {
                @Override
                public void onDialogClosed() {
                    // Closing the timed ad always leads into the mission dialog.
                    adHelper.dismiss();
                    showMissionDialog(EventActivity.this);
                }
            });
            adHelper.setTimeOut(popupDelay);
            adHelper.setSlot(getResources().getString(StringIds.at_native_video_fail));
            adHelper.setCancelable(false);
            adHelper.show(getSupportFragmentManager(), "vided_fail_dcr");
        }
    }

    /**
     * Exceptions from initBenefit are printed and swallowed, so they never reach the row click.
     */
    public void startBenefit() {
        try {
            initBenefit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getLogTag() {
        return logTag;
    }
}
