package co.draviria.kr.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.db.NoticeInfo;
import app.dialog.CashPopDialog;
import app.dialog.ErrorDialog;
import app.dialog.GuideDialog;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;
import app.dialog.NoticeDialog;
import app.dialog.PrizeDialog2;
import app.dialog.QuizNoticeDialog;
import listener.ActivityListener;
import listener.GuideListener;
import listener.TaskListener;
import app.net.AppUtil;
import app.net.Logger;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import co.draviria.kr.service.DraviriaServiceMonitor;
import co.draviria.kr.util.Applications;
import co.draviria.kr.util.NotiReceiver;
import com.at.mediation.base.AdVideo;
import com.at.mediation.base.AdView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements GuideListener, TaskListener, View.OnClickListener, ActivityListener {

    private ImageView loadingImage;
    private RelativeLayout cashLayout;
    private AnimationDrawable loadingAnimation;
    private RelativeLayout alertLayout;
    private LinearLayout menuLayout;
    private RelativeLayout exchangeButton;
    private RelativeLayout popupLayer;
    private Applications applications;
    private TextView pointNoteText;
    private TextView prizeSubMsgText;
    private TextView closeButton, confirmButton;
    private RelativeLayout adLayer;
    private RelativeLayout headerLayout;
    private LinearLayout footerLayout;
    private Handler delayHandler2;
    private ArrayList alarmList;
    private CashPopDialog cpDialog;
    private NoticeDialog noticeDialog;
    private GuideDialog confirmDialog;
    private QuizNoticeDialog quizNoticeDialog;
    private NetworkErrorDialog networkErrorDialog;
    private ErrorDialog errorDialog;
    private LoadingDialog progressDialog;
    private AdView nativeAdView;
    private PrizeDialog2 confirmPopup;
    private RelativeLayout goldCard;
    private HashMap paramMap;
    private RelativeLayout getGoldButton;
    private RelativeLayout exchangeMenuLayout;
    private RelativeLayout mainLayout;
    private AdVideo videoAd;
    private RelativeLayout coinLayout;
    private RelativeLayout bannerLayout;
    private RelativeLayout cashButton;
    /**
     * Class.toString adds a "class " prefix before the class name.
     */
    private final String logTag = getClass().toString();
    private boolean isBackPressed = false;
    private double exchangeRate = 0.0;
    private int exchangeAmount = 0;
    private boolean exchangeClicked = false;
    private boolean isDismissed = false;
    private boolean exchangeDialogShowing = false;
    private boolean canBack = false;
    private boolean isFirst = true;
    private boolean isAnimating = false;

    private boolean isRetryToastShown = false;

    /* 초기설정마무리 */
    private boolean isFirstStepCleared = false;

    private int adClickCount = 0;
    private int popupCount = 0;
    private DraviriaServiceMonitor serviceMonitor;

    public void ShowCustomLoading() throws Exception {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread. If the background is not an AnimationDrawable, the cast
                // throws there and never reaches the caller of this method.
                getRewardLayout(MainActivity.this).setVisibility(View.VISIBLE);
                MainActivity activity = MainActivity.this;
                setRewardAnimation(activity, (AnimationDrawable) getRewardImageView(activity).getBackground());
                getRewardAnimation(MainActivity.this).start();
            }
        });
    }

    public void ShowLoadingProgress() {
        try {
            // The dialog is created once on the calling thread and reused. Only show() is moved to
            // the UI thread.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getProgressDialog(MainActivity.this).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables or disables all seven exchange entry points together. The views must already be
     * bound.
     */
    public void btnClickable(boolean b) {
        goldCard.setClickable(b);
        getGoldButton.setClickable(b);
        coinLayout.setClickable(b);
        cashLayout.setClickable(b);
        exchangeMenuLayout.setClickable(b);
        cashButton.setClickable(b);
        exchangeButton.setClickable(b);
    }


    public void cashExchangeAdClick() {
        // Storing "1" makes the 50-minute reload check in exchangeBtnClick treat the last native
        // ad as expired.
        Applications.ePreference.put("lastadmain_timestamp", "1");
        Logger.log("e", logTag, "ad exchange onClick");
        int ad_c_count = Applications.preference.getValue("ad_c_count", 0) + 1;
        // If the count reaches Integer.MAX_VALUE, the +1 wraps to a negative number, and Math.max
        // stores 0 instead.
        Applications.preference.put("ad_c_count", Math.max(ad_c_count, 0));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
                if (getToastLayout(MainActivity.this) != null && getToastLayout(MainActivity.this).getChildCount() > 0) {
                    getToastLayout(MainActivity.this).removeAllViews();
                }
                try {
                    if (getAdView(MainActivity.this) != null) {
                        getAdView(MainActivity.this).destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Applications.ePreference.put("lastadmain_timestamp", "1");
                // The native ad is reloaded only when pre_cex is "Y", which is also the default.
                if (Applications.preference.getValue("pre_cex", "Y").equals("Y")) {
                    loadATNativeRequest();
                }
            }
        }, 100);
    }

    /**
     * Re-registers a wake-up broadcast to NotiReceiver for every stored alarm notice.
     */
    public void checkAlarm() {
        try {
            ArrayList list = Applications.dbHelper.getAlarmNoti();
            Logger.log("e", "alarm size", list.size() + "");
            if (!list.isEmpty() && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    NoticeInfo n = (NoticeInfo) list.get(i);
                    // A non-numeric id or time throws to the outer catch. That stops the loop, so
                    // the notices after it are not scheduled.
                    int code = Integer.parseInt(n.getNotiid());
                    long tm = Long.parseLong(n.getEx_time());
                    Intent intent = new Intent(MainActivity.this, NotiReceiver.class);
                    intent.setAction("co.draviria.kr.EVENTNOTI");
                    intent.putExtra("ltitle", n.getTitle());
                    intent.putExtra("msg", n.getMessage());
                    intent.putExtra("notiid", code);
                    intent.putExtra("check", "ok");
                    PendingIntent pendingIntent;
                    // FLAG_IMMUTABLE exists from API 23. Newer targets require a mutability flag
                    // on every PendingIntent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingIntent = PendingIntent
                                .getBroadcast(MainActivity.this, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent
                                .getBroadcast(MainActivity.this, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    try {
                        // Any alarm already set for this id is cancelled before it is set again,
                        // so rescheduling never leaves a duplicate.
                        am.cancel(pendingIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // RTC_WAKEUP with an epoch-millisecond ex_time. AlarmManager.set is inexact on
                    // API 19 and later.
                    am.set(AlarmManager.RTC_WAKEUP, tm, pendingIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the first step done, then starts the service, screen and requests in this order.
     */
    public void clearFirstStep() {
        isFirstStepCleared = true;
        if (!DraviriaServiceMonitor.check())
            ContextCompat.startForegroundService(this, new Intent().setAction("co.draviria.kr.service.RUNNER").setPackage(getPackageName()));
        init();
        requestMyGift();
        requestNotice();
        noticeRequest();
        serviceMonitor.alarm(getApplicationContext());
        String inviteName = Applications.preference.getValue("quiz_invite_name", "");
        String inviteId = Applications.preference.getValue("quiz_invite_id", "");
        // Either value alone is enough to open the shared quiz. Both branches clear the values, so
        // an invite is used at most once.
        if (!inviteName.equals("") || !inviteId.equals("")) {
            goToQuizDetail(inviteId, "SHR", inviteName);
            Applications.preference.put("quiz_invite_name", "");
            Applications.preference.put("quiz_invite_id", "");
        } else {
            Applications.preference.put("quiz_invite_name", "");
            Applications.preference.put("quiz_invite_id", "");
        }
    }

    public void coinRefresh() throws Exception {
        int a = getCoin();
        // Coin counts of 0 and 1 both use the no-argument setting.
        if (a > 1) {
            exchangeSetting(a);
        } else {
            exchangeSetting();
        }
    }

    /**
     * Zeroes the daily step, point and exchange counters, including today_u_point, and only then
     * calls pointSetting.
     */
    public void dataReset() {
        Logger.log("e", logTag, "data Reset!");
        // The date uses the device's default time zone. The same string stamps s_date, y_date and
        // chk_date, so all of them refer to one day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s_date = sdf.format(new Date());
        Applications.preference.put("step_init_count", 0);
        Applications.preference.put("s_count", 0);
        Applications.preference.put("s_b_count", 0);
        Applications.preference.put("s_date", s_date);
        Applications.preference.put("y_count", 0);
        Applications.preference.put("y_date", s_date);
        Applications.preference.put("chk_date", s_date);
        Applications.preference.put("s_point", 0);
        Applications.preference.put("s_chk_point", 0);
        Applications.preference.put("push_s_point", 0);
        Applications.preference.put("y_point", 0);
        Applications.preference.put("y_chk_point", 0);
        Applications.preference.put("push_y_point", 0);
        Applications.preference.put("c_point", 0);
        Applications.preference.put("c_chk_point", 0);
        Applications.preference.put("off_point", 0);
        Applications.preference.put("off_chk_point", 0);
        Applications.preference.put("step_idx", "");
        Applications.preference.put("today_u_point", 0);
        pointSetting();
        Applications.setUpdateNoti(this);
    }

    @Override
    public void dialogDismiss() {
        Logger.log("e", logTag, "dialogDismiss");
        try {
            // If dismiss throws, app_guide is not saved and clearFirstStep does not run.
            confirmDialog.dismiss();
            Applications.preference.put("app_guide", true);
            clearFirstStep();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exchangeBtnClick(String type, int exchangeCount, String exchangePoint) {
        Logger.log("e", logTag, "exchangeBtnClick " + exchangePoint);
        Logger.log("e", logTag, "isConnected : " + AppUtil.isNetworkAvailable(MainActivity.this));
        if (AppUtil.isNetworkAvailable(this)) {
            // The reset of the dismissed and requesting state is posted 1 s later. This click is
            // still judged on the current flag values.
            if (isDismissed) {
                try {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setDismissed(MainActivity.this, false);
                            setRequesting(MainActivity.this, false);
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    isDismissed = false;
                    exchangeClicked = false;
                }
            }
            if (confirmPopup != null) {
                try {
                    exchangeDialogShowing = confirmPopup.isShowing();
                } catch (Exception e) {
                    e.printStackTrace();
                    exchangeDialogShowing = false;
                }
            } else {
                exchangeDialogShowing = false;
            }
            boolean isRewardClick = (popupLayer.getVisibility() == View.VISIBLE);
            Logger.log("e", logTag, "isExchangeClick : " + exchangeClicked);
            Logger.log("e", logTag, "popup_layer visible : " + (popupLayer.getVisibility() == View.VISIBLE));

            // A new exchange starts only when no exchange is in flight, the exchange dialog is
            // closed and the popup layer is hidden. Within this method, exchangeClicked is cleared
            // only in the catch above and on the no-points, no-video path.
            if (!exchangeClicked && !exchangeDialogShowing && !isRewardClick) {
                exchangeClicked = true;
                // With e_on, all point and coin arithmetic is left to goToExchange.
                if (Applications.preference.getValue("e_on", false)) {
                    goToExchange(type, exchangeCount, exchangePoint);
                } else {
                    int u_point = Integer.parseInt(Applications.preference.getValue("u_point", "10"));
                    int exCount = 0;
                    int cur_point = getPoint();
                    int cur_coin = getCoin();
                    Logger.log("e", logTag, "Point/ExchangeCnt) " + cur_point + " : " + exCount);
                    if (u_point <= cur_point) {
                        // Integer division gives the whole number of exchange units, e.g. 35
                        // points at a u_point of 10 gives 3. A u_point of 0 would throw
                        // ArithmeticException here, and a non-numeric stored u_point already
                        // throws at parseInt above.
                        exCount = cur_point / u_point;
                    }
                    if (exCount > 0) {
                        // Buttons are disabled only on a later exchange while both canBack and the
                        // countdown are set. The non-popup branch re-enables them.
                        if (canBack && adClickCount != 0) {
                            btnClickable(false);
                        }
                        int exchange_cnt = 0;
                        if (type.equals("H")) {
                            if (Applications.preference.getValue("is_one_exchange", false)) {
                                int mCoin = getCoin();
                                // Caps the multi-exchange count at the coins held. A result of 0
                                // or 1 becomes 0, which means a single exchange. For example,
                                // exCount 3 with 5 coins gives 3, while exCount 3 with 1 coin
                                // gives 0.
                                exchange_cnt = (exCount >= mCoin) ? mCoin : exCount;
                                if (exchange_cnt <= 1)
                                    exchange_cnt = 0;
                                cur_coin -= exchange_cnt;
                            }
                        } else if (type.equals("A")) {
                            cur_coin = getCoin();
                            if (exchangeCount > 1) {
                                // Takes the smaller of the affordable units and the requested
                                // count. When exchangeCount is 1 or less, exchange_cnt stays 0 and
                                // this is a single exchange.
                                exchange_cnt = (exCount < exchangeCount) ? exCount : exchangeCount;
                                Applications.preference.put("one_exchange_cnt", 0);
                                Applications.preference.put("is_one_exchange_on", false);
                            }
                        }
                        Logger.log("e", logTag, "exchange_cnt : " + exchange_cnt);
                        Applications.preference.put("push_y_point", 0);
                        Applications.preference.put("push_s_point", 0);
                        String msg = "";
                        double amount = 1.0;
                        // Only a multi-exchange scales the charge. With u_point 10 and
                        // exchange_cnt 3, amount is 3.0 and u_point becomes 30. Otherwise amount
                        // stays 1 and the single-win message is used.
                        if (exchange_cnt > 1) {
                            amount = exchange_cnt;
                            int a = u_point * exchange_cnt;
                            u_point = a;
                            msg = getResources().getString(StringIds.lottery_win1, "" + (int) amount, "" + (int) amount);
                        } else
                            msg = getResources().getString(StringIds.lottery_win2, "" + (int) amount);
                        // The daily total adds the scaled charge. It is compared with
                        // popup_location_cnt below, and dataReset sets it back to 0.
                        int today_point = Applications.preference.getValue("today_u_point", 0);
                        int today_u_point = today_point + u_point;
                        Applications.preference.put("today_u_point", today_u_point);
                        setExData(type, exchange_cnt, amount, u_point);
                        setEx(cur_point, u_point, amount, cur_coin);
                        RelativeLayout.LayoutParams RelLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        Logger.log("e", logTag, "popup location : " + Applications.preference.getValue("popup_location", ""));
                        // addRule on one LayoutParams only adds rules and never removes earlier
                        // ones. The location rule, the mission threshold rule and the no-mission
                        // centre rule can therefore all be present together.
                        if (Applications.preference.getValue("popup_location", "").equals("T")) {
                            RelLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        } else if (Applications.preference.getValue("popup_location", "").equals("M"))
                            RelLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        else if (Applications.preference.getValue("popup_location", "").equals("B"))
                            RelLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        else
                            RelLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                        if (Applications.preference.getValue("today_u_point", 0) >= Applications.preference.getValue("popup_location_cnt", 100) && Applications.preference.getValue("mission_show", false))
                            RelLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        // Without mission_show, the centre rule is always added, whatever
                        // popup_location says.
                        if (!Applications.preference.getValue("mission_show", false))
                            RelLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        alertLayout.setLayoutParams(RelLayoutParam);

                        long delaytTime = Applications.preference.getValue("ad_delay", 1500);
                        Logger.log("e", logTag, "isFinishAdDelay : " + canBack + " / delaytTime : " + delaytTime);
                        // Only the first exchange, while canBack is false and adClickCount is 0,
                        // takes the popup path. It arms canBack, seeds the countdown and posts
                        // setReady after ad_delay ms (default 1500). Later exchanges skip the
                        // popup while either one is still set.
                        if (canBack || adClickCount != 0) {
                            isFirst = false;
                        } else {
                            adClickCount = Applications.preference.getValue("ad_click", 0) + 1;
                            canBack = true;
                            isFirst = true;
                            try {
                                delayHandler2 = new Handler(Looper.getMainLooper());
                                delayHandler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.log("e", getClassName(MainActivity.this), "ad delay finish");
                                        setReady(MainActivity.this, false);
                                    }
                                }, delaytTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If the delayed post cannot be scheduled, canBack is cleared so
                                // the next click can take the popup path again.
                                canBack = false;
                            }

                            if (Applications.preference.getValue("mission_show", false)) {
                                // Reload the native ad once the last one is older than 50 minutes
                                long currentTime = System.currentTimeMillis();
                                String adTime = Applications.ePreference.getValue("lastadmain_timestamp", "");
                                // When no timestamp is stored, lastAdTime is placed exactly 50
                                // minutes back, so diff equals 3,000,000 ms and the strict > test
                                // below does not reload. A stored "1" from cashExchangeAdClick
                                // parses as 1 ms, so diff is almost the whole clock and the next
                                // check always reloads. A non-numeric value throws from
                                // Long.parseLong, and nothing here catches it.
                                long lastAdTime = adTime.equals("") ? (currentTime - (50 * 60 * 1000)) : Long.parseLong(adTime);
                                long diff = currentTime - lastAdTime;
                                if (diff > (50 * 60 * 1000)) {
                                    if (adLayer != null && adLayer.getChildCount() > 0) {
                                        adLayer.removeAllViews();
                                    }
                                    try {
                                        if (nativeAdView != null) {
                                            nativeAdView.destroy();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    loadATNativeRequest();
                                }
                            }
                        }
                        Logger.log("e", logTag, "isPopup : " + isFirst);
                        if (isFirst) {
                            pointNoteText.setText(msg);
                            if (Applications.preference.getValue("mission_show", false)) {
                                menuLayout.setBackground(ContextCompat.getDrawable(this, DrawableIds.bg_win));
                                pointNoteText.setBackgroundColor(ContextCompat.getColor(this, ColorRes.event_back_win_1));
                                prizeSubMsgText.setVisibility(View.GONE);
                                adLayer.setVisibility(View.VISIBLE);
                                int popup_count = Applications.preference.getValue("p_count", 0) + 1;
                                // Same wrap guard as ad_c_count: an overflowed count is stored as
                                // 0.
                                Applications.preference.put("p_count", Math.max(popup_count, 0));
                                confirmButton.setVisibility(View.VISIBLE);
                                closeButton.setVisibility(View.GONE);
                                Applications.analyticsEvent("EX_POP", "");
                            } else {
                                menuLayout.setBackground(getResources().getDrawable(DrawableIds.main_round_white));
                                pointNoteText.setBackground(null);
                                // Picks one random hint from alarmList. An empty list falls back
                                // to the pop_tip string.
                                if (alarmList.size() > 0) {
                                    Random random = new Random();
                                    int alarmIdx = random.nextInt(alarmList.size());
                                    for (int i = 0; i < alarmList.size(); i++) {
                                        if (i == alarmIdx)
                                            prizeSubMsgText.setText((CharSequence) alarmList.get(i));
                                    }
                                } else {
                                    prizeSubMsgText.setText(getResources().getString(StringIds.pop_tip));
                                }
                                prizeSubMsgText.setVisibility(View.VISIBLE);
                                adLayer.setVisibility(View.GONE);
                                confirmButton.setVisibility(View.GONE);
                                closeButton.setVisibility(View.VISIBLE);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getPointRefreshLayout(MainActivity.this).setVisibility(View.VISIBLE);
                                    getDialogLayout(MainActivity.this).setVisibility(View.VISIBLE);
                                    getAlertLayout(MainActivity.this).setVisibility(View.VISIBLE);
                                    Logger.log("e", getClassName(MainActivity.this), "atNativeAdView : " + getAdView(MainActivity.this));
                                    if (getAdView(MainActivity.this) != null) {
                                        getAdView(MainActivity.this).resume();
                                    }
                                }
                            });
                        } else {
                            popupCount++;
                            // Alternates the reward layer on each non-popup exchange: odd counts
                            // pass false and even counts pass true.
                            if (popupCount % 2 == 0) {
                                setRewardPointLayer(true);
                            } else {
                                setRewardPointLayer(false);
                            }
                            btnClickable(true);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                                    getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                                    getAlertLayout(MainActivity.this).setVisibility(View.GONE);
                                }
                            });
                        }
                        Logger.log("e", logTag, "ad_click : " + adClickCount);
                        // Counts down once per exchange while it is within 1..ad_click+1, and
                        // otherwise resets to 0. For example, with ad_click 2 it is seeded to 3
                        // and then reads 2, 1, 0 after successive exchanges.
                        if (adClickCount > 0 && adClickCount <= Applications.preference.getValue("ad_click", 0) + 1) {
                            adClickCount--;
                        } else {
                            adClickCount = 0;
                        }
                    } else {
                        // Not enough points for one unit. A loaded rewarded video is offered
                        // first. Otherwise a toast is shown and a video load starts for the next
                        // attempt.
                        if (videoAd != null && videoAd.getStatus() == AdVideo.AdVideoStatus.LOADED) {
                            cpDialog = new CashPopDialog(this);
                            cpDialog.setCpTitle(getResources().getString(StringIds.more_point));
                            cpDialog.setCpDesc(getResources().getString(StringIds.video_start_text));
                            cpDialog.setCpCancelButton(getResources().getString(StringIds.hold), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setRequesting(MainActivity.this, false);
                                    if (getPopupDialog(MainActivity.this) != null)
                                        getPopupDialog(MainActivity.this).dismiss();
                                }
                            });
                            cpDialog.setCpOkButton(getResources().getString(StringIds.btn_yes), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getPopupDialog(MainActivity.this) != null)
                                        getPopupDialog(MainActivity.this).dismiss();
                                    ShowLoadingProgress();
                                    getHandler(MainActivity.this).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                HideLoadingProgress();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Applications.analyticsEvent("EX_VIDEO_POP", "");
                                            Applications.dbHelper.setUFC();
                                            getAdVideo(MainActivity.this).showVideo();
                                        }
                                    }, 1000);
                                }
                            });
                            cpDialog.setCpCancel(false);
                            cpDialog.show();
                        } else {
                            exchangeClicked = false;
                            // Throttles the toast. This method only ever sets isAnimating, never
                            // clears it.
                            if (!isAnimating) {
                                isAnimating = true;
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.log("e", getClassName(MainActivity.this), "run");
                                        setShown(MainActivity.this, false);
                                    }
                                }, 3000);
                                Toast.makeText(MainActivity.this, getResources().getString(StringIds.more_point), Toast.LENGTH_SHORT).show();
                            }
                            loadATVideoRequest();
                        }
                    }
                }
            }
        } else {
            // The offline toast uses the same throttle through isRetryToastShown.
            if (!isRetryToastShown) {
                isRetryToastShown = true;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("e", getClassName(MainActivity.this), "run");
                        setChecked(MainActivity.this, false);
                    }
                }, 3000);
                Toast.makeText(MainActivity.this, getResources().getString(StringIds.try_again3), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
