/*
 * Runs the event screen: a list of reward events read from the server or a same-day, two-hour file
 * cache, a timed point-exchange button with its result popups, and mediation ad views around them.
 * Requests leave through requestAsyncTask and return to onTaskComplete, which switches on the
 * action code ("el", "er", "exf", "ni", "nv") and updates preferences, the EventConfig in
 * eventInfo, the cache and the views. A row tap runs setRowClick; the use panel's OK button then
 * shows a video, interstitial or timed popup before the "er" request, whose reply ends in
 * setFinishEvent. Exchange taps run exBntClick, cashExChangeLocal and setProcCounting, which store
 * each exchange locally until a later request uploads it as "exra2".
 */
package co.draviria.kr.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.draviria.kr.util.ADActivity;
import co.draviria.kr.util.Applications;
import co.draviria.kr.util.NotiReceiver;
import co.draviria.kr.view.BlockView;
import com.at.mediation.base.AdView;
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.EventClickListener;
import listener.TaskListener;

import app.db.AdHolder;
import app.db.EventConfig;
import model.EventItem;
import app.db.ReportPayload;

import app.adapter.EventListAdapter;

import app.resources2.AnimRes;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.StringIds;

import app.net.AppUtil;
import app.net.CryptoUtil;
import app.net.Logger;

import app.dialog.CashPopDialog;
import app.dialog.ErrorDialog;
import app.dialog.EventSenderDialog;
import app.dialog.LoadingDialog;
import app.dialog.LotteryDialog;
import app.dialog.NetworkErrorDialog;
import app.dialog.ReviewDialog;
import dialog.MessageDialog;
import app.dialog.TimedAdDialog;

import cache.CacheFile;

import android.animation.Animator;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;
import model.EventDetail;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import androidx.activity.result.ActivityResultLauncher;
import cache.CacheManager;
import db.EventData;
import dialog.BatteryDialog;
import app.dialog.QuestionFeedToolbarHolder;
import app.resources2.ViewIds;
import co.draviria.kr.view.SuperPointView;
import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.LoadAdError;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import co.draviria.kr.R;
import com.at.mediation.base.VideoListener;
import listener.RecyclerItemTouchListener;
import app.db.RewardItem;
import androidx.activity.result.contract.ActivityResultContracts;
import android.os.AsyncTask;
import android.text.TextUtils;
import app.net.AsyncHttpPost;
import java.util.Date;
import android.net.Uri;
import cache.CacheEntry;
import app.db.CashInfo;
import app.db.PopupConfig;
import app.db.QuizItem;
import app.listener.EventSender;
import listener.RateListener;
import android.app.ActivityManager;
import java.util.Iterator;
import listener.DialogCloseListener;
import app.db.ActionParam;
import com.google.firebase.messaging.FirebaseMessaging;
import listener.EventController;
import model.LotteryInfo;
/**
 * 이벤트 화면
 */
public class EventActivity extends ADActivity implements View.OnClickListener, TaskListener, EventClickListener {

    /**
     * Raw map of failed requests waiting for a retry, filled by showErrorNetwork. The key is param
     * + action + type, so the same failure is held only once. The map is emptied after the retry
     * button resends the entries and also when the cancel button is pressed.
     */
    private HashMap paramMap;
    /**
     * Created lazily by ShowLoadingProgress. onBackPressed dismisses it and sets it to null, so
     * the next ShowLoadingProgress builds a fresh dialog. HideLoadingProgress posts its dismiss to
     * the UI thread and catches the exception a null field would cause.
     */
    private LoadingDialog loadingDialog;
    private CashPopDialog alertDialog;
    /**
     * Network error dialog reused by showErrorNetwork. While it is showing, later failures are
     * only added to paramMap and no second dialog opens.
     */
    private NetworkErrorDialog errorDialog;
    private LotteryDialog lotteryDialog;
    private NetworkErrorDialog networkErrorDialog;
    private ReviewDialog rateDialog;
    private MessageDialog messageDialog;
    private CacheFile cacheFile;
    /**
     * Holds whichever EventSenderDialog is current: the confirm dialog built in showEventDialog or
     * the text-input dialog built in setFinishEvent. onBackPressed and onDestroy dismiss it
     * through this field.
     */
    private EventSenderDialog adDialog;
    private RelativeLayout mainLayout;
    /**
     * TimedAdDialog fragment created by both showPopup overloads. onDestroy dismisses it only when
     * it is still added to the fragment manager.
     */
    private TimedAdDialog adHelper;
    private FrameLayout rewardBannerWrap;
    private TextView myCashText;
    private TextView bottomText;
    private TextView titleText;
    private ImageView bottomIcon;
    private EventItem eventItem;
    private BuzzAdFeed buzzAdFeed;
    private ConstraintLayout feedLayout;
    /**
     * Report keys (getRk) of the locally stored exchange records sent with the last "el", "er" or
     * "exf" request as "exra2". When one of those replies arrives, deleteEX removes the rows with
     * these keys and the list is emptied, so the records are dropped only after the server has
     * taken them.
     */
    private ArrayList eventList;
    private TextView feedText;
    private RecyclerView recyclerView;
    private LinearLayout feedListLayout;
    private EventListAdapter eventAdapter;
    private ImageView feedIcon;
    private ConstraintLayout headerLayout;
    private TextView badgeText;
    private TextView messageText;
    private LinearLayout buttonLayout;
    private TextView pointCountText;
    private RelativeLayout pointLayout;
    private RelativeLayout exPopupLayout;
    private ImageView okShimmerBtn;
    private RelativeLayout popupLayout;
    private ObjectAnimator buttonAnimator;
    private ImageView useBtn;
    private BlockView blockAdLayer;
    private RelativeLayout bannerLayer;
    private TextView buttonText;
    private BlockView blockAdLayer2;
    private BlockView useBlockAdLayer;
    private AnimationDrawable btnAnimation;
    private RelativeLayout bottomLayout;
    private AdView bottomAd;
    private BlockView blockEventAdLayer;
    /**
     * Registered in onCreate. goToRPS launches the RPS screen through it, and onResultReturn asks
     * for a new use-panel ad when that screen returns RESULT_OK.
     */
    private ActivityResultLauncher resultLauncher;
    private LinearLayout listLayout;
    private LinearLayout listHeaderLayout;
    private TextView exTitleText;
    private TextView countText;
    private ImageView exButton;
    private ImageView upDummy;
    private AdView atAdView;
    private RelativeLayout nativeAdLayout;
    private AdView resultAd;
    private AnimationDrawable blinkAnimation;
    private AdView bannerAd;
    private RelativeLayout exGravityLayout;
    private LinearLayout prizeBackLayer;
    private TextView popupTitleText;
    private TextView prizeSubMsgText;
    private CacheFile secondCacheFile;
    private TextView popupMessageText;
    private TextView confirmText;
    private TextView confirm2Text;
    private AdView middleAd;
    private boolean popupShowing;
    /**
     * List banner row for the event list. Once the list banner has loaded, setEventList puts this
     * holder back at index 1 on every rebuild. onDestroy clears it.
     */
    private AdHolder adItem;
    private View loadingView;
    /**
     * Exchange settings (the ex_* fields) copied from the "el", "exf" or "er" replies or from the
     * cache. onCreate sets an empty EventConfig, so its getters can be read before the first reply
     * arrives.
     */
    private EventConfig eventInfo;
    /**
     * Report keys of the exchange records sent with the last info ("ni") request, filled by
     * requestInfo.
     */
    private ArrayList exKeyList;
    /**
     * Optional tips for the exchange popup. When the list holds entries, showPopupView shuffles it
     * and shows the first one in place of the default tip text.
     */
    private ArrayList tipList;
    private final String logTag = getClass().toString();
    private boolean iskShimmer = false;
    private boolean isSendShimmer = false;
    private boolean isSomShimmer = false;
    private boolean isRewardShimmer = false;
    /**
     * Number of exchanges credited through the floating-label path of cashExChangeLocal since the
     * last popup. It grows up to ex_pcnt and is reset to 0 each time a popup is shown.
     */
    private int adPointCount = 0;
    private boolean isListShown = false;
    /**
     * Points won by the latest exchange, set by cashExChangeLocal. setPoint credits this amount
     * when the popup's OK or skip button is pressed or when its native ad is clicked.
     */
    private int procCount = 0;
    private boolean isListLoaded = false;
    /**
     * Epoch milliseconds of the event cache that was last read or written. setFileCache stores it
     * as "t" and requestEvent reads it back to judge freshness.
     */
    private long lastCacheTime = 0L;
    private boolean isFirstLoad = true;
    private boolean isAdLoaded = false;
    private boolean isAd2Loaded = false;
    private boolean isUseAdLoaded = false;
    private boolean isEventAdLoaded = false;
    private boolean isBannerLoaded = false;
    private boolean isBottomAdLoaded = false;
    private boolean isBlockShown = false;
    private boolean isBlock2Shown = false;
    private String eventId = "";
    int requestCode = 33;
    private boolean isNoticeShown = false;
    private String exTitle = "";
    private final long createdTime = 30000L;
    private boolean isOpenedAd = false;
    private boolean isProcAd = false;
    boolean isPaused = false;
    private boolean isFirstResume = true;
    private boolean isNativeLoaded = false;
    private boolean isNativeLoading = false;
    private boolean isNative2Loading = false;
    private boolean isPopupDelayed = false;
    /**
     * Milliseconds to wait for a video or interstitial to load before falling back to the timed
     * popup. The same value is the TimedAdDialog timeout.
     */
    private long popupDelay = 3000L;
    /**
     * Main-thread handler that runs the fallback runnable posted in the "er" branch of
     * onTaskComplete. Video callbacks remove that runnable when the video loads or fails first.
     */
    private final Handler popupHandler = new Handler(Looper.getMainLooper());
    private final Runnable popupDelayTask = () -> onPopupDelay();
    /**
     * The "er" reply kept while the rewarded video runs. The video listener passes it to
     * setFinishEvent on close, or to showPopup on a failure, and then sets it back to null.
     */
    private JSONObject pendingPopup = null;
    private boolean isUseAdShowing = false;
    private boolean isMediationLoaded = false;
    private boolean isMediationLoading = false;
    private boolean isMediationShown = false;
    private final Handler mediationAdHandler = new Handler(Looper.getMainLooper());
    private boolean isRewardLoaded = false;
    private boolean isRewardLoading = false;
    private boolean isRewardShown = false;
    private boolean isGuideDelayed = false;
    private final Handler guideHandler = new Handler(Looper.getMainLooper());
    private final Runnable guideDelayTask = () -> onGuideDelay();
    private boolean isFeedLoaded = false;
    private String rpsId = "";
    private boolean isFirstFeed = true;
    private Handler adDestroyHandler = new Handler();
    /**
     * Releases atAdView and empties exPopupLayout. It also writes "1" to lastadevent_timestamp,
     * which cashExChangeLocal reads as an ad request from long ago, so the next popup asks for a
     * fresh native ad.
     */
    private Runnable destroyRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.log("e", logTag, "adDestroyRunable");
            Applications.ePreference.put("lastadevent_timestamp", "1");

            if (atAdView != null) {
                atAdView.destroy();
                atAdView = null;
            }

            try {
                if (exPopupLayout.getChildCount() > 0) {
                    exPopupLayout.removeAllViews();
                }
            } catch (Exception e1) {
            }
        }
    };
    private boolean isClosing = false;
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * A new dialog is built on every call. It reads goldItem's image, so setRowClick must have
     * stored the tapped row in goldItem first. Confirm leads to onEventDialogConfirm and cancel to
     * onEventDialogCancel.
     */
    private void showEventDialog() {
        adDialog = new EventSenderDialog(this, () -> onEventDialogConfirm(), () -> onEventDialogCancel());
        adDialog.setType("event");
        adDialog.setImg(goldItem.getImage());
        adDialog.show();
    }

    /**
     * Opens the exchange panel (listLayout) with the title and remaining count, hides the bottom
     * ad area, starts loading the guide native ad, and after 300 ms shows the guide popup. Both
     * flags are set first so onPopupButtonClick later knows the panel was opened from here.
     */
    private void showExResult(final String title, final String dcnt) {
        isOpenedAd = isProcAd = true;

        // The exchange button stays blocked until the delayed runnable below has put up the guide
        // popup, so a tap during those 300 ms cannot start an exchange.
        exButton.setClickable(false);
        // The guide popup's OK hides the popup and releases resultAd and the ad views in
        // popupLayout. Its cancel only hides the gravity layer. In mission mode showPopupView
        // wires only the OK handler, and otherwise only the cancel handler.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                //가이드 문구 및 레이아웃 노출
                showPopupView(getResources().getString(StringIds.e_ex_guide_title), true, view -> {
                    exGravityLayout.setVisibility(View.GONE);
                    prizeSubMsgText.setVisibility(View.GONE);
                    popupLayout.setVisibility(View.GONE);

                    //광고 제거
                    if (popupLayout != null && popupLayout.getChildCount() > 0) {
                        popupLayout.removeAllViews();
                    }
                    try {
                        if (resultAd != null)
                            resultAd.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, view -> {

                    exGravityLayout.setVisibility(View.GONE);
                });
                isProcAd = false;
                exButton.setClickable(true);
            }
        }, 300);
        //광고 로딩
        loadATNativeRequest2();
        // bottomLayout, eventAdLayer and mrecLayout are one view (see onCreate), so this hides the
        // bottom ad area while the exchange panel is open. refreshWinVisibility can show it again.
        bottomLayout.setVisibility(View.GONE);
        blockEventAdLayer.setVisibility(View.GONE);

        exTitleText.setText(title);
        // dcnt arrives already comma-formatted from the caller, for example "3", giving the
        // event_dcnt label followed by " 3".
        String maxCnt = getResources().getString(StringIds.event_dcnt) + " " + dcnt;
        countText.setText(maxCnt);

        listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * OK handler of the exchange result popup. It restores the bottom ad area if showExResult hid
     * it, closes the popup, credits procCount, releases the popup's native ad, preloads the next
     * one when enough exchanges remain, and records the exchange.
     */
    private void onPopupButtonClick(EventConfig item, View view) {
            // isOpenedAd is set by showExResult. It is cleared here the first time, so the bottom
            // area is restored once per opened panel.
            if (isOpenedAd && bottomLayout.getVisibility() == View.GONE) {
                isOpenedAd = false;
                refreshWinVisibility();
            }

            exGravityLayout.setVisibility(View.GONE);
            exPopupLayout.setVisibility(View.GONE);
            setPoint(procCount);

            // Analytics event for the popup's OK button. A click on the popup's native ad is
            // counted separately in the ad listener.
            Applications.analyticsEvent("EVENT_EX_POP_BTN", "");
            if (exPopupLayout != null && exPopupLayout.getChildCount() > 0) {
                exPopupLayout.removeAllViews();
            }
            try {
                if (nativeAd != null)
                    nativeAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Marks the popup ad as used up, so the next popup in cashExChangeLocal asks for a new
            // native ad even when one is preloaded below.
            Applications.ePreference.put("lastadevent_timestamp", "1");
            // Remaining exchanges. With pre_ex "Y" one more is subtracted for the exchange being
            // closed, and a new ad is preloaded only when more than ex_pcnt remain. Example: dcnt
            // 10, proc 6 gives 4, minus 1 gives 3; with pcnt 2, 3 > 2, so an ad is requested.
            int po = item.getEx_dcnt() - item.getEx_proc();
            if (Applications.preference.getValue("pre_ex", "Y").equals("Y")) {
                po = po - 1;

                if (po > item.getEx_pcnt()) {
                    loadATNativeRequest();

                }
            }

            // Writes the exchange of procCount points into the local database and the event cache,
            // and advances ex_proc by one.
            setProcCounting(item, procCount);
    }


    /**
     * Skip handler of the exchange popup. It credits and records the exchange like the OK button
     * but leaves the ad views and analytics alone.
     */
    private void onSkipClick(EventConfig item, View view) {
        exGravityLayout.setVisibility(View.GONE);
        setPoint(procCount);
        setProcCounting(item, procCount);

    }

    private void onPopupDelay() {
        isPopupDelayed = false;
        showPopup();
    }

    /**
     * Builds the "ni" (my info) request. It sends the stored user, device and ad ids, the push
     * token, the phone name and the app version code, plus any exchange records still held
     * locally. The reply is handled in the "ni" case of onTaskComplete. The method is synchronized
     * on the activity.
     */
    private synchronized void requestInfo() {
        ShowLoadingProgress();

        // Cleared before sending, so only a new change elsewhere sets the flag again.
        Applications.isMissionRefresh = false;

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("u", Applications.preference.getValue("userId", ""));
        paramMap.put("d", Applications.preference.getValue("adId", ""));
        paramMap.put("adid", Applications.preference.getValue("advertiseId", ""));
        paramMap.put("dt", Applications.preference.getValue("device_token", ""));
        paramMap.put("pnm", Applications.preference.getValue("phoneNm", ""));
        paramMap.put("v", AppUtil.getVersionCode(this) + "");


        // Each record not yet confirmed by the server adds its key to exKeyList and its JSON to
        // the "exra2" array. With no records, neither the list nor "exra2" is touched.
        ArrayList<ReportPayload> exList = Applications.dbHelper.getExData();
        if (!exList.isEmpty()) {
            if (exKeyList == null) {
                exKeyList = new ArrayList<>();
            }
            exKeyList.clear();

            JSONArray array = new JSONArray();
            for (int i = 0; i < exList.size(); i++) {
                exKeyList.add(exList.get(i).getRk());
                array.put(exList.get(i).getJSONObject());
            }

            paramMap.put("exra2", array);

            // Marks that pending exchange records went up with a request. The "exf" handler sets
            // it back to "N" once the result panel is shown.
            Applications.preference.put("e_ex_ref", "Y");
        }

        paramMap.put("a", "ni");
        // Unix time in seconds. It is used both when building the parameters and as the third
        // argument passed to the async task.
        Long currentTime = System.currentTimeMillis() / 1000L;
        requestAsyncTask(CryptoUtil.getParam(this, paramMap, currentTime.toString()), "ni", currentTime.toString());
    }

    private void onGuideDelay() {
        isGuideDelayed = false;
        showPopup();
    }

    /**
     * Result of the RPS screen launched through resultLauncher. Only RESULT_OK asks for a new
     * use-panel native ad.
     */
    private void onResultReturn(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadATNativeRequestUse();
        }
    }

    // 버튼 레이어를 자기 높이만큼 위로 이동
    private void startButtonAnimation() {
        View view = buttonLayout;
        // The start value 0 and end value -height move buttonLayout up by exactly its own height.
        // It runs from okLayer.post in setRowClick, so the layout has already been measured and
        // getHeight is not 0.
        buttonAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0.0F, -view.getHeight());
        // The duration in milliseconds comes from the tapped row's btn_ani_time. A row without
        // that field keeps whatever default RewardItem holds.
        buttonAnimator.setDuration(goldItem.getBtnAniTime());
        buttonAnimator.start();
        // The listener is added after start. It still gets the end of the animation, because the
        // animation runs on later frames.
        buttonAnimator.addListener(new EndAnimationListener(this));
    }

    /**
     * Rows with limitType 7 open the RPS screen instead of sending a request, and the black
     * loading layer is hidden at once. All other rows send the "er" request with the row id
     * through requestEvent(String).
     */
    private void onEventDialogConfirm() {
        adDialog.dismiss();
        if (goldItem.getLimitType() == 7) {
            goToRPS(goldItem.getId());
            loadingView.setVisibility(View.GONE);
        } else {
            requestEvent(goldItem.getId());
        }
    }

    private void onEventDialogCancel() {
        loadingView.setVisibility(View.GONE);
        adDialog.dismiss();
    }

    /**
     * Shows bottomLayout only when both mission_show and e_ex_ad_on are true. Either flag being
     * false hides it. The flags come from the "ni", "el", "er" and "exf" replies.
     */
    private void refreshWinVisibility() {
        boolean adOn = Applications.preference.getValue("e_ex_ad_on", false);
        boolean wcOn = Applications.preference.getValue("mission_show", false);
        Logger.log("e", "BlockView", "adOn : " + adOn + ", wcOn : " + wcOn);
        if (wcOn && adOn) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Schedules a one-shot broadcast to NotiReceiver exTime seconds from now and records it in the
     * alarm table. notiId is both the PendingIntent request code and the table key, so a new alarm
     * with the same id takes the place of the earlier one.
     */
    private void setEventAlarm(String noti, long exTime, String title, String message, int notiId) {
        Logger.log("e", logTag,
                "alarm data -> ex_time : " + exTime + " / ltitle : " + title + " / message : " + message + " / noti : " + noti
                + " / notiid : " + notiId);
        Intent intent = new Intent(this, NotiReceiver.class);
        intent.setAction("co.draviria.kr.EVENTNOTI");
        // An empty title leaves the "ltitle" extra out, as the "er" handler does for non-lottery
        // rows.
        if (!title.equals("")) {
            intent.putExtra("ltitle", title);
        }
        intent.putExtra("msg", message);
        intent.putExtra("notiid", notiId);
        intent.putExtra("check", "ok");
        // FLAG_IMMUTABLE exists from API 23 (M), so it is added only there. Older versions get
        // FLAG_UPDATE_CURRENT alone.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.getBroadcast(this, notiId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getBroadcast(this, notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // exTime is in seconds. Example: exTime 3600 fires one hour after this call.
        long triggerTime = System.currentTimeMillis() + exTime * 1000L;
        // RTC fires at wall-clock time but does not wake the device. The exchange alarm in
        // setProcCounting uses RTC_WAKEUP instead.
        alarmManager.set(AlarmManager.RTC, triggerTime, pendingIntent);
        // The row is deleted and then inserted, so the table keeps one entry per notiId with the
        // new trigger time.
        Applications.dbHelper.delAlarmNoti("" + notiId);
        Applications.dbHelper.setAlarmNoti("" + notiId, title, message, "" + triggerTime);
    }

    /**
     * Fills and shows the shared popup layer (exGravityLayout). isGuide picks between the guide
     * layout, which uses popupLayout and resultAd, and the exchange-result layout, which uses
     * exPopupLayout and atAdView. The mission_show preference picks the styled layout with the OK
     * button, or the plain tip layout with the second button.
     */
    private void showPopupView(String countText, boolean isGuide, View.OnClickListener okButtonAction, View.OnClickListener cancelButtonAction) {
        popupTitleText.setText(countText);

        // Mission mode uses the win background and hides the tip text; the sub-message is shown
        // only for the guide popup.
        if (Applications.preference.getValue("mission_show", false)) {
            prizeBackLayer.setBackground(ContextCompat.getDrawable(EventActivity.this, DrawableIds.bg_win));
            popupTitleText.setBackgroundColor(ContextCompat.getColor(EventActivity.this, ColorRes.event_back_win_1));
            popupMessageText.setVisibility(View.GONE);

            // popupLayout is the same view as adLayer2, where the guide native ad is added.
            // exPopupLayout is the same view as adContainer, where the exchange native ad is
            // added.
            if (isGuide) {
                prizeSubMsgText.setVisibility(View.VISIBLE);
                exPopupLayout.setVisibility(View.GONE);
                popupLayout.setVisibility(View.VISIBLE);
                if (resultAd != null)
                    resultAd.resume();
            } else {
                prizeSubMsgText.setVisibility(View.GONE);
                exPopupLayout.setVisibility(View.VISIBLE);
                popupLayout.setVisibility(View.GONE);
                if (atAdView != null)
                    atAdView.resume();

                // Counts exchange popups shown in mission mode. Math.max maps a wrapped negative
                // count back to 0; for example, Integer.MAX_VALUE + 1 becomes 0.
                int p = Applications.preference.getValue("p_count", 0);
                Applications.preference.put("p_count", Math.max(++p, 0));

                Applications.analyticsEvent("EVENT_EX_POP", "");
            }

            // In this branch only confirmText is visible and wired to okButtonAction. The else
            // branch shows only confirm2Text with cancelButtonAction, so each caller's handlers
            // take effect in one mode each.
            confirmText.setVisibility(View.VISIBLE);
            confirm2Text.setVisibility(View.GONE);
            confirmText.setOnClickListener(okButtonAction);
        } else {
            // Plain mode: white rounded background, no title background, and a tip or guide text
            // under the title.
            prizeBackLayer.setBackground(ContextCompat.getDrawable(EventActivity.this, DrawableIds.main_round_white));
            popupTitleText.setBackground(null);
            popupMessageText.setVisibility(View.VISIBLE);

            String msgString;
            if (isGuide) {
                msgString = getResources().getString(StringIds.e_ex_guide_sub);
            } else {
                msgString = getResources().getString(StringIds.pop_tip);
                // Collections.shuffle reorders tipList in place, so each popup shows a random
                // entry. The catch falls back to the default tip string.
                if (tipList != null && !tipList.isEmpty()) {
                    try {
                        Collections.shuffle(tipList);
                        msgString = (String) tipList.get(0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            popupMessageText.setText(msgString);

            confirmText.setVisibility(View.GONE);
            confirm2Text.setVisibility(View.VISIBLE);
            confirm2Text.setOnClickListener(cancelButtonAction);
        }

        exGravityLayout.setVisibility(View.VISIBLE);
    }

    public void HideLoadingProgress() {
        Logger.log("e", logTag, "HideLoadingProgress");

        // Posted to the UI thread because network callbacks may call this from elsewhere. A null
        // loadingDialog throws inside the try and is only logged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void Logout() {
        AppUtil.Logout(this);

        Intent intent = new Intent(this, SignActivity.class);
        // CLEAR_TASK with CLEAR_TOP starts SignActivity in a new task root, so back does not
        // return to the event screen. finishAffinity then closes the remaining activities of this
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
        ActivityCompat.finishAffinity(this);
    }

    private boolean isClickable;
    private boolean exInProgress = false;
    private boolean animationRunning = false;
    private boolean clickInProgress = false;
    private boolean adExchangeShown = false;
    private boolean adPending = false;
    private boolean isRefreshing2 = false;
    private boolean eventClickable = true;

    private TextView marqueeText;
    private ImageView eventOffIcon;
    private ImageView eventOnIcon;
    private LinearLayout adBannerLayout;
    private TextView statusText;
    private RelativeLayout backButtonLayer;
    private RelativeLayout adContainer;

    private ObjectAnimator blinkAnimator;
    private LinearLayout okLayer;
    private boolean endExRunning = false;
    private boolean exchangeRetryPending = false;
    private boolean exchangeAdShown = false;

    private boolean isActivityHidden;
    private boolean isDialogShowing;
    private boolean benefitStarted = false;
    private boolean benefitFeedShown = false;
    private TextView countText2;
    private boolean isPopupPending;
    private FrameLayout loadingLayout;

    private BuzzAdFeed benefitFeed;
    boolean atmRequesting;
    private ImageView bellImage;
    private boolean exchangeDelayPending;
    private CacheFile mediationCache;
    private EventDetail eventDetail;

    /**
     * Runs one exchange tap: it places the popup and banner, draws a random amount into procCount,
     * and then either credits it at once with a floating label or opens the result popup. The
     * choice depends on adExchangeShown and adPending.
     */
    public void cashExChangeLocal(EventConfig ca) {
        int ex_rcash;
        // ex_pp "T", "M" or "B" sets top, center or bottom placement of the popup. Any other value
        // leaves the current gravity.
        if (ca.getEx_pp().equals("T")) {
            exGravityLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        } else if (ca.getEx_pp().equals("M")) {
            exGravityLayout.setGravity(Gravity.CENTER);
        } else if (ca.getEx_pp().equals("B")) {
            exGravityLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }

        // The banner placement from ex_bp applies only while the bottom ad (e_ex_ad_on) is off.
        if (!Applications.preference.getValue("e_ex_ad_on", false)) {
            if (ca.getEx_bp().equals("T")) {
                adBannerLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            } else if (ca.getEx_bp().equals("M")) {
                adBannerLayout.setGravity(Gravity.CENTER);
            } else if (ca.getEx_bp().equals("B")) {
                adBannerLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            }
        }

        // Draws an amount between ex_mrange and ex_cmax inclusive. Example: cmax 50 and mrange 10
        // give a range of 41, nextInt returns 0 to 40, and the amount is 10 to 50. ex_cmax must be
        // at least ex_mrange, because nextInt throws when the range is 0 or less.
        int ex_range = (ca.getEx_cmax() - ca.getEx_mrange()) + 1;
        int random = new Random().nextInt(ex_range);
        ex_rcash = Math.min((random + ca.getEx_mrange()), ca.getEx_cmax());
        Logger.log("e", logTag, "ex_rcash : " + ex_rcash);

        // Lowest payout is 1. Example: cmax 0 and mrange 0 give a range of 1, a draw of 0 and an
        // amount of 0, which becomes 1.
        if (ex_rcash <= 0) {
            ex_rcash = 1;
        }
        procCount = ex_rcash;


        // Floating-label path. Once the first popup has set adExchangeShown, later taps come here
        // until exGoBtnClick resets both flags. The amount floats up over nativeAdLayout and is
        // credited and recorded at once, with no popup.
        if (adExchangeShown || adPending) {

            try {
                // adPointCount stops at ex_pcnt. Reaching it clears adPending, but adExchangeShown
                // stays set, so later taps still take this branch.
                if (adPointCount < ca.getEx_pcnt()) {
                    adPointCount++;
                }

                if (adPointCount >= ca.getEx_pcnt()) {
                    adPending = false;
                }

                LinearLayout ll = new LinearLayout(EventActivity.this);
                ImageView imageLayout = new ImageView(EventActivity.this);
                TextView textLayout = new TextView(EventActivity.this);

                imageLayout.setImageDrawable(ContextCompat.getDrawable(EventActivity.this, DrawableIds.img_point2));
                LinearLayout.LayoutParams iLayoutParams = new LinearLayout.LayoutParams(AppUtil.dpToPx(22), AppUtil.dpToPx(22));
                iLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                imageLayout.setLayoutParams(iLayoutParams);


                LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                params_text.gravity = Gravity.CENTER_VERTICAL;
                textLayout.setLayoutParams(params_text);
                textLayout.setText(AppUtil.setComma(ex_rcash + "", false, false));
                textLayout.setTextColor(Color.WHITE);
                textLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                ll.addView(imageLayout);
                ll.addView(textLayout);
                // The label fades to alpha 0 over 1000 ms while moving up by the height of
                // nativeAdLayout. When the animation ends it removes itself from its parent, so
                // repeated taps do not pile up views.
                ll.animate().alpha(0f).setDuration(1000).translationY(-nativeAdLayout.getHeight()).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ll.setVisibility(View.GONE);
                        ((ViewGroup) ll.getParent()).removeView(ll);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        AppUtil.dpToPx(40));

                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setLayoutParams(ll_params);
                ll.setVerticalGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                // The label is added after the animation is set up. ViewPropertyAnimator starts on
                // a later frame, so the label is already attached when it runs.
                nativeAdLayout.addView(ll);
                nativeAdLayout.setVisibility(View.VISIBLE);
                // Credits the points and records the exchange at once. In the popup path these two
                // calls wait for the popup's OK or skip button.
                setPoint(procCount);
                setProcCounting(ca, ex_rcash);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // First tap after opening the exchange: both flags are set so the following taps use
            // the floating-label path while the popup's ad stays active.
            adExchangeShown = true;
            adPending = true;

            // Reload the native ad when the last ad event is more than 50 minutes old
            long diffSec;
            long nowSec = System.currentTimeMillis();
            String adEv1Str = Applications.ePreference.getValue("lastadevent_timestamp", "");
            // An empty timestamp defaults to exactly 3,000,000 ms (50 minutes) ago. That is not
            // greater than the limit, so no new ad is requested. The value "1", written after an
            // ad click, a failure, the destroy task or in onCreate, reads as 1970 and always
            // forces a new request.
            long adEv1Time = nowSec - 3000000;
            if (!adEv1Str.equals("")) {
                adEv1Time = Long.parseLong(adEv1Str);
            }
            diffSec = nowSec - adEv1Time;

            if (diffSec > 3000000) {
                if (adContainer != null && adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                try {
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                loadATNativeRequest();
            }

            // adPending is cleared ex_msec milliseconds later. If the getter throws, msec stays 0
            // and the flag is cleared on the next pass of the main loop.
            adPointCount = 0;
            long msec = 0;
            try {
                msec = ca.getEx_msec();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // new Handler() binds to the calling thread's looper, which is the main thread for
            // button taps.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adPending = false;
                }
            }, msec);

            int fEx_rcash = ex_rcash;
            // The popup title is the amount plus the unit text ex_ti, for example "37 " followed
            // by ex_ti. The OK and skip lambdas pass this same EventConfig on to setProcCounting.
            showPopupView(fEx_rcash + " " + ca.getEx_ti(), false, view -> onPopupButtonClick(ca, view), view -> onSkipClick(ca, view));
        }
        // Cleared on both branches so the next tap on the exchange button is accepted. The button
        // itself stays unclickable until exBntClick re-enables it, after the delay when one is set.
        clickInProgress = false;
    }

    /**
     * Keeps a cached mediation config in mediationCache. The cache counts as valid only when its
     * stored "ud" equals the atm_ud preference and its "v" equals the app version; otherwise
     * "atmt_n" is requested. atmRequesting blocks overlapping runs. It is cleared on the cached
     * path, in setATM's finally block, or by the ATM listener's error callback.
     */
    public void getATM() {
        Logger.log("e", logTag, "getATM");
        boolean isCache = true;
        // Creates the cache handle on first use, so mediationCache is not null in the reads below.
        if (mediationCache == null) {
            getFileATMCache();
        }
        if (!atmRequesting) {
            atmRequesting = true;

            Logger.log("e", logTag, "getATM " + mediationCache.get("mediationCache"));

            if (mediationCache.get("mediationCache") != null) {
                Logger.log("e", logTag, "getATM mediationCache not null");
                String result = "";
                try {
                    InputStream inputStream = mediationCache.get("mediationCache").getInputStream();

                    // available() sizes the buffer and a single read fills it; the text is then
                    // parsed as JSON.
                    int size = inputStream.available();
                    byte[] buffer = new byte[size];
                    inputStream.read(buffer);
                    inputStream.close();

                    result = new String(buffer);
                    Logger.log("e", logTag, "getATM " + result);

                    JSONObject jsonObject = new JSONObject(result);
                    // "rst" holds the decrypted reply as a JSON string, as setATM stores it, so it
                    // is parsed a second time.
                    JSONObject rst = new JSONObject(jsonObject.getString("rst"));
                    String ud = rst.getString("ud");
                    // atm_ud is refreshed from the "el", "nv", "er", "exf" and "ni" replies. A
                    // change there makes the cached config stale.
                    if (!ud.equals(Applications.ePreference.getValue("atm_ud", ""))) {
                        Logger.log("e", logTag, "getATM mediationCache atm ud " + ud + ", " + Applications.ePreference.getValue("atm_ud", ""));
                        isCache = false;
                    } else {
                        try {
                            String version = jsonObject.getString("v");
                            if (!version.equals(AppUtil.getVersion(EventActivity.this))) {
                                Logger.log("e", logTag, "getATM mediationCache version");
                                isCache = false;
                            }
                        } catch (Exception e) {
                            Logger.log("e", logTag, "getATM mediationCache version Exception");
                            isCache = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("e", logTag, "getATM mediationCache Exception");
                    isCache = false;
                }

            } else {
                Logger.log("e", logTag, "getATM mediationCache null");
                isCache = false;
            }

            Logger.log("e", logTag, "getATM isCache : " + isCache);

            if (!isCache) {
                try {
                    final HashMap<String, Object> paramMap = new HashMap<>();
                    paramMap.put("a", "atmt_n");
                    paramMap.put("d", Applications.preference.getValue("adId", ""));
                    paramMap.put("adid", Applications.preference.getValue("advertiseId", ""));

                    Long tsLong = System.currentTimeMillis() / 1000;
                    final String ts = tsLong.toString();
                    final String postData = CryptoUtil.getParam(EventActivity.this, paramMap, ts);
                    // The reply goes to setATM through the dedicated listener of
                    // requestAsyncTaskATM, not to this activity's onTaskComplete.
                    requestAsyncTaskATM(postData, "atmt_n", ts);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Valid cache: nothing is sent, so the flag is released here.
                atmRequesting = false;
            }
        }
    }

    /**
     * Called when the exchange popup's native ad is clicked. It marks the ad as used, counts the
     * click in ad_c_count, and 100 ms later closes the popup, credits procCount, releases the ad
     * and preloads the next one when enough exchanges remain. The exchange itself is recorded by
     * the ad listener right after this call.
     */
    public void cashExchangeAdClick() {
        Logger.log("e", logTag, "ad exchange onClick");
        // "1" makes the next popup in cashExChangeLocal request a new ad. It is written again
        // inside the delayed block after the ad is destroyed.
        Applications.ePreference.put("lastadevent_timestamp", "1");
        // Math.max turns a wrapped negative count back into 0.
        int ad_c_count = Applications.preference.getValue("ad_c_count", 0);
        ad_c_count += 1;
        Applications.preference.put("ad_c_count", Math.max(ad_c_count, 0));
        // The 100 ms delay lets the click reach the ad network before the ad view is removed and
        // destroyed.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        exGravityLayout.setVisibility(View.GONE);
                        setPoint(procCount);

                        if (adContainer != null && adContainer.getChildCount() > 0) {
                            adContainer.removeAllViews();
                        }
                        try {
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Applications.ePreference.put("lastadevent_timestamp", "1");
                        // Same remaining-count rule as onPopupButtonClick, using eventInfo.
                        // Example: dcnt 8, proc 3, pre_ex "Y" gives 5 - 1 = 4; with pcnt 2 a new
                        // ad is requested.
                        int leftCount = eventInfo.getEx_dcnt() - eventInfo.getEx_proc();
                        String pre_ex = Applications.preference.getValue("pre_ex", "Y");
                        if (pre_ex.equals("Y")) {
                            leftCount -= 1;
                            if (leftCount > eventInfo.getEx_pcnt()) {
                                loadATNativeRequest();
                            }
                        }
                    }
                });
            }
        }, 100);
    }

    /**
     * Called when the guide popup's native ad is clicked. After 100 ms it hides the popup and
     * releases the guide ad. It credits no points.
     */
    public void cashExchangeAdClick2() {
        Logger.log("e", logTag, "ad exchange onClick2");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        exGravityLayout.setVisibility(View.GONE);
                        // adLayer2 is the same view as popupLayout (see onCreate).
                        adLayer2.setVisibility(View.GONE);

                        if (adLayer2 != null && adLayer2.getChildCount() > 0) {
                            adLayer2.removeAllViews();
                        }

                        try {
                            if (guideNativeAd != null) {
                                guideNativeAd.destroy();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 100);
    }

    /**
     * 로딩 화면을 수행하는 메소드 입니다.
     */
    public void ShowLoadingProgress() {
        // The dialog is created on the calling thread and shown on the UI thread. Both steps catch
        // and log their exceptions, so a failure here does not stop the request that follows.
        Logger.log("e", logTag, "showLoading");
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadingDialog.show();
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
     * Closes the screen with the reverse slide animation.
     */
    public void aBack() {
        Logger.log("e", logTag, "aBack");
        finish();
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
    }

    /**
     * Exchange button handler. Offline, it shows a throttled toast. Online, inside the exchange
     * window and under the daily count, it animates the button and runs cashExChangeLocal. Outside
     * the window it refreshes the exchange state from the server.
     */
    public void exBntClick() {
        if (!AppUtil.isNetworkAvailable(EventActivity.this)) {

            // endExRunning keeps repeated offline taps from stacking toasts. After 3 s the delayed
            // call sets endExRunning back to false.
            if (!endExRunning) {
                endExRunning = true;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Logger.log("e", logTag, "run");
                        endExRunning = false;
                    }
                }, 3000);
                Toast.makeText(EventActivity.this, getResources().getString(StringIds.try_again3), Toast.LENGTH_SHORT).show();
            }

        } else {
            // Stores the exchange end time in seconds. onCreate later compares this value times
            // 1000 with the current time in milliseconds.
            Applications.preference.put("e_ex_ref_time", (int) eventInfo.getEx_retime());
            Logger.log("e", logTag, "Ex_ntime : " + eventInfo.getEx_ntime() + " / Ex_retime : " + eventInfo.getEx_retime());

            long nowSec = System.currentTimeMillis() / 1000;
            // The window runs from ex_ntime to ex_retime, both in epoch seconds. Example: ntime
            // 1000 and retime 4600 allow taps while the clock reads 1000 s or more and less than
            // 4,600,000 ms.
            if (nowSec >= eventInfo.getEx_ntime() && System.currentTimeMillis() < eventInfo.getEx_retime() * 1000) {
                // At or above the daily count (ex_dcnt) the tap does nothing, including the
                // re-enable step below.
                if (eventInfo.getEx_proc() < eventInfo.getEx_dcnt()) {

                    Logger.log("e", logTag, clickInProgress + "");
                    // clickInProgress is set here and cleared at the end of cashExChangeLocal.
                    // exchangeDelayPending blocks taps until the configured delay has passed.
                    if (!clickInProgress && !exchangeDelayPending) {
                        clickInProgress = true;
                        exButton.setClickable(false);
                        exBtnClickAnim();
                        Handler handler = new Handler(Looper.getMainLooper());
                        // exBtnClickAnim spends about 210 ms on its three 70 ms steps. At 310 ms
                        // this swaps in the blinking drawable again after they finish.
                        handler.postDelayed(new Runnable() {
                            public void run() {

                                exButton.setImageDrawable(ContextCompat.getDrawable(EventActivity.this, DrawableIds.ex_ani_btn));
                                blinkAnimation = (AnimationDrawable) exButton.getDrawable();
                                if (blinkAnimation != null) {
                                    blinkAnimation.start();
                                } else {
                                    Logger.log("e", logTag, "event animation fail.");
                                }
                            }
                        }, 310);
                        cashExChangeLocal(eventInfo);
                        // In the floating-label path setProcCounting has already advanced ex_proc,
                        // so the bell can appear here. In the popup path ex_proc changes only when
                        // the popup is closed.
                        if (eventInfo.getEx_proc() == eventInfo.getEx_dcnt()) {
                            bellImage.setVisibility(View.VISIBLE);
                        }

                    }

                    // With e_exchange_delay on, the button is enabled again after
                    // e_exchange_delay_time ms (800 when unset); otherwise it is enabled at once.
                    // This runs even when the exchange itself was skipped because a tap was in
                    // progress.
                    if (!exchangeDelayPending) {
                        if (Applications.preference.getValue("e_exchange_delay", false)) {
                            exchangeDelayPending = true;
                            final int delay = Applications.preference.getValue("e_exchange_delay_time", 800);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    exButton.setClickable(true);
                                    exchangeDelayPending = false;
                                }
                            }, delay);
                        } else {
                            exButton.setClickable(true);
                        }
                    }
                }
            } else {
                if (!isRefreshing2) {
                    exRefresh();
                }
            }
        }
    }

    /**
     * Plays the press animation: message 0 to 3 each show one frame 70 ms apart, then the blinking
     * drawable is restarted. animationRunning drops a second call while a sequence is running. new
     * Handler() binds to the calling thread's looper.
     */
    public void exBtnClickAnim()  {
        Logger.log("e", logTag, "aniStart : " + animationRunning);
        if (animationRunning == false) {

            // Steps through the button frames every 70 ms, then starts the button animation
            new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);
                    try {
                        switch (msg.what) {
                            case 0: {
                                // Set on the first step and cleared on the last, so a tap in the
                                // roughly 210 ms between them does not start a second sequence.
                                animationRunning = true;
                                exButton.setImageDrawable(ContextCompat.getDrawable(EventActivity.this, DrawableIds.superpoint_30));
                                sendEmptyMessageDelayed(msg.what + 1, 70);
                                break;
                            }
                            case 1: {
                                exButton.setImageDrawable(ContextCompat.getDrawable(EventActivity.this, DrawableIds.superpoint_31));
                                sendEmptyMessageDelayed(msg.what + 1, 70);
                                break;
                            }
                            case 2: {
                                exButton.setImageDrawable(ContextCompat.getDrawable(EventActivity.this, DrawableIds.superpoint_32));
                                sendEmptyMessageDelayed(msg.what + 1, 70);
                                break;
                            }
                            case 3: {
                                // The superpoint_33 frame is replaced in the same step by the
                                // blinking drawable.
                                exButton.setImageDrawable(ContextCompat.getDrawable(EventActivity.this, DrawableIds.superpoint_33));
                                exButton.setImageDrawable(ContextCompat.getDrawable(EventActivity.this, DrawableIds.ex_ani_btn));
                                blinkAnimation = (AnimationDrawable) exButton.getDrawable();
                                if (blinkAnimation != null) {
                                    blinkAnimation.start();
                                } else {
                                    Logger.log("e", logTag, "event animation fail.");
                                }
                                animationRunning = false;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.sendEmptyMessageDelayed(0, 0);
        }
    }

    /**
     * Opens the exchange panel. mileageCache is the status passed to goToSuperPoint: 1 from the
     * exchange intent action, 2 from the button, 3 from the notification action, which adds
     * "isNoti". Past ex_retime it refreshes first, at the daily count it shows a countdown, and
     * otherwise it opens either SuperPointView or the exchange result panel.
     */
    public void exGoBtnClick(int mileageCache) {
        // exchangeAdShown doubles as a 3 s toast lock here and in the count-reached branch. It is
        // released by the delayed runnable.
        if (!AppUtil.isNetworkAvailable(EventActivity.this)) {
            if (!exchangeAdShown) {
                exchangeAdShown = true;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Logger.log("e", logTag, "run");
                        exchangeAdShown = false;
                    }
                }, 3000);
                Toast.makeText(EventActivity.this, getResources().getString(StringIds.try_again3), Toast.LENGTH_SHORT).show();
            }
        } else {
            Applications.preference.put("e_ex_ref_time", (int) eventInfo.getEx_retime());
            Logger.log("e", logTag, "Ex_retime : " + eventInfo.getEx_retime());

            long l = System.currentTimeMillis();
            long ll = eventInfo.getEx_retime() * 1000;
            // ex_retime is in seconds, so it is multiplied by 1000 before the comparison with
            // milliseconds.
            if (l >= ll) {
                if (!isRefreshing2) {
                    exRefresh();
                }
            } else {
                if (eventInfo.getEx_proc() >= eventInfo.getEx_dcnt()) {
                    if (!exchangeAdShown) {
                        exchangeAdShown = true;
                        try {
                            Calendar nowCal;
                            nowCal = Calendar.getInstance();
                            long nowSec = nowCal.getTimeInMillis();
                            // ex_term must be above 0, because the hour math divides by it. A 0
                            // throws and is caught by the surrounding try, so no toast appears.
                            int term = 1;
                            try {
                                term = eventInfo.getEx_term();
                            } catch (Exception e) {
                            }

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
                            int hour = Integer.parseInt(simpleDateFormat.format(nowSec));
                            // Next hour that is a multiple of term. Example: 14:20 with term 3
                            // gives (14 / 3 + 1) * 3 = 15. At hour 23 with term 1 this is 24,
                            // which the lenient Calendar rolls to 00:00 of the next day.
                            int nextHour = (hour / term + 1) * term;
                            nowCal.set(Calendar.HOUR_OF_DAY, nextHour);
                            nowCal.set(Calendar.MINUTE, 0);
                            nowCal.set(Calendar.SECOND, 0);

                            long targetSec = nowCal.getTimeInMillis();
                            // Seconds until that boundary. Example: from 14:20:30 to 15:00:00 is
                            // 2370 s.
                            long diffSecTotal = (targetSec - nowSec) / 1000;
                            String timeStr = "";
                            // Minutes are rounded up by adding 1. Example: 2370 s gives 0 hours
                            // and 39 + 1 = 40 minutes, so "00:40". For 3590 s the minutes reach 59
                            // + 1 = 60, so the hour goes up instead and the text is "01:00".
                            if ((diffSecTotal % (60 * 60)) / 60 + 1 == 60) {
                                timeStr += String.format("%02d", (diffSecTotal / (60 * 60)) + 1) + ":";
                                timeStr += "00";
                            } else {
                                timeStr += String.format("%02d", (diffSecTotal / (60 * 60))) + ":";
                                timeStr += String.format("%02d", ((diffSecTotal % (60 * 60)) / 60 + 1));
                            }

                            Resources res = getResources();
                            String str = res.getString(StringIds.lottery_msg, timeStr);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Logger.log("e", logTag, "run");
                                    exchangeAdShown = false;
                                }
                            }, 3000);
                            Toast.makeText(EventActivity.this, str, Toast.LENGTH_SHORT).show();
                            // Redraws the exchange banner so it shows the same countdown and the
                            // off icon.
                            refreshEx();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared on both branches of the count check.
                    exInProgress = false;
                } else {
                    // Exchanges remain, so the banner switches to its "on" icon and text.
                    Applications.preference.put("e_ex_on", true);

                    eventOffIcon.setVisibility(View.GONE);
                    eventOnIcon.setVisibility(View.VISIBLE);
                    statusText.setText(getResources().getString(StringIds.ex_on));

                    // In mission mode any super_point_type other than "C" opens SuperPointView for
                    // result code 9. onActivityResult then calls refreshEx.
                    if (Applications.preference.getValue("mission_show", false) && !Applications.preference.getValue("super_point_type", "C").equals("C")) {
                        goToSuperPoint(mileageCache);
                    } else {
                        // Resets the popup-ad flags, so the first tap in the newly opened panel
                        // shows the result popup again.
                        adExchangeShown = false;
                        adPending = false;

                        if (Applications.preference.getValue("mission_show", false) && Applications.preference.getValue("e_ex_ad_on", false)) {
                            try {
                                long diffSec;
                                long nowSec = System.currentTimeMillis();
                                String adEv1Str = Applications.ePreference.getValue("lastmrec_e_request", "");
                                // The MREC is refreshed at most once per 30 s. An empty timestamp
                                // counts as exactly 30,000 ms old, which is not greater than the
                                // limit, so nothing loads. Example: a request 45 s ago gives
                                // 45,000 > 30,000 and loadMrec runs.
                                long adEv1Time = nowSec - 30000;
                                if (!adEv1Str.equals("")) {
                                    adEv1Time = Long.parseLong(adEv1Str);
                                }
                                diffSec = nowSec - adEv1Time;

                                if (diffSec > 30000) {
                                    loadMrec();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Remaining exchanges, never below 0. For example, dcnt 5 and proc 7 show
                        // "0".
                        showExResult(eventInfo.getEx_title(), AppUtil.setComma((Math.max(0, eventInfo.getEx_dcnt() - eventInfo.getEx_proc())) + "", false, false));
                        exInProgress = false;
                    }
                }
            }
        }
    }

    /**
     * Sends the "exf" request to reload the exchange settings, with pending local exchange records
     * as "exra2". isRefreshing2 keeps exBntClick and exGoBtnClick from sending it twice and is
     * cleared when the "exf" reply is handled.
     */
    public void exRefresh() {
        isRefreshing2 = true;
        HashMap<String, Object> paramMap = new HashMap<>();

        paramMap.put("u", Applications.preference.getValue("userId", ""));
        paramMap.put("d", Applications.preference.getValue("adId", ""));
        paramMap.put("dt", Applications.preference.getValue("device_token", ""));
        paramMap.put("adid", Applications.preference.getValue("advertiseId", ""));
        paramMap.put("v", "" + AppUtil.getVersionCode(EventActivity.this));

        // Collects the records and their keys as in requestInfo. Here the keys go into eventList,
        // which the "exf" handler deletes from the database after a successful reply.
        ArrayList<ReportPayload> reportPayloads = Applications.dbHelper.getExData();
        if (reportPayloads.isEmpty() == false && reportPayloads.size() > 0) {
            if (eventList == null) {
                eventList = new ArrayList<>();
            }

            eventList.clear();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < reportPayloads.size(); i++) {
                eventList.add(reportPayloads.get(i).getRk());
                jsonArray.put(reportPayloads.get(i).getJSONObject());
            }

            paramMap.put("exra2", jsonArray);
            Applications.preference.put("e_ex_ref", "Y");
        }

        paramMap.put("a", "exf");

        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();
        String postData = CryptoUtil.getParam(EventActivity.this, paramMap, ts);
        requestAsyncTask(postData, "exf", ts);
    }

    /**
     * Hides the use panel and returns its button to the faded, non-clickable state with the OK
     * layer moved back to its start. It also cancels the blink animator and releases the use-panel
     * ad 100 ms later. Row taps are allowed again.
     */
    public void closeUseView() {
        setEventClick(true);
        loadingLayout.setVisibility(View.GONE);
        // 0.5 alpha together with isClickable = false is the waiting state that setRowClick's
        // button animation leaves once it ends.
        buttonLayout.setAlpha(0.5f);
        okLayer.setTranslationY(0f);
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            blinkAnimator = null;
        }
        // onBackPressed reads this flag. While the use panel is visible and the flag is false,
        // back is ignored.
        isClickable = false;
        setNativeAdDestroyUse();
    }

    /**
     * Gate read by setRowClick. It is false from the moment a row opens the use panel until
     * closeUseView or an early-return path sets it back to true.
     */
    @Override
    public boolean getEventClick() {
        return eventClickable;
    }
    private BatteryDialog batteryDialog;
    private CacheFile eventCache;
    private RelativeLayout contentLayout;
    private TextView subTitleText;
    private EventData eventData;
    private BuzzAdFeed buzzFeed;
    private EventListAdapter listAdapter;
    private ConstraintLayout rootLayout;
    private TextView headerText;
    private TextView infoText;
    private ImageView iconImage;
    private RelativeLayout mrecLayout;
    private AdView useNativeAd;
    private ImageView statusImage;
    private ImageView backImage;
    private AdView nativeAd;
    private AdView guideNativeAd;
    private AnimationDrawable frameAnimation;
    private AdView mrecAd;
    private AdView listMrecAd;
    private ArrayList cextList;
    private boolean pageLoaded = false;
    private long requestTimeStamp = 0L;
    private boolean feedPending = false;
    private boolean clickPending = false;
    private boolean feedCreated = false;
    boolean adVisible;
    private boolean batteryRequested;
    private boolean resumed;

    /**
     * Opens the mediation config cache, creating the entry with size argument 4096 when the
     * manager does not have it yet. It does nothing once mediationCache is set.
     */
    public void getFileATMCache() {
        //init manager
        Logger.log("e", logTag, "getATM getFileATMCache");
        if (mediationCache == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("mediationCache")) {
                CacheManager.getInstance().create(
                        "mediationCache",
                        4096);
            }
            mediationCache = CacheManager.getInstance().get("mediationCache");
        }
    }

    /**
     * Same as getFileATMCache for the event list cache. onResume calls it before requestEvent,
     * because requestEvent, setProcCounting and onTaskError read eventCache without a null check.
     */
    public void getFileCache() {
        //init manager
        Logger.log("e", logTag, "getFileCache");
        if (eventCache == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("eventCache")) {
                CacheManager.getInstance().create(
                        "eventCache",
                        4096);
            }
            eventCache = CacheManager.getInstance().get("eventCache");
        }
    }

    /**
     * Start time for the per-row expire windows in setEventList and setRowClick. A row is waiting
     * while now is before this value plus expire seconds.
     */
    public long getRequestTimeStamp(){
        Logger.log("e", logTag, "getRequestTimeStamp");
        return requestTimeStamp;
    }

    /**
     * Opens the battery flow only on API 23 or higher and only once per request. The flag is
     * cleared first, so a second call does nothing until onCreate or onBackPressed sets it again.
     */
    public void goBattery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && batteryRequested) {
            batteryRequested = false;
            if (batteryDialog == null) {
                batteryDialog = new BatteryDialog(this);
            }
            Applications.goBattery(getBaseContext(), this, batteryDialog);
        }
    }

    public void goToMission() {
        Intent goMission = new Intent(this, MissionActivity.class);
        startActivity(goMission);
        overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
        // Finishing here keeps the task from stacking a second event screen when the user comes
        // back.
        finish();
    }

    public void goToHistory() {
        Logger.log("e", logTag, "goHistory");
        Intent goHistory = new Intent(this, HistoryActivity.class);
        startActivity(goHistory);
        overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
        finish();
    }

    /**
     * popType and the animation time come from the attendance (dc) item, either from the list row
     * or from the dc_item of the "el" reply.
     */
    public void goToAttendanceCheck(String title1, int time) {
        Intent goQuiz = new Intent(this, EAttendanceCheckActivity.class);
        goQuiz.putExtra("popType", title1);
        goQuiz.putExtra("btn_ani_time", time);
        startActivity(goQuiz);
        overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
    }

    public void goToQuiz() {
        Intent goQuiz = new Intent(this, QuizMainActivity.class);
        startActivity(goQuiz);
        overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
    }

    public void goToRPS(String pop_type) {
        Intent goToRPS = new Intent(this, ERPSActivity.class);
        goToRPS.putExtra("id", pop_type);
        // cextList holds the "ct" strings from the "cexts" array of the last exchange settings.
        goToRPS.putExtra("cexts", cextList);
        try {
            // Launching through resultLauncher sends the result to onResultReturn. If launch
            // throws, the plain startActivity fallback returns no result.
            resultLauncher.launch(goToRPS);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(goToRPS);
        }
        overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
    }

    /**
     * Opens SuperPointView for request code 9. Status 3 adds the "isNoti" extra and status 2 turns
     * off the transition animation. Any failure is only logged.
     */
    public void goToSuperPoint(int status) {
        try {
            Intent goSuperPoint = new Intent(this, SuperPointView.class);
            if (status == 3) {
                goSuperPoint.putExtra("isNoti", true);
            }
            startActivityForResult(goSuperPoint, 9);
            if (status == 2) {
                int noting = AnimRes.noting;
                overridePendingTransition(noting, noting);
            } else {
                overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts myCashText from the old to the new gold value over 1000 ms with deceleration. Rises
     * start after a 200 ms delay; drops and equal values start at once. The values are cut to int,
     * so 1200.5 to 1500 animates 1200 to 1500.
     */
    public void goldRefresh(final double from, final double to) throws Exception {
        // Rises are delayed 200 ms; the declared Exception is not thrown by the code shown.
        if (to - from > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ValueAnimator animator = ValueAnimator.ofInt((int) from, (int) to);
                    animator.setDuration(1000);
                    animator.setInterpolator(AnimationUtils.loadInterpolator(EventActivity.this, android.R.anim.decelerate_interpolator));
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            try {
                                Integer animatedValue = (Integer) animation.getAnimatedValue();
                                myCashText.setText(AppUtil.setComma(animatedValue + "", false, false));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    animator.start();
                }
            }, 200);
        } else {
            ValueAnimator animator = ValueAnimator.ofInt((int) from, (int) to);
            animator.setDuration(1000);
            animator.setInterpolator(AnimationUtils.loadInterpolator(EventActivity.this, android.R.anim.decelerate_interpolator));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        Integer animatedValue = (Integer) animation.getAnimatedValue();
                        myCashText.setText(AppUtil.setComma(animatedValue + "", false, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            animator.start();
        }
    }

    public void initBenefit() {
        // benefitStarted is cleared after 1 s, so taps closer together than that open the feed
        // once.
        if (!benefitStarted) {
            benefitStarted = true;
            try {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        benefitStarted = false;
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
                benefitStarted = false;
            }
            // Pass the stored user profile on to the benefit SDK
            UserProfile.Builder builder = new UserProfile.Builder(BuzzAdBenefit.getUserProfile());
            // Sends the stored user id, birth year and gender to the benefit SDK. A birth value
            // that is not a number is skipped without an error.
            builder.userId(Applications.preference.getValue("userId", ""));
            if (!Applications.preference.getValue("birth", "").equals("")) {
                try {
                    builder.birthYear(Integer.parseInt(Applications.preference.getValue("birth", "")));
                } catch (Exception e) {
                }
            }
            if (!Applications.preference.getValue("gender", "").equals("")) {
                // Gender "1" maps to male and "2" to female; any other value leaves the profile's
                // gender unchanged.
                if (Applications.preference.getValue("gender", "").equals("1")) {
                    builder.gender(UserProfile.Gender.MALE);
                } else if (Applications.preference.getValue("gender", "").equals("2")) {
                    builder.gender(UserProfile.Gender.FEMALE);
                }
            }
            BuzzAdBenefit.setUserProfile(builder.build());
            // The feed is built and loaded once per activity. Later taps only show it again.
            if (!feedCreated) {
                FeedConfig feedConfig = new FeedConfig.Builder(getResources().getString(StringIds.code_benefit_feed))
                        .feedToolbarHolderClass(QuestionFeedToolbarHolder.class)
                        .feedHeaderViewAdapterClass(null)
                        .profileBannerEnabled(false)
                        .build();
                BuzzAdFeedTheme feedTheme = BuzzAdFeedTheme.getDefault()
                        .ctaBackgroundSelector(DrawableIds.btn_benefit)
                        .ctaTextColorSelector(ColorRes.black)
                        .rewardIcon(DrawableIds.cash1);
                buzzFeed = new BuzzAdFeed.Builder().feedConfig(feedConfig).theme(feedTheme).build();
                // show is called right after load without waiting for the callback. onSuccess only
                // asks for the available rewards, and errors are ignored.
                buzzFeed.load(new BuzzAdFeed.FeedLoadListener() {
                    @Override
                    public void onSuccess() {
                        buzzFeed.getAvailableRewards();
                    }

                    @Override
                    public void onError(AdError adError) {
                    }
                });
                feedCreated = true;
                buzzFeed.show(this);
            } else {
                buzzFeed.show(this);
            }
        }
    }

    /**
     * Loads the list banner only when AppUtil.isEnable allows its unit id.
     */
    public void loadListMrec() {
        if (AppUtil.isEnable(this, getResources().getString(StringIds.at_l_event))) {
            loadATListMrecRequest();
        }
    }

    public void loadMrec() {
        // The time is stored before the enable check, so the 30 s throttle in exGoBtnClick and the
        // "exf" handler applies even when the unit is disabled.
        Applications.ePreference.put("lastmrec_e_request", "" + System.currentTimeMillis());
        if (AppUtil.isEnable(this, getResources().getString(StringIds.at_mrec_event_ex_botton))) {
            loadATMrecRequest();
        }
    }

    /**
     * Creates a new banner AdView for the event list on each call. When it loads, the first loaded
     * banner is inserted as the second list row.
     */
    public void loadATListMrecRequest() {
        Logger.log("e", logTag, "loadATListMrecRequest");
        listMrecAd = new AdView(this);
        listMrecAd.setTag(ViewIds.isAdLoad, false);
        String at_l_event = getResources().getString(StringIds.at_l_event);
        listMrecAd.setAdUnitId(at_l_event);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        listMrecAd.setAdSize(AdSize.BANNER);
        listMrecAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                Logger.log("e", logTag, "onAdLoaded : " + itemList.size());
                try {
                    if (listMrecAd != null) {
                        // adItem is set only once, so a later load does not add a second ad row.
                        // setEventList puts the same holder back on each rebuild.
                        if (adItem == null) {
                            adItem = new AdHolder();
                            adItem.view = listMrecAd;
                            // add(1, ...) puts the ad second in the list. With an empty list this
                            // throws IndexOutOfBoundsException, which is caught below, and the
                            // holder has already been stored in adItem.
                            itemList.add(1, adItem);
                            eventAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.log("e", logTag, "onAdFailedToLoad " + loadAdError.getMessage());
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", logTag, "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Logger.log("e", logTag, "onAdClosed");
            }

            @Override
            public void onAdClicked(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                Logger.log("e", logTag, "onAdClicked");
            }
        });

        if ((boolean) listMrecAd.getTag(ViewIds.isAdLoad)) {
            return;
        }
        try {
            listMrecAd.setTag(ViewIds.isAdLoad, true);
            listMrecAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the bottom MREC: the old view is destroyed only when mrecLayout holds a child, then
     * a new AdView goes into mrecLayout before loading. Load and click events are passed to
     * blockEventAdLayer, and the load event also carries the e_ex_ad_block_on flag.
     */
    public void loadATMrecRequest() {
        if (mrecAd != null) {
            if (mrecLayout.getChildCount() > 0) {
                mrecLayout.removeAllViews();
                try {
                    mrecAd.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // mrecLayout is the same view as bottomLayout and eventAdLayer (see onCreate).
        mrecAd = new AdView(this);
        mrecAd.setTag(ViewIds.isAdLoad, false);
        final String at_mrec_event_ex_botton = getResources().getString(StringIds.at_mrec_event_ex_botton);
        mrecAd.setAdUnitId(at_mrec_event_ex_botton);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mrecAd.setAdSize(AdSize.BANNER);
        mrecAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                Logger.log("e", logTag, "onAdLoaded : " + adNetwork + " / " + adFormat);

                blockEventAdLayer.onLoaded(at_mrec_event_ex_botton, adType, adNetwork, adFormat, adUnit, networkInfo, Applications.preference.getValue("e_ex_ad_block_on", false));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.log("e", logTag, "onAdFailedToLoad " + loadAdError.getMessage());
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", logTag, "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Logger.log("e", logTag, "onAdClosed");
            }

            @Override
            public void onAdClicked(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                Logger.log("e", logTag, "onAdClicked");
                blockEventAdLayer.onClicked(at_mrec_event_ex_botton, adType, adNetwork, adFormat, adUnit, networkInfo);
            }
        });

        mrecLayout.addView(mrecAd);

        if ((boolean) mrecAd.getTag(ViewIds.isAdLoad)) {
            return;
        }

        try {
            mrecAd.setTag(ViewIds.isAdLoad, true);
            mrecAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the native ad for the exchange popup, only in mission mode. It stamps
     * lastadevent_timestamp, adds the ad to adContainer when it loads, and arms a 5-minute destroy
     * timer. A load or a failure cancels that timer.
     */
    public void loadATNativeRequest() {
        if (Applications.preference.getValue("mission_show", false)) {

            // The real request time is stored; cashExChangeLocal compares it against the 50-minute
            // limit.
            Applications.ePreference.put("lastadevent_timestamp", "" + System.currentTimeMillis());
            nativeAd = new AdView(this);
            final String at_native_event_ex = getResources().getString(StringIds.at_native_event_ex);
            nativeAd.setAdUnitId(at_native_event_ex);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            nativeAd.setAdSize(AdSize.BANNER);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPauseFlag", true);
            // "isPauseFlag" is passed to the ad through setBundle; the ad classes read it, not
            // this activity.
            nativeAd.setBundle(bundle);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                    // A loaded ad cancels the pending destroy task, so the ad stays until it is
                    // clicked, the popup closes, or the activity ends.
                    EventActivity.this.removeCallbackAdDestroy();
                    Logger.log("e", logTag, "onAdLoaded");

                    // adContainer is the same view as exPopupLayout, which showPopupView makes
                    // visible for the exchange popup.
                    if (adContainer != null && nativeAd != null) {
                        if (adContainer.getChildCount() > 0) {
                            adContainer.removeAllViews();
                        }
                        adContainer.addView(nativeAd);
                        blockAdLayer.onLoaded(at_native_event_ex, adType, adNetwork, adFormat, adUnit, networkInfo);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    EventActivity.this.removeCallbackAdDestroy();
                    Logger.log("e", logTag, "onAdFailedToLoad " + loadAdError.getMessage());
                    // "1" after a failure lets the next popup request a new ad at once instead of
                    // waiting 50 minutes.
                    Applications.ePreference.put("lastadevent_timestamp", "1");
                }

                @Override
                public void onAdOpened() {
                    Logger.log("e", logTag, "onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    Logger.log("e", logTag, "onAdClosed");
                }

                @Override
                public void onAdClicked(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                    Logger.log("e", logTag, "onAdClicked");
                    // clickPending is checked together with the visibility of eventAdLayer. When
                    // both hold, the flag is cleared and the bottom area's visibility is
                    // recomputed.
                    if (clickPending && eventAdLayer.getVisibility() == View.GONE) {
                        clickPending = false;
                        refreshWinVisibility();
                    }
                    blockAdLayer.onClicked(at_native_event_ex, adType, adNetwork, adFormat, adUnit, networkInfo);

                    Applications.analyticsEvent("EVENT_EX_POP_AD", "");
                    // cashExChangeAdClick credits the points after 100 ms; the exchange is
                    // recorded right here, so the popup's OK or skip button is not needed.
                    EventActivity.this.cashExchangeAdClick();
                    try {
                        if (eventInfo != null) {
                            setProcCounting(eventInfo, procCount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            nativeAd.loadAd(adRequest);
            // Arms the 5-minute destroy timer right after the request. removeCallbackAdDestroy in
            // the listener cancels it.
            this.setNativeAdDestroy();
        }
    }

    /**
     * Loads the native ad for the guide popup in mission mode and places it in adLayer2. Its click
     * only closes the guide popup through cashExChangeAdClick2.
     */
    public void loadATNativeRequest2() {
        if (Applications.preference.getValue("mission_show", false)) {

            guideNativeAd = new AdView(this);
            final String at_native_event_ex_guide = getResources().getString(StringIds.at_native_event_ex_guide);
            guideNativeAd.setAdUnitId(at_native_event_ex_guide);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            guideNativeAd.setAdSize(AdSize.BANNER);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPauseFlag", true);
            guideNativeAd.setBundle(bundle);
            guideNativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                    Logger.log("e", logTag, "onAdLoaded");

                    if (adLayer2 != null && guideNativeAd != null) {
                        if (adLayer2.getChildCount() > 0) {
                            adLayer2.removeAllViews();
                        }
                        adLayer2.addView(guideNativeAd);

                    }
                    // blockAdLayer2 is told about the load even when the container or the ad field
                    // is null.
                    blockAdLayer2.onLoaded(at_native_event_ex_guide, adType, adNetwork, adFormat, adUnit, networkInfo);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Logger.log("e", logTag, "onAdFailedToLoad " + loadAdError.getMessage());
                }

                @Override
                public void onAdOpened() {
                    Logger.log("e", logTag, "onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    Logger.log("e", logTag, "onAdClosed");
                }

                @Override
                public void onAdClicked(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                    Logger.log("e", logTag, "onAdClicked");
                    EventActivity.this.cashExchangeAdClick2();
                    blockAdLayer2.onClicked(at_native_event_ex_guide, adType, adNetwork, adFormat, adUnit, networkInfo);
                }
            });
            guideNativeAd.loadAd(adRequest);
        }
    }

    /**
     * Loads the native ad for the use panel into adContainer2 and stamps lastadeventuse_timestamp.
     * setRowClick reloads it once that stamp is more than 3,000,000 ms old.
     */
    public void loadATNativeRequestUse() {
        Logger.log("e", logTag, "loadATNativeRequestUse");
        Applications.ePreference.put("lastadeventuse_timestamp", "" + System.currentTimeMillis());
        useNativeAd = new AdView(this);
        final String at_mrec_pre_event = getResources().getString(StringIds.at_mrec_pre_event);
        useNativeAd.setAdUnitId(at_mrec_pre_event);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        useNativeAd.setAdSize(AdSize.BANNER);
        useNativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                Logger.log("e", logTag, "onAdLoaded");

                if (adContainer2 != null && useNativeAd != null) {
                    if (adContainer2.getChildCount() > 0) {
                        adContainer2.removeAllViews();
                    }
                    adContainer2.addView(useNativeAd);
                }
                useBlockAdLayer.onLoaded(at_mrec_pre_event, adType, adNetwork, adFormat, adUnit, networkInfo);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.log("e", logTag, "onAdFailedToLoad " + loadAdError.getMessage());
                // A failure writes "1", so the next row tap requests a new use ad.
                Applications.ePreference.put("lastadeventuse_timestamp", "1");
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", logTag, "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Logger.log("e", logTag, "onAdClosed");
            }

            @Override
            public void onAdClicked(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                Logger.log("e", logTag, "onAdClicked");
                useBlockAdLayer.onClicked(at_mrec_pre_event, adType, adNetwork, adFormat, adUnit, networkInfo);
            }
        });
        useNativeAd.loadAd(adRequest);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("e", logTag, "onActivityResult");
        // Request code 9 is the SuperPointView started by goToSuperPoint; any return redraws the
        // exchange banner.
        if(requestCode == 9)
        {
            refreshEx();
        }
    }
	/**
	 * Container for the use-panel ad. setRowClick resizes it before the panel opens.
	 */
	private RelativeLayout  adContainer2; 
	private TextView exTitleText2;
	/**
	 * Rows of the event list, of mixed types: RewardItem, PopupConfig (attendance), QuizItem,
	 * CashInfo (benefit feed) and AdHolder (banner). setRowClick dispatches on the runtime type.
	 */
	private ArrayList itemList;
	private ImageView cancelButton;
	private ConstraintLayout goldLayout;

	private TextView goldText;
	private ImageView iconView;
	private RelativeLayout bannerLayout;

	private RelativeLayout eventAdLayer;
	private RelativeLayout adLayer2;

	private TextView cashPointText, myPointText;

	/**
	 * Last tapped reward row, set by setRowClick. showEventDialog, startButtonAnimation, the OK
	 * handler, setFinishEvent and the "lottery_before" error all read it.
	 */
	private RewardItem goldItem;
	/**
	 * Result dialog of the "er" request. Its procList callback runs setFinishEvent; onBackPressed
	 * and onDestroy dismiss it.
	 */
	private LotteryDialog exchangeDialog;
	private AdView listAd;
	/**
	 * Label sent with the "EVENT_POP" analytics event.
	 */
	private String eventPopName = "";
	private boolean loadBlock = false;
	private final long adLoadDelay = 3000L;
	private boolean videoReady;
	private boolean interReady;
	private AdView exitAd;
	private String eventKey = "";
	private final Handler interHandler = new Handler(Looper.getMainLooper());
	/**
	 * Runs when an interstitial has not loaded within popupDelay: it stops waiting and shows the
	 * timed popup. The initVideo3 listener removes it when the ad loads or fails first.
	 */
	private final Runnable interTimeoutTask = () -> { interWaitingForLoad = false; showPopup(); };
	private final Handler videoHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set when a video load failed before the user pressed OK; the next OK then shows the popup
	 * without waiting.
	 */
	private boolean videoPopupPending;
	private boolean interPopupPending;
	/**
	 * True while the OK handler waits for a video to load. Only in this state does onLoaded show
	 * the video, and the failure callback show the popup.
	 */
	private boolean videoWaitingForLoad;
	private boolean interWaitingForLoad;
	/**
	 * Video counterpart of interTimeoutTask, posted on videoHandler.
	 */
	private final Runnable videoTimeoutTask = () -> { videoWaitingForLoad = false; showPopup(); };
	private ImageView eventAnimImage;
	private boolean interShowing;
	/**
	 * Read by onBackPressed: while it is true, back is ignored.
	 */
	private boolean progressShowing;


	@SuppressLint("SetTextI18n")
	@Override
	public void onClick(View view) {
		// Dispatches by view id. The exchange button (btn_ex), the bell (btn_end_ex) and the
		// exchange banner (btn_go_ex) drive the exchange. btn_ok and btn_cancel belong to the use
		// panel.
		int id = view.getId();
		if (id == R.id.btn_back) {
			onBackPressed();
		}else if (id == R.id.layer_gold_coin) {
			goToHistory();
		}else if (id == R.id.btn_ex){
			exBntClick();
		}else if (id == R.id.btn_end_ex){
			Logger.log("e", logTag, clickInProgress +"");
			// A bell tap also unlocks exchange taps by clearing clickInProgress. endExRunning
			// throttles the countdown toast to one per 3 s.
			clickInProgress = false;
			if (endExRunning) {
				return;
			}
			endExRunning = true;
			try{
				Calendar calendar = Calendar.getInstance();
				long now = calendar.getTimeInMillis();

				int intervalHour = 1;
				try {
					// Same next-boundary math as exGoBtnClick; ex_term must be above 0.
					intervalHour = eventInfo.getEx_term();
				} catch (Exception ignored) {

				}
				String nowHourFormat = new SimpleDateFormat("HH").format(now);
				int nowHour = Integer.parseInt(nowHourFormat);
				// 다음 알람시간
				int nextHour = (nowHour / intervalHour) + 1;
				// Example: 10:15 with term 4 gives nextHour (10 / 4) + 1 = 3, so the boundary is 3
				// * 4 = 12:00.
				int hourInterval = (nextHour * intervalHour);
				calendar.set(Calendar.HOUR_OF_DAY, hourInterval);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);

				long getTime = calendar.getTimeInMillis() - now;

				long getRemain = getTime / 1000;
				String dsecond, minute = null, hour;
				long getHour = getRemain / 3600;
				// Minutes rounded up by one. Example: 6300 s left gives 1 hour and 45 + 1 = 46
				// minutes, so "01:46".
				long getMinue = (getRemain % 3600) / 60 + 1;

				if (getMinue == 60) {
					hour = String.format("%02d", getHour + 1)+ ":";
					minute = "0";
					dsecond = hour + minute;
				} else {
					hour = String.format("%02d",getHour)+ ":";
					minute = String.format("%02d", getMinue);
					dsecond = hour + minute;
				}

				String timer = getResources().getString(R.string.lottery_msg, dsecond);

				Handler mHandler = new Handler(Looper.getMainLooper());
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						endExRunning = false;
					}
				}, 3000);

				Toast.makeText(this, timer, Toast.LENGTH_SHORT).show();

				// Redraws the banner with the same countdown.
				refreshEx();
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}else if (id == R.id.btn_go_ex){
			// Status 2 means the button path; goToSuperPoint then opens without a transition
			// animation.
			exGoBtnClick(2);
		}else if (id == R.id.btn_cancel){
			// Cancel releases the current use ad, asks for a new one and closes the panel.
			setNativeAdDestroyUse();
			loadATNativeRequestUse();
			closeUseView();
		}else if (id == R.id.btn_ok){
			setNativeAdDestroyUse();
			closeUseView();
			// The black layer covers the screen during the reward flow. onEventDialogCancel, a
			// failed video close and setFinishEvent hide it.
			loadingView.setVisibility(View.VISIBLE);

			// popType picks the step shown before the confirm dialog: "video" a rewarded video,
			// "inter" an interstitial, "pop" the timed popup. Any other value, "none" included,
			// goes straight to the confirm dialog.
			String popType = goldItem.getPopType();
			// A ready video is shown at once. After an earlier load failure the popup shows at
			// once. Otherwise the handler waits up to popupDelay for onLoaded, and
			// videoTimeoutTask shows the popup if the wait runs out.
			if (popType.equals("video")) {
				try {
					ShowLoadingProgress();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (isShowVideo()) {
					showVideo();
				} else {
					if (!videoPopupPending) {
						videoWaitingForLoad = true;
						videoHandler.postDelayed(videoTimeoutTask, popupDelay);
					} else {
						videoPopupPending = false;
						showPopup();
					}
				}

			} else if (popType.equals("inter")) {
				try {
					ShowLoadingProgress();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Same three-way choice as the video branch, using the interstitial state and
				// interTimeoutTask.
				if (isShowVideo3()) {
					showVideo3(); // 인터스티셜 광고 띄우기
				} else {
					if (!interPopupPending) {
						interWaitingForLoad = true;
						interHandler.postDelayed(interTimeoutTask, popupDelay);
					} else {
						interPopupPending = false;
						showPopup();
					}
				}
			} else if(popType.equals("pop")){
				showPopup(); // 기존 팝업 띄우기
			} else {
				showEventDialog();
			}
		}
	}

	@Override
	public void onBackPressed() {
		Logger.log("e", logTag, "onBackPressed");

		// Dismisses any open dialog. The loading dialog is also set to null, so
		// ShowLoadingProgress builds a new one.
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			if (errorDialog != null && errorDialog.isShowing()) {
				errorDialog.dismiss();
				errorDialog = null;
			}
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
				alertDialog = null;
			}
			if (exchangeDialog != null && exchangeDialog.isShowing()) {
				exchangeDialog.dismiss();
				exchangeDialog = null;
			}
			if (adDialog != null && adDialog.isShowing()) {
				adDialog.dismiss();
				adDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// While the exchange popup is up, back is ignored; the popup's own buttons must close it.
		if (exGravityLayout != null && exGravityLayout.getVisibility() == View.VISIBLE) {
			return;
		}
		// Back is also ignored while progress is showing, or while the use panel is up but its
		// button is not clickable yet.
		if (this.progressShowing || (this.loadingLayout.getVisibility() == View.VISIBLE && !this.isClickable)) {
			return;
		}

		// With the exchange panel open, back closes it and the bottom ad area instead of leaving
		// the screen, and may open the battery flow.
		if (this.listLayout != null && this.listLayout.getVisibility() == View.VISIBLE) {
			if (this.exitAd == null) {
				loadATNativeRequestUse();
			}
			batteryRequested = true;
			goBattery();
			this.listLayout.setVisibility(View.GONE);
			this.eventAdLayer.setVisibility(View.GONE);
		} else if (this.loadingLayout.getVisibility() == View.VISIBLE && this.isClickable) {
			// A clickable use panel is closed the same way as its cancel button.
			setNativeAdDestroyUse();
			loadATNativeRequestUse();
			closeUseView();
		} else {
			aBack();
		}

	}

	@SuppressLint({"SetTextI18n", "InflateParams"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finds the views and aliases shared layouts, sets up the list, the exchange button and
		// the popups, and registers the video and interstitial listeners and the result launcher.
		// Ad preloads and the version check also start here.
		setContentView(R.layout.activity_event);
		Logger.log("e", logTag, "onCreate");

		// Both fields point at the same view (ad_layer), which holds the exchange popup's native
		// ad.
		adContainer = exPopupLayout = findViewById(R.id.ad_layer);
		// Both fields point at ad_layer2, which holds the guide popup's native ad.
		adLayer2 = popupLayout = findViewById(R.id.ad_layer2);


		// "1" marks any earlier popup ad as stale, so the first popup on this screen asks for a
		// new one.
		Applications.ePreference.put( "lastadevent_timestamp", "1");

		backButtonLayer = findViewById(R.id.btn_back);
		backButtonLayer.setOnClickListener(this);

		myCashText = findViewById(R.id.tv_my_cash);
		// Shows the stored gold balance at once, before any server reply arrives.
		myCashText.setText(AppUtil.setComma(Applications.ePreference.getNBudget()+"", true, false));

		marqueeText = findViewById(R.id.tv_prize_txt);
		itemList = new ArrayList();
		// rvList and recyclerView are the same list view.
		recyclerView = rvList = findViewById(R.id.eventView);
		setEventClick(true);
		eventAdapter = new EventListAdapter(this, itemList);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new RecyclerItemTouchListener.RecyclerItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Taps outside the adapter's range and null items are ignored before dispatch.
				if(position<0 || position >= eventAdapter.getItemCount()){
					Logger.log("e", logTag,"eventAdapter.getItemCount(): "+eventAdapter.getItemCount());
					return;
				}

				if (eventAdapter.getItem(position) == null) return;

				setRowClick(view, position);
			}


			@Override
			public void onLongItemClick(View view, int position) {
			}
		}));
		recyclerView.setAdapter(eventAdapter);

		blockAdLayer = findViewById(R.id.block_ad_layer);
		blockAdLayer2 = findViewById(R.id.block_ad_layer2);
		// One view under three names: eventAdLayer, bottomLayout and mrecLayout. Hiding one hides
		// them all.
		eventAdLayer = bottomLayout = mrecLayout = findViewById(R.id.event_ad_layer);

		blockEventAdLayer = findViewById(R.id.block_event_ad_layer);
		eventAdLayer.setOnClickListener(this);
		eventAdLayer.setVisibility(View.GONE);

		eventList = new ArrayList();
		// Empty settings, so eventInfo getters can be read before the first reply.
		eventInfo = new EventConfig();

		goldLayout = findViewById(R.id.layer_gold_coin);
		goldLayout.setOnClickListener(this);

		// myPointText, totalPointText and pointText are one TextView.
		myPointText = totalPointText = pointText = findViewById(R.id.tv_my_point);
		cashPointText = findViewById(R.id.tv_my_point3);
		bannerLayout = findViewById(R.id.btn_go_ex);
		eventOffIcon = findViewById(R.id.iv_go_ex);
		// eventAnimImage and eventOnIcon are one ImageView.
		eventAnimImage = eventOnIcon = findViewById(R.id.iv_go_ex_ani);
		statusText = findViewById(R.id.tv_go_ex);

		bannerLayout.setOnClickListener(this);
		// While exchanges remain, pressing the banner swaps the off icon for the animated one and
		// releasing swaps it back. Returning false lets the click listener still fire.
		bannerLayout.setOnTouchListener(new RelativeLayout.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if(eventInfo.getEx_proc() < eventInfo.getEx_dcnt()) {
							eventAnimImage.setVisibility(View.VISIBLE);
							eventOffIcon.setVisibility(View.GONE);
						}
						break;
					case MotionEvent.ACTION_UP:
						if(eventInfo.getEx_proc() < eventInfo.getEx_dcnt()) {
							eventAnimImage.setVisibility(View.GONE);
							eventOffIcon.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
				}
				return false;
			}
		});

		listLayout = findViewById(R.id.ex_layer);
		adBannerLayout = findViewById(R.id.ex_inner);
		exTitleText = findViewById(R.id.tv_ex_title);
		countText = findViewById(R.id.tv_exchanged);
		nativeAdLayout = findViewById(R.id.layer_reward);

		exButton = findViewById(R.id.btn_ex);
		// Starts the blinking drawable at once, so the button blinks before the first tap.
		exButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ex_ani_btn));

		blinkAnimation = (AnimationDrawable) exButton.getDrawable();
		if (blinkAnimation != null) {
			blinkAnimation.start();
		} else {
			Logger.log("e", logTag, "event animation fail.");
		}

		bellImage = findViewById(R.id.btn_end_ex);
		listLayout.setVisibility(View.GONE);
		// The exchange panel consumes every touch, so list rows under it cannot be tapped.
		listLayout.setOnTouchListener(new LinearLayout.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}

		});

		exButton.setOnClickListener(this);
		bellImage.setOnClickListener(this);
		bellImage.setVisibility(View.GONE);

		exGravityLayout = findViewById(R.id.ex_popup_layer);
		prizeBackLayer = findViewById(R.id.prize_layer_back);
		// countText2 and popupTitleText are one view, and exTitleText2 and popupMessageText are
		// another.
		countText2 = popupTitleText = findViewById(R.id.tv_prize_msg);
		prizeSubMsgText = findViewById(R.id.tv_prize_smsg);
		exTitleText2 = popupMessageText = findViewById(R.id.tv_prize_ssmsg);

		confirmText = findViewById(R.id.btn_confirm);
		confirm2Text = findViewById(R.id.btn_confirm2);
		exGravityLayout.setVisibility(View.GONE);
		// The popup layer also consumes every touch, so nothing behind it reacts while it is open.
		exGravityLayout.setOnTouchListener(new FrameLayout.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		loadingView= findViewById(R.id.layer_black);

		loadingLayout = findViewById(R.id.layer_use);
		titleText = findViewById(R.id.tv_title_use);
		cancelButton = findViewById(R.id.btn_cancel);
		rootLayout = findViewById(R.id.layer_gold_coin_use);

		goldText = findViewById(R.id.tv_gold);
		buttonLayout = findViewById(R.id.btn_ok);

		iconView = findViewById(R.id.iv_ok);
		buttonText = findViewById(R.id.tv_ok);
		okLayer = findViewById(R.id.layer_ok);
		cancelButton= findViewById(R.id.btn_cancel);
		adContainer2 = findViewById(R.id.ad_layer_use);
		useBlockAdLayer = findViewById(R.id.block_ad_layer_use);

		cancelButton.setOnClickListener(this);
		buttonLayout.setOnClickListener(this);

		// Marks any earlier use ad as stale, so the first row tap requests a new one.
		Applications.ePreference.put( "lastadeventuse_timestamp", "1");



		Logger.log("e", logTag, "versionChk : " + AppUtil.versionChk(this));
		// When AppUtil.versionChk allows it, an "nv" request checks for a newer app version. The
		// "nv" handler opens the update popup when the server's code is higher.
		if (AppUtil.versionChk(this)) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("a", "nv");
			Long unix_time2 = System.currentTimeMillis() / 1000L;
			String param = CryptoUtil.getParam(this, map, unix_time2.toString());
			requestAsyncTask(param, "nv", unix_time2.toString());
		}

		// Preloads the exchange popup's native ad when pre_ex is "Y" (the default).
		if (Applications.preference.getValue("pre_ex", "Y").equals("Y")) {
			loadATNativeRequest();
		}

		//이벤트 배너 광고
		long nowTime = System.currentTimeMillis();
		// e_ex_ref_time is in seconds. With none stored it becomes now in seconds, and now / 1000
		// * 1000 is not after now, so the use ad and battery flow below do not start.
		long e_ex_ref_time = Applications.preference.getValue("e_ex_ref_time", 0);
		if ( e_ex_ref_time == 0 ) {
			e_ex_ref_time = nowTime / 1000L;
		}

		// the stored reference time is in seconds
		if ((!Applications.preference.getValue("e_ex_on", false)) && (System.currentTimeMillis() < e_ex_ref_time * 1000L)) {
			// This runs only when no exchange is available (e_ex_on false) and the stored end time
			// is still ahead.
			loadATNativeRequestUse();
			batteryRequested = true;
			goBattery();
		}



		// Rewarded video for popType "video". onLoaded acts only while the OK handler is waiting.
		// A completed close opens the confirm dialog, and an incomplete close hides the black
		// layer. Load and show failures fall back to the timed popup.
		initVideo(new VideoListener() {
			@Override
			public void onClick(String placementId) {
				Logger.log("e", logTag, "video onClick : " + placementId);
			}

			@Override
			public void onLoaded(String placementId) {
				Logger.log("e", logTag, "video onLoaded : " + placementId);
				// Cancels the timeout first, so the popup does not also appear after the video.
				if (videoWaitingForLoad) {
					videoWaitingForLoad = false;
					videoReady = true;
					try {
						videoHandler.removeCallbacks(videoTimeoutTask);
					} catch (Exception ex) { ex.printStackTrace(); }
					showVideo();
				}
			}

			@Override
			public void onShow(String placementId) {
				Logger.log("e", logTag, "video onShow : " + placementId);
				// The loading dialog stays up until the video is on screen.
				isVideoShowing = true;
				try {
					HideLoadingProgress();
				} catch (Exception ex) { ex.printStackTrace(); }
			}

			@Override
			public void onFinish(String placementId) {
				Logger.log("e", logTag, "video onFinish : " + placementId);
			}

			@Override
			public void onClose(String placementId, boolean success) {
				Logger.log("e", logTag, "video onClose : " + placementId);
				if (success) {
					videoReady = false;
					isVideoShowing = false;
					showEventDialog();
				} else {
					loadingView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error, String placementId) {
				Logger.log("e", logTag, "video onAdFailedToLoad : " + placementId);
				// The failure is remembered, so a later OK skips the wait and shows the popup at
				// once.
				videoPopupPending = true;
				if (videoWaitingForLoad) {
					videoWaitingForLoad = false;
					try {
						videoHandler.removeCallbacks(videoTimeoutTask);
					} catch (Exception ex) { ex.printStackTrace(); }
					showPopup();
				}
			}

			@Override
			public void onShowFail(String placementId) {
				Logger.log("e", logTag, "video onShowFail : " + placementId);
				showPopup();
			}


		}, getResources().getString(R.string.at_video_pop), false);

		// Same flow as the video listener, for the interstitial shown when popType is "inter".
		initVideo3(new VideoListener() {
			@Override
			public void onClick(String placementId) {
				Logger.log("e", logTag, "video onClick : " + placementId);
			}

			@Override
			public void onLoaded(String vPlacementId) {
				Logger.log("e", logTag, "video onLoaded : " + vPlacementId);
				if (interWaitingForLoad) {
					interWaitingForLoad = false;
					interReady = true;
					try {
						interHandler.removeCallbacks(interTimeoutTask);
					} catch (Exception ex) { ex.printStackTrace(); }
					showVideo3();
				}
			}

			@Override
			public void onShow(String vPlacementId) {
				Logger.log("e", logTag, "video onShow : " + vPlacementId);
				interShowing = true;
				try {
					HideLoadingProgress();
				} catch (Exception ex) { ex.printStackTrace(); }
			}

			@Override
			public void onFinish(String vPlacementId) {
				Logger.log("e", logTag, "video onFinish : " + vPlacementId);
			}

			@Override
			public void onClose(String vPlacementId, boolean success) {
				Logger.log("e", logTag, "video onClose : " + vPlacementId);
				if (success) {
					interReady = false;
					interShowing = false;
					showEventDialog();
				} else {
					loadingView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error, String vPlacementId) {
				Logger.log("e", logTag, "video onAdFailedToLoad : " + vPlacementId);
				interPopupPending = true;
				if (interWaitingForLoad) {
					interWaitingForLoad = false;
					try {
						interHandler.removeCallbacks(interTimeoutTask);
					} catch (Exception ex) { ex.printStackTrace(); }
					showPopup();
				}
			}

			@Override
			public void onShowFail(String vPlacementId) {
				Logger.log("e", logTag, "video onShowFail : " + vPlacementId);
				showPopup();
			}



		}, getResources().getString(R.string.at_video_inter), false);

		try {
			// registerForActivityResult must run before the activity starts, which is why it sits
			// in onCreate. A failure leaves resultLauncher null, and goToRPS then uses
			// startActivity.
			resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
				onResultReturn((ActivityResult) result);
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
    private final String TAG = getClass().toString();
    private RecyclerView rvList;
    private TextView totalPointText;
    private CacheFile  atfileCache;
    private ErrorDialog errorDialog2;
    private MessageDialog winMessageDialog;
    /**
     * Handler and task created lazily by removeCallbackAdDestroy; setNativeAdDestroy posts the
     * task on this handler.
     */
    private Handler adHandler;
    private Runnable adDestroyTask;

    @Override
    protected void onDestroy()
    {
        Logger.log("e", TAG, "onDestroy");
        // Forces a fresh info request the next time an event screen resumes.
        Applications.isEventMyInfoRefresh = true;
        try
        {
            if (alertDialog != null && alertDialog.isShowing())
            {
                alertDialog.dismiss();
                alertDialog = null;
            }
            if (errorDialog2 != null && errorDialog2.isShowing())
            {
                errorDialog2.dismiss();
                errorDialog2 = null;
            }
            if (exchangeDialog != null && exchangeDialog.isShowing())
            {
                exchangeDialog.dismiss();
                exchangeDialog = null;
            }
            if (adDialog != null && adDialog.isShowing())
            {
                adDialog.dismiss();
                adDialog = null;
            }
            if (winMessageDialog != null && winMessageDialog.isShowing())
            {
                winMessageDialog.dismiss();
                winMessageDialog = null;
            }
            // The fragment dialog is dismissed only while added; dismissing a fragment that is not
            // added can fail.
            if (adHelper != null && adHelper.isAdded())
            {
                adHelper.dismiss();
                adHelper = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (blinkAnimator != null)
                blinkAnimator.cancel();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (bottomAd != null)
                bottomAd.destroy();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Releases each ad view that exists. Each group is wrapped in try, so a failing destroy
        // only stops the rest of its own group.
        try
        {
            if (atAdView != null)
                atAdView.destroy();
            if (middleAd != null)
                middleAd.destroy();
            if (exitAd != null)
                exitAd.destroy();
            if (nativeAd != null)
                nativeAd.destroy();
            if (guideNativeAd != null)
                guideNativeAd.destroy();
            if (useNativeAd != null)
                useNativeAd.destroy();
            if (mrecAd != null)
                mrecAd.destroy();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (listAd != null)
                listAd.destroy();
            if (listMrecAd != null)
                listMrecAd.destroy();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // Drops the list-ad holder before the superclass tears down.
        adItem = null;
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // Pauses the bottom, popup, middle, exit and list ad views; the exchange native ads are
        // not paused here.
        super.onPause();
        try
        {
            if (bottomAd != null)
                bottomAd.pause();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (atAdView != null)
                atAdView.pause();
            if (middleAd != null)
                middleAd.pause();
            if (exitAd != null)
                exitAd.pause();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (listAd != null)
                listAd.pause();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume()
    {
        Logger.log("e", TAG, "onResume");
        // Opens the event cache first, because requestEvent below reads eventCache without a null
        // check.
        getFileCache();
        Logger.log("e", TAG, "isEventCache : " + Applications.isEventCache);
        // Applications.isEventCache requests one forced reload: the flag is cleared and the cache
        // emptied, so requestEvent goes to the server.
        if (Applications.isEventCache)
        {
            Applications.isEventCache = false;
            eventCache.clear();
            Logger.log("e", TAG, "fileCache clear");
        }

        // Shows the stored point total while the requests are in flight.
        totalPointText.setText(AppUtil.setComma(Applications.preference.getValue("t_point", 0) + "", true, false));
        cashPointText.setText(AppUtil.setComma(Applications.preference.getValue("t_point", 0) + "", true, false));

        // Loads the event list from the cache when it is fresh, or from the server otherwise.
        requestEvent(false);
        // Sends "ni" only when another screen has set isEventMyInfoRefresh.
        refresh();

        super.onResume();


        try
        {
            // Registers this activity with Applications for the refresh calls it makes.
            Applications.setRefreshActivity(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (bottomAd != null)
                bottomAd.resume();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (atAdView != null)
                atAdView.resume();
            if (middleAd != null)
                middleAd.resume();
            if (exitAd != null)
                exitAd.resume();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (listAd != null)
                listAd.resume();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Runs last so the mediation config check does not delay the list load.
        getATM();
    }

    /**
     * Acts once on the launch intent's action: the two exchange actions open the exchange with
     * status 1 or 3, and the quiz action opens the quiz main. The intent is then replaced with one
     * without an action, so later resumes do not repeat it.
     */
    public void onResumeCheker()
    {
        try
        {
            Intent iintent = getIntent();
            Logger.log("e", TAG, "getIntent : " + iintent.getAction());
            if (iintent.getAction() != null)
            {
                if (iintent.getAction().equals("DRAVIRIA_KR_EX_EVENT"))
                {
                    exGoBtnClick(1);
                    // Replacing the intent is what keeps a later onResume from running the same
                    // action again.
                    setIntent(new Intent().setAction(null));
                }
                else if (iintent.getAction().equals("DRAVIRIA_KR_D_EX_EVENT"))
                {
                    exGoBtnClick(3);
                    setIntent(new Intent().setAction(null));
                }
                else if (iintent.getAction().equals("DRAVIRIA_KR_NOTI_QUIZ"))
                {
                    goToQuiz();
                    setIntent(new Intent().setAction(null));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The listener interface passes an Object; the reply is always handled as a string by the
     * overload below.
     */
    @Override
    public void onTaskComplete(Object result, String requestId)
    {
        onTaskComplete((String) result, requestId);
    }

    /**
     * Only a failed "el" request has its own handling: the cached list is shown if one exists,
     * otherwise the list is hidden, and the retry dialog opens. Any other failed request only
     * hides the loading dialog.
     */
    @Override
    public void onTaskError(String code, String requestId, String titleMsg, String errorMsg)
    {
        Logger.log("e", TAG, "onTaskError");
        HideLoadingProgress();
        try
        {
            Logger.log("e", TAG, requestId);
            if (requestId.equals("el"))
            {
                // fall back to the cached event list when the request fails
                if (eventCache.get("eventCache") != null)
                {
                    try
                    {
                        // Same reader as in requestEvent: the whole entry is read and its "rst"
                        // string parsed as the list reply.
                        InputStream fis = eventCache.get("eventCache").getInputStream();
                        byte[] cache = new byte[fis.available()];
                        fis.read(cache);
                        fis.close();
                        String cacheStr = new String(cache);
                        Logger.log("e", TAG, cacheStr);
                        JSONObject jCache = new JSONObject(cacheStr);
                        setEventList(new JSONObject(jCache.getString("rst")));
                        rvList.setVisibility(View.VISIBLE);
                        eventAdapter.notifyDataSetChanged();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    rvList.setVisibility(View.GONE);
                }
                // Forces an info request on the next resume, because this load failed.
                Applications.isEventMyInfoRefresh = true;
                // The arguments fill showErrorNetwork's param, action, type and tkey slots in that
                // order.
                showErrorNetwork(code, requestId, "event", errorMsg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            HideLoadingProgress();
            // Parse failures hide both the loading dialog and the black layer.
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * After 200 ms, counts both point labels from startValue to endValue over 1000 ms with
     * deceleration. The Handler is bound to the calling thread's looper, which must be the main
     * thread, because it touches views.
     */
    public void pointRefresh(final int startValue, final int endValue) throws Exception
    {
        Handler pthandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                if (msg.what == 0)
                {
                    ValueAnimator anim = ValueAnimator.ofInt(startValue, endValue);
                    anim.setDuration(1000);
                    anim.setInterpolator(AnimationUtils.loadInterpolator(EventActivity.this, android.R.anim.decelerate_interpolator));
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                    {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator)
                        {
                            try
                            {
                                Integer value = (int) animator.getAnimatedValue();
                                myPointText.setText(AppUtil.setComma(value + "", false, false));
                                cashPointText.setText(AppUtil.setComma(value + "", false, false));

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                    anim.start();
                }
            }
        };

        pthandler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Sends "ni" only when isEventMyInfoRefresh is set. The flag is cleared first, so repeated
     * resumes send one request.
     */
    public void refresh()
    {
        Logger.log("e", TAG, "refresh");
        if (Applications.isEventMyInfoRefresh)
        {
            Applications.isEventMyInfoRefresh = false;
            requestInfo();
        }
    }

    /**
     * Redraws the exchange banner from eventInfo. It is hidden when there are no settings or ex_yn
     * is not "Y". With exchanges left it shows the animated "on" state; with none left it shows
     * the off icon and a countdown to the next term boundary. Any exception hides the banner.
     */
    public void refreshEx()
    {
        try
        {
            if (eventInfo == null)
            {
                bannerLayout.setVisibility(View.GONE);
                return;
            }
            if (!eventInfo.getEx_yn().equals("Y"))
            {
                bannerLayout.setVisibility(View.GONE);
                return;
            }
            bannerLayout.setVisibility(View.VISIBLE);

            // eventAnimImage holds an AnimationDrawable from the layout; a different drawable
            // fails the cast and the banner is hidden by the outer catch.
            btnAnimation = (AnimationDrawable) eventAnimImage.getDrawable();

            if (btnAnimation != null)
            {
                btnAnimation.start();
            }
            else
                Logger.log("e", TAG, "event animation fail.");

            Logger.log("e", TAG, "eventExModel.getEx_proc() : " + eventInfo.getEx_proc());

            // e_ex_on follows this check. onCreate and exGoBtnClick read it to decide whether an
            // exchange is open.
            if (eventInfo.getEx_proc() < eventInfo.getEx_dcnt())
            {
                Applications.preference.put("e_ex_on", true);
                eventOffIcon.setVisibility(View.GONE);
                eventAnimImage.setVisibility(View.VISIBLE);
                eventOffIcon.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.superpoint_42));
                statusText.setText(getResources().getString(StringIds.ex_on));
            }
            else
            {
                Applications.preference.put("e_ex_on", false);
                eventOffIcon.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.superpoint_40));
                eventOffIcon.setVisibility(View.VISIBLE);
                eventAnimImage.setVisibility(View.GONE);
                try
                {
                    Calendar calendar = Calendar.getInstance();
                    long currentTime = calendar.getTimeInMillis();

                    int term = 1;
                    try
                    {
                        term = eventInfo.getEx_term();
                    }
                    catch (Exception e)
                    {
                    }
                    // next hour that is a multiple of the term
                    calendar.set(Calendar.HOUR_OF_DAY, term * (Integer.parseInt(new SimpleDateFormat("HH").format(currentTime)) / term + 1));
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);

                    long nextZeroHour = calendar.getTimeInMillis();

                    // Example with term 2 at 13:05:00: the boundary is 14:00, 3300 s away, giving
                    // 0 hours and 55 + 1 = 56 minutes, so "00:56". At 60 minutes the hour goes up
                    // and minutes become "00".
                    long term_mm = (nextZeroHour - currentTime) / 1000;
                    long result_hh = term_mm / 3600;
                    long result_mm = (term_mm % 3600) / 60 + 1;
                    String time = "";//00:00
                    if (result_mm == 60)
                    {
                        time += String.format("%02d", result_hh + 1) + ":";
                        time += "00";
                    }
                    else
                    {
                        time += String.format("%02d", result_hh) + ":";
                        time += String.format("%02d", result_mm);
                    }
                    statusText.setText(time);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            bannerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Cancels the pending destroy of the exchange popup's native ad. On first use it also builds
     * adHandler and adDestroyTask, which is why setNativeAdDestroy calls it before posting. The
     * task destroys nativeAd, empties adContainer and marks the ad as stale.
     */
    public void removeCallbackAdDestroy()
    {
        Logger.log("e", TAG, "removeCallbackAdDestroy");
        // new Handler() binds to the calling thread's looper; callers run on the main thread.
        if (adHandler == null)
            adHandler = new Handler();
        if (adDestroyTask == null)
            adDestroyTask = new Runnable()
            {
                @Override
                public void run()
                {
                    Logger.log("e", logTag, "adDestroyRunable");
                    Applications.ePreference.put("lastadevent_timestamp", "1");
                    if (nativeAd != null)
                    {
                        nativeAd.destroy();
                        nativeAd = null;
                    }
                    try
                    {
                        if (adContainer.getChildCount() > 0)
                            adContainer.removeAllViews();
                    }
                    catch (Exception e)
                    {

                    }
                }
            };
        // Removing a task that is not pending does nothing, so this is harmless when no timer is
        // armed.
        adHandler.removeCallbacks(adDestroyTask);
    }

    public void requestAsyncTask(String param, String requestID, String d)
    {
        Logger.log("e", TAG, "requestAsyncTask");
        // Inside Korea and not roaming, requests run on the parallel thread-pool executor.
        // Otherwise the default execute is used, which runs tasks one after another on current
        // Android versions. Both paths report to this activity's onTaskComplete or onTaskError.
        if (Applications.getCountry(this).equals("KR") && !Applications.isLoming(this))
            new AsyncHttpPost(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.server.example/c.html", param, requestID, d);
        else
            new AsyncHttpPost(this).execute("https://api.server.example/c.html", param, requestID, d);

    }

    /**
     * Results are sent only to setATM. An error on this request only clears the in-flight flag, so
     * a later getATM can send the request again.
     */
    public void requestAsyncTaskATM(String param, String requestID, String d)
    {
        Logger.log("e", TAG, "getATM requestAsynctask");
        if (Applications.getCountry(this).equals("KR") && !Applications.isLoming(this))
            new AsyncHttpPost(new TaskListener()
            {
                @Override
                public void onTaskComplete(Object result, String requestId)
                {
                    onTaskComplete((String) result, requestId);
                }

                // The Object overload forwards here, so setATM gets the raw reply and the request
                // id as its decryption key.
                public void onTaskComplete(String result, String requestId)
                {
                    setATM(result, requestId);
                }

                @Override
                public void onTaskError(String code, String requestId, String titleMsg, String errorMsg)
                {
                    atmRequesting = false;
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.server.example/c.html", param, requestID, d);
        else
            new AsyncHttpPost(new TaskListener()
            {
                @Override
                public void onTaskComplete(Object result, String requestId)
                {
                    onTaskComplete((String) result, requestId);
                }

                public void onTaskComplete(String result, String requestId)
                {
                    setATM(result, requestId);
                }

                @Override
                public void onTaskError(String code, String requestId, String titleMsg, String errorMsg)
                {
                    atmRequesting = false;
                }
            }).execute("https://api.server.example/c.html", param, requestID, d);

    }

    /**
     * Reads the event list from the cache when it is fresh, otherwise sends "el". The cache is
     * fresh when it was written on today's date less than two hours ago, holds a non-empty "el"
     * array and was written by the same app version. isNetworkError forces the server path.
     */
    public void requestEvent(boolean isNetworkError)
    {
        Logger.log("e", TAG, "requestEvent");
        JSONObject jCache = null;
        boolean isCache;
        String keyStr = "";
        // eventCache must already be open; onResume calls getFileCache first.
        if (eventCache.get("eventCache") != null)
        {
            InputStream fis = null;

            try
            {
                Logger.log("e", TAG, "filecache !=null");

                fis = eventCache.get("eventCache").getInputStream();
                byte[] cache = new byte[fis.available()];
                fis.read(cache);
                fis.close();
                keyStr = new String(cache);
                jCache = new JSONObject(keyStr);
                // "t" is the epoch-millisecond write time stored by setFileCache.
                lastCacheTime = Long.parseLong(jCache.getString("t"));

                // Example: a cache written at 23:30 and read at 00:10 is only 40 minutes old but
                // carries another date, so it counts as stale.
                long currentTime = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date d1 = new Date(lastCacheTime);
                Date d2 = new Date(currentTime);

                // the cache is valid on the same day for two hours
                isCache = (sdf.format(d1).equals(sdf.format(d2)) &&
                        currentTime - Long.parseLong(jCache.getString("t")) < 7200000L ? true : false);

                JSONObject rst = new JSONObject(jCache.getString("rst"));
                JSONArray el = new JSONArray(rst.getString("el"));
                // An empty list in the cache always forces a server load.
                if (el.length() == 0)
                    isCache = false;
                try
                {
                    // A missing "v" throws and also counts as stale.
                    if (!jCache.getString("v").equals(AppUtil.getVersion(this)))
                    {
                        isCache = false;
                    }
                }
                catch (Exception e)
                {
                    isCache = false;
                }
            }
            catch (Exception e)
            {
                isCache = false;
                e.printStackTrace();
            }
        }
        else
        {
            isCache = false;
        }

        if (isNetworkError == true)
            isCache = false;

        // Cache path: replays the list, the marquee and the exchange settings from the stored
        // reply, as the "el" handler does, but without the ad flags or the key cleanup.
        if (isCache == true)
        {
            Logger.log("e", TAG, "requestEvent is Cache == true");
            try
            {

                JSONObject jObj = new JSONObject(keyStr);
                JSONObject obj = new JSONObject(jObj.getString("rst"));
                Logger.log("e", TAG, "el : " + obj.getString("el"));
                setEventList(obj);
                try
                {
                    eventAdapter.notifyDataSetChanged();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    String qna_title = obj.getString("em");
                    marqueeText.setText(qna_title);
                    // A marquee only scrolls while the TextView is selected and single-line, hence
                    // the three calls after setText.
                    marqueeText.setSelected(true);
                    marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    marqueeText.setSingleLine();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


                try
                {
                    String ex_yn = obj.getString("ex_yn");
                    if (ex_yn.equals("Y"))
                    {

                        Applications.preference.put("e_ex_s_on", true);
                        int ex_term = obj.getInt("ex_term");
                        String ex_title = obj.getString("ex_title");
                        long ex_msec = obj.getInt("ex_msec");
                        int ex_pcnt = obj.getInt("ex_pcnt");
                        int ex_dcnt = obj.getInt("ex_dcnt");
                        int ex_cmax = obj.getInt("ex_cmax");
                        int ex_mrange = obj.getInt("ex_mrange");
                        String ex_ti = obj.getString("ex_ti");
                        String ex_de = obj.getString("ex_de");
                        String ex_notiyn = obj.getString("ex_notiyn");
                        int ex_proc = obj.getInt("ex_proc");
                        long ex_expire = obj.getInt("ex_expire");
                        long ex_retime = obj.getInt("ex_retime");
                        // The ex_retime value from the cache is stored as the exchange end time in
                        // seconds.
                        Applications.preference.put("e_ex_ref_time", obj.getInt("ex_retime"));
                        String ex_pp = obj.getString("ex_pp");
                        String ex_bp = obj.getString("ex_bp");
                        int ex_ntime = obj.getInt("ex_ntime");
                        boolean ad_on = Applications.preference.getValue("e_ex_ad_on", false);

                        if (ex_pp.equals("T"))
                            exGravityLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        else if (ex_pp.equals("M"))
                            exGravityLayout.setGravity(Gravity.CENTER);
                        else if (ex_pp.equals("B"))
                            exGravityLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        // Banner placement applies only while the bottom ad is off, as in
                        // cashExChangeLocal.
                        if (!ad_on)
                        {
                            if (ex_bp.equals("T"))
                                adBannerLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                            else if (ex_bp.equals("M"))
                                adBannerLayout.setGravity(Gravity.CENTER);
                            else if (ex_bp.equals("B"))
                                adBannerLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        }

                        eventInfo.setEx_yn(ex_yn);
                        eventInfo.setEx_title(ex_title);
                        eventInfo.setEx_term(ex_term);
                        eventInfo.setEx_msec(ex_msec);
                        eventInfo.setEx_pcnt(ex_pcnt);
                        eventInfo.setEx_dcnt(ex_dcnt);
                        eventInfo.setEx_ti(ex_ti);
                        eventInfo.setEx_de(ex_de);
                        eventInfo.setEx_notiyn(ex_notiyn);
                        eventInfo.setEx_proc(ex_proc);
                        eventInfo.setEx_expire(ex_expire);
                        eventInfo.setEx_retime(ex_retime);
                        eventInfo.setEx_pp(ex_pp);
                        eventInfo.setEx_bp(ex_bp);
                        eventInfo.setEx_cmax(ex_cmax);
                        eventInfo.setEx_mrange(ex_mrange);
                        eventInfo.setEx_ntime(ex_ntime);
                        // Redraws the banner after all fields are set, because refreshEx reads
                        // them.
                        refreshEx();

                        try
                        {
                            if (cextList == null)
                                cextList = new ArrayList<>();

                            cextList.clear();
                            // cexts are passed to the RPS screen by goToRPS; a missing array
                            // leaves the list empty.
                            JSONArray cexts = new JSONArray(obj.getString("cexts"));
                            for (int i = 0; i < cexts.length(); i++)
                            {
                                JSONObject jo = cexts.getJSONObject(i);
                                cextList.add(jo.getString("ct"));
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        String ex_btnd = obj.getString("ex_btnd");

                        String ex_btnds = obj.getString("ex_btnds");

                        if (ex_btnd.equals("Y"))
                        {
                            Applications.preference.put("e_exchange_delay", true);
                        }
                        else
                        {
                            Applications.preference.put("e_exchange_delay", false);
                        }
                        // A non-numeric ex_btnds throws and is caught by the surrounding try; the
                        // delay flag set above stays.
                        Applications.preference.put("e_exchange_delay_time", Integer.parseInt(ex_btnds));
                    }
                    else
                    {
                        Applications.preference.put("e_ex_s_on", false);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // On the cache path intent actions are handled here; on the server path the "el"
            // handler calls it.
            onResumeCheker();
        }
        else
        {
            try
            {
                Logger.log("e", TAG, "requestEvent server connect");
                // The loading dialog stays until the "el" reply or its error handler hides it.
                ShowLoadingProgress();
                HashMap<String, Object> a1Map = new HashMap<>();
                a1Map.put("a", "el");
                a1Map.put("u", Applications.preference.getValue("userId", ""));

                // Pending exchange records go up with the list request as in the other requests;
                // their keys wait in eventList until the reply arrives.
                ArrayList<ReportPayload> exDataList = Applications.dbHelper.getExData();
                if (!exDataList.isEmpty() && exDataList.size() > 0)
                {
                    if (eventList == null)
                        eventList = new ArrayList<>();
                    eventList.clear();

                    JSONArray array = new JSONArray();
                    for (int i = 0; i < exDataList.size(); i++)
                    {
                        eventList.add(exDataList.get(i).getRk());
                        array.put(exDataList.get(i).getJSONObject());
                    }

                    a1Map.put("exra2", array);
                    Applications.preference.put("e_ex_ref", "Y");
                }


                Long time = System.currentTimeMillis() / 1000;
                String param = CryptoUtil.getParam(this, a1Map, time.toString());
                requestAsyncTask(param, "el", time + "");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

	private boolean supportShown = false;
	private boolean reviewVisible;
	private boolean nativeAdRequested;

	private Handler handler;


	/**
	 * Sends the three values typed into the input dialog of setFinishEvent, together with the
	 * row's link, as an "ers" request.
	 */
	public void requestEventInfo(String link, String ip1, String ip2, String ip3) {
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put( "u", Applications.preference.getValue("userId", "") );
			params.put( "a", "ers" );
			params.put( "lk", link );
			params.put( "ip1", ip1 );
			params.put( "ip2", ip2 );
			params.put( "ip3", ip3 );

			Long timestamp = System.currentTimeMillis() / 1000;
			String param = CryptoUtil.getParam( EventActivity.this, params, timestamp.toString() );
			requestAsyncTask( param, "ers", timestamp.toString() );
		} catch (Exception e) {
			e.printStackTrace();
			HideLoadingProgress();
		}
	}


	/**
	 * Wrapper that catches and logs anything thrown while building the info request.
	 */
	public void requestMyInfo() {
		try {
			requestInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Handles the "atmt_n" reply. It decrypts with adid as the key, keeping the raw text when
	 * decryption fails. When "e" is empty and "a" is "atmt_n", it stores the reply with time and
	 * version in mediationCache and saves "ud" as atm_ud. The finally block always releases
	 * atmRequesting.
	 */
	public void setATM(String atm_rst, String adid) {
		try {
			atm_rst = CryptoUtil.decrypt(adid,atm_rst);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONObject jo = new JSONObject(atm_rst);
			String event_id = jo.getString("e");
			String action_id = jo.getString("a");

			Logger.log("e",logTag,"getATM setATM " + 1);

			// An empty "e" means no error; any error text skips caching.
			if (event_id != null && event_id.isEmpty() && action_id != null && !action_id.isEmpty()) {
				Logger.log("e",logTag,"getATM setATM " + 2);

				if (action_id.equals("atmt_n")) {
					Logger.log("e",logTag,"getATM setATM " + 3);

					JSONObject jo2 = new JSONObject();
					// "t" is the write time and "v" the app version; getATM checks "v" and the
					// "ud" inside "rst".
					jo2.put("t", System.currentTimeMillis());
					jo2.put("v", AppUtil.getVersion(EventActivity.this));
					jo2.put("rst", atm_rst);

					mediationCache.put("mediationCache", CacheEntry.create(jo2.toString()));

					String udString = jo.getString("ud");
					// atm_ud is saved after the cache is written, so getATM sees a matching pair.
					Applications.ePreference.put("atm_ud", udString);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			atmRequesting = false;
		}
	}



	@Override
	public void setEventClick(boolean isclick) {
		this.eventClickable = isclick;
	}



	/**
	 * Rebuilds itemList from a reply's "el" array, with ready rows first and waiting or finished
	 * rows after. It then inserts the attendance row, the quiz rows, the benefit row and the list
	 * ad row when the reply asks for them. Any exception in a required field stops the rebuild and
	 * the catch below swallows it, leaving the list partly filled.
	 */
	public void setEventList(JSONObject jo) {
		try {
			// The list is cleared first, so the adapter must be notified by the caller after this
			// method.
			this.itemList.clear();

			JSONArray array = new JSONArray(jo.getString("el"));
			ArrayList<RewardItem> list1 = new ArrayList<RewardItem>();
			ArrayList<RewardItem> list2 = new ArrayList<RewardItem>();

			for (int i = 0; i < array.length(); ++i) {
				RewardItem item = new RewardItem();
				JSONObject jos = array.getJSONObject(i);

				item.setId(jos.getString("id"));
				item.setTitle(jos.getString("title"));
				item.setGold(jos.getLong("gold"));
				item.setL_type(jos.getInt("l_type"));
				item.setLimitType(jos.getInt("limitType"));
				item.setTimeTerm(jos.getInt("timeTerm"));
				item.setDayCnt(jos.getString("dayCnt"));
				item.setProcCnt(jos.getString("procCnt"));
				item.setIsTerm(jos.getString("isTerm"));
				item.setTermCnt(jos.getInt("termCnt"));
				item.setTermMsg(jos.getString("termMsg"));
				item.setLtext(jos.getString("ltext"));;
				item.setLabelEnable(jos.getString("labelEnable"));
				item.setLbackColor(jos.getString("lbackColor"));
				item.setLtextColor(jos.getString("ltextColor"));
				item.setVersionCode(jos.getString("versionCode"));
				item.setIsAction(jos.getString("isAction"));
				item.setIsLimit(jos.getString("isLimit"));
				if(!jos.getString("image").startsWith("http")){
					item.setImage("http://"+jos.getString("image"));
				}else{
					item.setImage(jos.getString("image"));
				}
				// expire is in seconds and is compared with getRequestTimeStamp plus expire *
				// 1000.
				item.setExpire(jos.getInt("expire"));


				try{
					item.setMsgPosible(jos.getString("msgPosible"));
					item.setMsgImPosible(jos.getString("msgImPosible"));
					item.setMsgColor(jos.getString("msgColor"));
				}catch(Exception e){
					e.printStackTrace();
				}
				// popType is optional; a missing value keeps RewardItem's default and only prints
				// the stack trace.
				try{
					item.setPopType(jos.getString("popType"));
				}catch (Exception e) {
					e.printStackTrace();
				}

				item.setOrderNo(jos.getInt("orderNo"));

				try {
					item.setBtnAniTime(jos.getInt("btn_ani_time"));
				}catch(Exception e){
					e.printStackTrace();
				}

				// 대기 중이거나 오늘 참여를 마친 이벤트는 목록 뒤로
				if ((item.getExpire() > 0 && (System.currentTimeMillis() < getRequestTimeStamp() + (item.getExpire() * 1000L)))
						|| (item.getLimitType() != 1
						&& item.getLimitType() != 4
						&& item.getLimitType() != 7
						&& item.getDayCnt().equals(item.getProcCnt()))) {
					// Waiting rows (inside their expire window) and finished rows move back. Rows
					// finish when limitType is not 1, 4 or 7 and dayCnt equals procCnt as strings;
					// for example limitType 2 with dayCnt "3" and procCnt "3" moves back.
					list2.add(item);
				} else {
					list1.add(item);
				}
			}
			// Ready rows first and the rest after, each keeping the server's order.
			this.itemList.addAll(list1);
			this.itemList.addAll(list2);

			try {
				Logger.log("e", logTag, "dc_yn : "+jo.getString("dc_yn"));
				// The attendance row's position is chosen before insertion: after all ready rows
				// when today's check is done, otherwise by its order number.
				if (jo.getString("dc_yn").equals("Y")) {
					JSONObject joo = jo.getJSONObject("dc_item");

					int position = 0;

					if(Applications.dbHelper.getAttendanceCheckComplete()){
						position = list1.size();
					}else{
						ArrayList<Integer> orderList = new ArrayList<>();

						for(RewardItem item : list1){
							orderList.add(item.getOrderNo());
						}

						int dc_orderNo = Integer.parseInt(joo.getString("dc_orderNo"));

						orderList.add(dc_orderNo);
						// Example: ready orderNos 5, 3, 1 plus dc_orderNo 4, sorted descending,
						// give 5, 4, 3, 1, and indexOf(4) is 1. The row goes second. A dc_orderNo
						// that is already in the list matches its first occurrence.
						Collections.sort(orderList, Collections.<Integer>reverseOrder());

						position = orderList.indexOf(dc_orderNo);
					}

					PopupConfig popupLabel = new PopupConfig(joo.getString("dc_orderNo"),joo.getString("dc_label_yn"),joo.getString("dc_label"),joo.getString("dc_label_bcolor"),joo.getString("dc_label_tcolor"),joo.getString("dc_image"),joo.getString("dc_popType"),joo.getInt("dc_btn_ani_time"));

					// The position is at most list1.size, which never exceeds itemList.size, so
					// the insert stays in range.
					this.itemList.add(position, popupLabel);

					try {
						Intent i = getIntent();

						if (i != null && i.getAction() != null) {
							Logger.log("e", logTag, "action : " + i.getAction());

							// A notification tap with this action opens the attendance screen
							// once; the intent action is then removed.
							if (i.getAction().equals("DRAVIRIA_KR_NOTI_CHECK")) {
								goToAttendanceCheck(joo.getString("dc_popType"),joo.getInt("dc_btn_ani_time"));
								setIntent(new Intent().setAction(null));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.getStackTrace();
			}

			//퀴즈영역 추가
			try {
				if (jo.getString("quiz_yn").equals("Y")) {
					// An empty QuizItem comes first and serves as the quiz header row; each quiz
					// from "quizs" follows.
					itemList.add(new QuizItem("","","","",0));

					Logger.log("e",logTag,"jo : " + jo.getString("quizs"));
					JSONArray quizArray = new JSONArray(jo.getString("quizs"));

					for (int i = 0; i < quizArray.length(); i++) {
						JSONObject quizObject = quizArray.getJSONObject(i);
						itemList.add(new QuizItem(quizObject.getString("id"), quizObject.getString("start_time"), quizObject.getString("end_time"), quizObject.getString("image"), quizObject.getInt("prty")));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try{
				// ev_bo is the list index for the benefit feed row; an index outside the list
				// throws and the row is skipped without logging.
				String evenNotiUse = jo.getString("ev_be");
				int evBo = jo.getInt("ev_bo");
				if (evenNotiUse.equals("Y")) {
					CashInfo cashInfoItem = new CashInfo();
					this.itemList.add(evBo, cashInfoItem);
				}
			}catch(Exception e){

			}

			// With neither list ad created, a banner load starts and its onAdLoaded inserts the
			// row later.
			if(this.listAd == null && this.adItem == null){
				loadListMrec();
			}else if(this.listMrecAd != null && this.adItem != null){
				// Index 1 needs at least one item already in the list; with an empty list the
				// insert throws and the outer catch swallows it. When only one of listMrecAd and
				// adItem is set, no ad row is added.
				this.itemList.add(1, this.adItem);
			}
		} catch (Exception e) {
		}
	}



	/**
	 * Wraps the reply text with its write time "t" and the app version "v" and stores it as the
	 * event cache that requestEvent checks. The reply is kept as a string under "rst".
	 */
	public void setFileCache(String json) {
		try {
			lastCacheTime = System.currentTimeMillis();
			JSONObject jo = new JSONObject();
			jo.put("t", lastCacheTime);
			jo.put("v", AppUtil.getVersion(EventActivity.this));
			jo.put("rst", json);
			eventCache.put( "eventCache", CacheEntry.create( jo.toString() ) );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends a reward: it hides the black layer, shows the spent-gold toast when no prize was won,
	 * updates gold, points, list and marquee, and may open the input dialog, the review dialog and
	 * the new exchange settings. It also requests a new use ad. jo is the "er" reply.
	 */
	public void setFinishEvent(JSONObject jo) {
		try {
			// The black layer set by the OK button is hidden here at the end of the flow.
			loadingView.setVisibility(View.GONE);

			final String s_prize = jo.getString("s_prize");
			double eGold = goldItem.getGold();
			Logger.log("e", logTag, "e_gold : " + eGold + " / s_prize: " + s_prize);

			// s_prize "N" shows how much gold the row cost, as an int; for example 300.0 shows
			// "300".
			if (s_prize.equals("N")) {
				Toast toast = Toast.makeText(EventActivity.this,
						getResources().getString(StringIds.reward_cash_toast, "" + (int) eGold), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 320);
				toast.show();
			}

			// "b" is the new gold balance; setGold animates from the stored balance to it.
			setGold(Double.parseDouble(jo.getString("b")));

			cashPointText.setText(AppUtil.setComma(Applications.preference.getValue("t_point", 0) + "", true, false));
			totalPointText.setText(AppUtil.setComma(Applications.preference.getValue("t_point", 0) + "", true, false));

			// The list is rebuilt from the "el" array of the same reply.
			setEventList(jo);

			try {
				eventAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				marqueeText.setText(jo.getString("em"));
				marqueeText.setSelected(true);
				marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				marqueeText.setSingleLine();
			} catch (Exception e) {
				e.printStackTrace();
			}

			final String rrofValue = jo.getString("rrof");
			final String rtype = jo.getString("rtype");
			final String link = jo.getString("lk");
			final String rtext = jo.getString("rtext");

			// rtype "2" asks the user for input: with a link and a prompt present, a
			// non-cancelable dialog collects three values and sends them through requestEventInfo.
			if (rtype.equals("2")) {
				// 사용자 입력 실행
				if (!link.equals("") && !rtext.equals("")) {

					adDialog = new EventSenderDialog(EventActivity.this);
					adDialog.setCpCancel(false);
					adDialog.open(rtext, new EventSender() {

						@Override
						public void eventSender(String ip1, String ip2, String ip3) {
							Logger.log("e", "eventSender", ip1 + " " + ip2 + " " + ip3);

							try {
								requestEventInfo(link, ip1, ip2, ip3);
								adDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}

			// supportShown limits the review dialog to one per activity instance, even when
			// several replies carry rrof "Y".
			if (rrofValue.equals("Y") && supportShown == false) {
				supportShown = true;
				rateDialog = new ReviewDialog(this, new RateListener() {
					@Override
					public void bad() {
						Logger.log("e", "bad", "bad");
						AppUtil.showSupport(EventActivity.this, true);
						rateDialog.dismiss();
						reviewVisible = false;
					}

					@Override
					public void no() {
						Logger.log("e", "no", "no");
						rateDialog.dismiss();
						reviewVisible = false;
					}

					@Override
					public void yes() {
						Logger.log("e", "yes", "yes");
						String installer = getPackageManager().getInstallerPackageName(getPackageName());
						// The installer package name is matched case-insensitively against a fixed
						// prefix. A match opens the store link from resources; otherwise the
						// market details link for this package is opened.
						if (installer != null && installer.matches("(?i)^com.skt.skaf.*")) {
							String uri = getResources().getString(StringIds.one_store);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(uri));
							startActivity(intent);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=" + getPackageName()));
							startActivity(intent);
						}
						rateDialog.dismiss();
						reviewVisible = false;
					}
				});
				rateDialog.show();
			}

			// Same exchange settings parse as the "el" handler. When ex_yn is not "Y", the banner
			// is hidden.
			try {
				String ex_ye = jo.getString("ex_yn");
				if (ex_ye.equals("Y")) {
					Applications.preference.put("e_ex_s_on", true);
					int ex_term = jo.getInt("ex_term");
					String ex_title = jo.getString("ex_title");
					long ex_msec = jo.getInt("ex_msec");
					int ex_pcnt = jo.getInt("ex_pcnt");
					int ex_dcnt = jo.getInt("ex_dcnt");
					int ex_cmax = jo.getInt("ex_cmax");
					int ex_mrange = jo.getInt("ex_mrange");
					String ex_ti = jo.getString("ex_ti");
					String ex_de = jo.getString("ex_de");
					String ex_notiyn = jo.getString("ex_notiyn");
					int ex_proc = jo.getInt("ex_proc");
					long ex_expire = jo.getInt("ex_expire");
					long ex_retime = jo.getInt("ex_retime");
					Applications.preference.put("e_ex_ref_time", jo.getInt("ex_retime"));
					String ex_pp = jo.getString("ex_pp");
					String ex_bp = jo.getString("ex_bp");
					long ex_ntime = jo.getInt("ex_ntime");

					if (ex_pp.equals("T")) {
						exGravityLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					} else if (ex_pp.equals("M")) {
						exGravityLayout.setGravity(Gravity.CENTER);
					} else if (ex_pp.equals("B")) {
						exGravityLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					}

					if (!Applications.preference.getValue("e_ex_ad_on", false)) {
						if (ex_bp.equals("T")) {
							adBannerLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
						} else if (ex_bp.equals("M")) {
							adBannerLayout.setGravity(Gravity.CENTER);
						} else if (ex_bp.equals("B")) {
							adBannerLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
						}
					}

					eventInfo.setEx_yn(ex_ye);
					eventInfo.setEx_title(ex_title);
					eventInfo.setEx_term(ex_term);
					eventInfo.setEx_msec(ex_msec);
					eventInfo.setEx_pcnt(ex_pcnt);
					eventInfo.setEx_dcnt(ex_dcnt);
					eventInfo.setEx_ti(ex_ti);
					eventInfo.setEx_de(ex_de);
					eventInfo.setEx_notiyn(ex_notiyn);
					eventInfo.setEx_proc(ex_proc);
					eventInfo.setEx_expire(ex_expire);
					eventInfo.setEx_retime(ex_retime);
					eventInfo.setEx_pp(ex_pp);
					eventInfo.setEx_bp(ex_bp);
					eventInfo.setEx_cmax(ex_cmax);
					eventInfo.setEx_mrange(ex_mrange);
					eventInfo.setEx_ntime(ex_ntime);

					// Redraws the banner after eventInfo is refreshed.
					refreshEx();

					//딜레이 버튼 설정
					String ex_btnd = jo.getString("ex_btnd");
					String ex_btnds = jo.getString("ex_btnds");

					if (ex_btnd.equals("Y")) {
						Applications.preference.put("e_exchange_delay", true);
					} else {
						Applications.preference.put("e_exchange_delay", false);
					}

					Applications.preference.put("e_exchange_delay_time", Integer.parseInt(ex_btnds));
				} else {
					Applications.preference.put("e_ex_s_on", false);
					bannerLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Requests a new use-panel ad for the next row.
			loadATNativeRequestUse();//ATNative 적재 요청
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Stores a new gold balance. When it differs from the stored one, the cash-history cache entry
	 * is cleared so that screen reloads. Then myCashText is animated and the new value saved.
	 */
	public void setGold(double eGold) {
		double nowGold = Applications.ePreference.getNBudget();

		if (nowGold != eGold) {
			if (CacheManager.getInstance().has("HistoryCashPop")) {
				CacheFile historyCacheFile = CacheManager.getInstance().get("HistoryCashPop");
				historyCacheFile.clear();
			}
		}

		try {
			if ((eGold - nowGold) != 0) {
				if (CacheManager.getInstance().has("HistoryCashPop")) {
					CacheFile historyCacheFile = CacheManager.getInstance().get("HistoryCashPop");
					historyCacheFile.clear();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			Logger.log("e", logTag, "nowGold : " + nowGold + ", gold : " + eGold);

			// Animates from the old balance, read before the store below, to the new one.
			goldRefresh(nowGold, eGold);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Saved after the animation starts; the next call compares against this value.
		Applications.ePreference.putNBudget(eGold);
	}

	/**
	 * Arms the 5-minute destroy of the popup native ad. removeCallbackAdDestroy runs first,
	 * because it creates adHandler and adDestroyTask when missing and clears any earlier timer, so
	 * only one is pending.
	 */
	public void setNativeAdDestroy() {
		removeCallbackAdDestroy();
		Logger.log("e", logTag, "setNativeAdDestroy");
		// 5 * 60 * 1000 = 300,000 ms.
		adHandler.postDelayed(adDestroyTask, 5 * 60 * 1000);
	}



	public void setNativeAdDestroyUse() {
		// 100 ms later, empties adContainer2, destroys useNativeAd and marks the use ad as stale,
		// so the next row tap requests a new one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (adContainer2 != null
						&& adContainer2.getChildCount() > 0) {
					adContainer2.removeAllViews();
				}
				try {
					if (useNativeAd != null) {
						useNativeAd.destroy();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Applications.ePreference.put("lastadeventuse_timestamp", "1");
			}
		}, 100);
	}



	/**
	 * Adds gPoint to the stored point total and to c_point, animates the labels, and writes the
	 * day's values to the point table. Example: t_point 500 and gPoint 37 give 537.
	 */
	public void setPoint(int gPoint) {
		int nowPoint = Applications.preference.getValue("t_point", 0);
		int nPoint = nowPoint + gPoint;

		try {
			// Animates from the old to the new total; the labels show the new value when the
			// animation ends.
			pointRefresh(nowPoint, nPoint);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Applications.preference.put("t_point", nPoint);
		Applications.preference.put("c_point", Applications.preference.getValue("c_point", 0) + gPoint);
		String nowDate = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());

		// The date defaults to today as yyyy-MM-dd when no s_date is stored; s_point, y_point and
		// c_point are written as strings.
		Applications.dbHelper.setNewPoint(
				Applications.preference.getValue("s_date", nowDate),
				Integer.toString(Applications.preference.getValue("s_point", 0)),
				Integer.toString(Applications.preference.getValue("y_point", 0)),
				Integer.toString(Applications.preference.getValue("c_point", 0)));
	}

    private ArrayList exchangeItems;

    private String buttonLabel;
    private boolean isVideoLoading;
    private boolean isVideoFailed;

    private boolean isChangeMode;

    private boolean isRefreshing;
    private boolean feedLoaded = false;
    private boolean hasWaitTime = false;
    private boolean isLimitToastShown = false;
    private boolean interLoadFailed = false;

    /**
     * Records one exchange of price points: it builds a log key, adds a point row and an encrypted
     * exchange record to the database, advances ex_proc, may set the wake-up alarm, patches
     * ex_proc in the cache, and closes the panel with a countdown when the daily count is reached.
     */
    public void setProcCounting(EventConfig info, int price) {
        Logger.log("e", logTag, "setProcCounting");
        // Counts the exchange being recorded; this local value shadows the procCount field.
        int procCount = info.getEx_proc() + 1;

        // ex_ntime is in seconds; its date and hour identify the exchange window the record
        // belongs to.
        Date parentDate = new Date(info.getEx_ntime() * 1000L);
        String selectedDate = new SimpleDateFormat("yyyyMMdd").format(parentDate);
        String worid = Applications.preference.getValue("userId", "");
        String emt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String selectedHour = new SimpleDateFormat("HH").format(parentDate);
        // Log key in the form "EP_" + user id + "_" + yyyyMMdd + HH + count. Example: user "123",
        // window hour 09 and count 3 end in "093".
        String callLog = "EP_" + worid + "_" + selectedDate + selectedHour + procCount;

        // The point row stores the amount, the type "7" and the current time in seconds.
        Applications.dbHelper.setPointList(callLog, price + "", "7", System.currentTimeMillis() / 1000L + "");

        String origin = callLog + "|" + price + "|" + emt + "|" + selectedHour;

        try {
            Logger.log("e", logTag, "added : " + callLog + "|" + price + "|" + emt + "|" + selectedHour);
            // The record is encrypted with the app key; on failure it is not added, but the steps
            // below still run.
            String encParam = CryptoUtil.encrypt(Applications.getSkey(), origin);

            // Records added here are returned by getExData and uploaded with the next request as
            // "exra2".
            Applications.dbHelper.addEX(callLog, selectedDate, selectedHour, encParam);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared so resume does not refetch info right after a local exchange.
        Applications.isEventMyInfoRefresh = false;
        // eventInfo is advanced, not info; every caller passes eventInfo, so both name the same
        // object.
        eventInfo.setEx_proc(procCount);

        if (procCount >= 1) {
            try {
                // The alarm needs exchanges enabled and notifications enabled (ex_notiyn "Y").
                if (info.getEx_yn().equals("Y") && info.getEx_notiyn().equals("Y")) {

                    long ex_time = System.currentTimeMillis() + (info.getEx_expire() * 1000);

                    // ex_expire is in seconds from now. The alarm is set only when it falls at
                    // hour 6 or later; for example 05:40 sets none and 06:10 does.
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
                            // Request code and table key 999 are fixed, so each new exchange alarm
                            // replaces the previous one.
                            sender = PendingIntent.getBroadcast(this, 999, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            sender = PendingIntent.getBroadcast(this, 999, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                        Logger.log("e", logTag, "alarm data -> ex_time : " + new Date(ex_time) + " / ltitle : " + title + " / message : " + message + " / noti : " + 999);
                        // RTC_WAKEUP wakes the device at the trigger time, unlike the RTC alarms
                        // from setEventAlarm.
                        am.set(AlarmManager.RTC_WAKEUP, ex_time, sender);
                        Applications.dbHelper.delAlarmNoti(999 + "");
                        Applications.dbHelper.setAlarmNoti(999 + "", title, message, ex_time + "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Writes the new ex_proc into the cached reply, so a cached reload shows the same count.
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

        // Daily count reached: after 2 s a countdown toast is shown and the panel, bell and bottom
        // area are hidden. The banner is redrawn at once.
        if (procCount >= info.getEx_dcnt()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        final java.util.Calendar calendar = java.util.Calendar.getInstance();
                        final long nowLong = calendar.getTimeInMillis();

                        int ex_term = 1;
                        try {
                            ex_term = info.getEx_term();
                        } catch (Exception e) {
                        }

                        // Same next-boundary math as exGoBtnClick; ex_term must be above 0.
                        int parseInt2 =
                                Integer.parseInt(new SimpleDateFormat("HH").format(nowLong)) / ex_term + 1;
                        calendar.set(java.util.Calendar.HOUR_OF_DAY, ex_term * parseInt2);
                        calendar.set(java.util.Calendar.MINUTE, 0);
                        calendar.set(java.util.Calendar.SECOND, 0);

                        final long timeInMillis = calendar.getTimeInMillis();
                        final long n = (timeInMillis - nowLong) / 1000L;
                        String countDown = "";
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
                    listLayout.setVisibility(View.GONE);
                    bellImage.setVisibility(View.GONE);
                    eventAdLayer.setVisibility(View.GONE);
                }
            }, 2000);

            refreshEx();

        } else {
            // Exchanges remain, so the panel stays open.
            listLayout.setVisibility(View.VISIBLE);
        }

        // Remaining count, never below 0; for example dcnt 10 and count 4 show 6.
        countText.setText(getResources().getString(StringIds.event_dcnt) + " " + AppUtil.setComma(Math.max(0, info.getEx_dcnt() - procCount) + "", false, false));
    }

    /**
     * Dispatches a list tap by row type. A RewardItem runs through the click gate, action flag,
     * wait time, gold and limit checks, then opens the use panel with its ad and button animation.
     * CashInfo opens the benefit feed, QuizItem a quiz and PopupConfig the attendance screen.
     */
    public void setRowClick(View view, int position) {
        Object object = itemList.get(position);

        if (object instanceof RewardItem) {

            // A row flow that is still running drops new row taps.
            if (!getEventClick()) return;

            final RewardItem eventItem = (RewardItem) object;
            // Stored for the OK handler, the dialogs and the error messages that follow.
            goldItem = eventItem;

            if (eventItem.getIsAction().equals("Y")) {

                hasWaitTime = false;
                // limitType 2 rows have no wait time.
                if (eventItem.getLimitType() != 2 && eventItem.getExpire() > 0) {
                    HideLoadingProgress();
                    long current_time = System.currentTimeMillis();
                    long start_time = getRequestTimeStamp();
                    // Seconds since the request time, and m_time the seconds still to wait.
                    // Example: expire 600 and 120 s passed leave 480.
                    long rest_time = (current_time / 1000L) - (start_time / 1000L);
                    long m_time = eventItem.getExpire() - rest_time;
                    if (m_time > 0) {
                        hasWaitTime = true;

                        // Lottery-type rows (4 and 7) show a fixed message instead of the time
                        // left.
                        if (eventItem.getLimitType() == 4 || eventItem.getLimitType() == 7) {
                            eventKey = getResources().getString(StringIds.g_lottery_msg);
                        } else {
                            String hour = "";
                            String min = "";

                            // m_time / 60 is integer division. Example: m_time 3725 gives 62 % 60
                            // = 2 minutes and 1 hour, so "01:" plus the minute text with "02".
                            double min_time = (m_time / 60) % 60;
                            double hour_time = m_time / 3600;

                            if (Math.floor(hour_time) > 0)
                                hour = String.format("%02d", (int) Math.floor(hour_time)) + ":";
                            if (Math.floor(min_time) > 0)
                                min = getResources().getString(StringIds.lottery_min, "" + String.format("%02d", (int) Math.floor(min_time)));

                            // Under a minute left, neither part is filled and the "later" message
                            // is used.
                            if (hour.equals("") && min.equals("")) {
                                eventKey = getResources().getString(StringIds.lottery_later);
                            } else {
                                eventKey = getResources().getString(StringIds.lottery_msg2, hour + min);
                            }
                        }
                    }
                }

                // Rows that cost gold stop here when the balance is too low: a toast outside
                // mission mode, or a dialog leading to the mission screen.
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
                    // Limited rows: l_type 3 opens a dialog in mission mode or a toast otherwise;
                    // other types show a toast at most once per 3 s.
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
                    // interLoadFailed is used here as a 3 s lock for the wait toast.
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

                // Preloads the video or interstitial when none is ready, so it can load while the
                // button animation runs.
                String popType = goldItem.getPopType();
                if (popType.equals("video") && !isShowVideo()) {
                    loadVideo("pop");
                } else if (popType.equals("inter") && !isShowVideo3()) {
                    loadVideo3("inter");
                }

                // From here the row flow is running, and further row taps are ignored until it
                // ends.
                setEventClick(false);

                // Cycles use-panel layouts: e_pop_change taps use the wrapped layout, then
                // e_pop_fix taps the fixed one, then both counters return to their defaults.
                // Example: defaults 2 and 3 give change, change, fixed, fixed, fixed, after which
                // the counters reset.
                int pChange = Applications.preference.getValue("e_pop_change_default", 0);
                int pChangeCurr = Applications.preference.getValue("e_pop_change", 0);
                int pFix = Applications.preference.getValue("e_pop_fix_default", 0);
                int pFixCurr = Applications.preference.getValue("e_pop_fix", 0);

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
                    // Change mode wraps the ad's height; fixed mode uses 480 dp. Both keep at
                    // least 150 dp.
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

                long nowts = System.currentTimeMillis();
                String adTs = Applications.ePreference.getValue("lastadeventuse_timestamp", "");
                long last30mts = 0L;
                // An empty stamp counts as exactly 3,000,000 ms old, which is not greater than the
                // limit, so no reload. The value "1" reloads at once; a real stamp reloads after
                // 50 minutes.
                if (adTs.equals("")) {
                    last30mts = nowts - (3000 * 1000);
                } else {
                    last30mts = Long.parseLong(adTs);
                }

                if (nowts - last30mts > 3000 * 1000) {

                    // Old ad views and the previous use ad are released before the new request, so
                    // two native ads are not held at once.
                    if (adContainer2 != null && adContainer2.getChildCount() > 0) {
                        adContainer2.removeAllViews();
                    }

                    try {
                        if (useNativeAd != null) {
                            useNativeAd.destroy();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loadATNativeRequestUse();
                }

                // A row without a title uses the default event title.
                titleText.setText(eventItem.getTitle() != null ? eventItem.getTitle() : getResources().getString(StringIds.d_event_title));

                goldLayout.setVisibility(View.GONE);
                String gold = "" + eventItem.getGold();
                // A zero cost (text "0") shows the free label and hides the gold amount.
                if (gold.equals("0")) {
                    buttonLabel = getResources().getString(StringIds.lottery_btn_free);
                } else {
                    goldText.setText(AppUtil.setComma(gold, true, false));
                    buttonLabel = getResources().getString(StringIds.lottery_btn);
                    goldLayout.setVisibility(View.VISIBLE);
                }
                // popType "none" hides the icon that stands for an ad before the reward.
                iconView.setVisibility(popType.equals("none") ? View.GONE : View.VISIBLE);
                // The button shows the waiting label and is not clickable until the slide
                // animation finishes.
                buttonText.setText(getResources().getString(StringIds.lottery_btn_delay));
                buttonLayout.setClickable(false);
                loadingLayout.setVisibility(View.VISIBLE);
                try {
                    // Posting waits for layout, so startButtonAnimation reads a real height.
                    okLayer.post(
                            () -> startButtonAnimation()
                    );
                } catch (Exception e) {
                    // If posting fails, the button is enabled at once with its final label.
                    e.printStackTrace();
                    buttonText.setText(buttonLabel);
                    buttonLayout.setAlpha(1);
                    buttonLayout.setClickable(true);
                    isClickable = true;
                }
            } else {
                // Rows with isAction other than "Y" show their term message, at most once per 3 s
                // (feedLoaded is used as the lock).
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
            // The benefit row opens the feed SDK's list through initBenefit.
            startBenefit();
        } else if (object instanceof QuizItem) {
            goToQuiz(((QuizItem) object).id);
        } else if (object instanceof PopupConfig) {
            PopupConfig config = (PopupConfig) object;
            goToAttendanceCheck(config.dc_popType, config.dc_btn_ani_time);

        }
    }

    /**
     * Queues the failed request in paramMap and shows one network error dialog. Its OK resends
     * every queued entry, and its cancel empties the queue and closes the task's activities.
     */
    public void showErrorNetwork(final String param, final String action, final String type, final String tkey) {

        Logger.log("e", logTag, "showErrorNetwork");

        System.out.println(
                "action : " + action + ", type : " + type + ", param : " + param
        );

        HideLoadingProgress();

        // The map is created on first use and lives for the activity's lifetime.
        if (paramMap == null) {
            paramMap = new HashMap();
        }

        // Keyed by param + action + type; a repeat of the same failure keeps the first entry.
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

        // A dialog already on screen means this failure was only queued.
        if (errorDialog.isShowing()) {
            return;
        }

        errorDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HideLoadingProgress();
                paramMap.clear();
                errorDialog.dismiss();
                // Cancel closes every activity in this task.
                ActivityCompat.finishAffinity(EventActivity.this);
                overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);

            }
        });

        errorDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Loading is shown while the retries are sent and hidden right after, since the
                // requests run asynchronously.
                ShowLoadingProgress();

                System.out.println(paramMap.size());
                // Locks the map while it is read and cleared, so the iteration finishes before the
                // clear.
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

                            // Each stored param, action and tkey is passed as the request body,
                            // request id and third argument.
                            requestAsyncTask(
                                    actionParam.getParam(),
                                    actionParam.getAction(),
                                    actionParam.getTkey()
                            );
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                        // The queue is emptied even when a resend throws.
                        paramMap.clear();
                    }
                }

                HideLoadingProgress();
                errorDialog.dismiss();
            }
        });
        errorDialog.show();


    }

    /**
     * Shows the timed popup that stands in for a failed or late ad; closing it opens the confirm
     * dialog. It does nothing when the app is not in the foreground.
     */
    public void showPopup() {
        // Returns only when the screen is paused or hidden and, at the same time, a video is
        // loading or has failed; otherwise it continues.
        if (!((!isPaused && !isActivityHidden) || (!isVideoFailed && !isVideoLoading))) {
            return;
        }

        try {
            HideLoadingProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getMyMemoryState fills in this process's importance. The fragment dialog is shown only
        // in the foreground, because showing a fragment after the state is saved throws.
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        if (myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

            adHelper = new TimedAdDialog();
            adHelper.setOnDialogClosedListener(new DialogCloseListener() {
                @Override
                public void onDialogClosed() {
                    adHelper.dismiss();
                    showEventDialog();
                }
            });
            // The popup closes itself after popupDelay ms and cannot be cancelled by the user.
            adHelper.setTimeOut(popupDelay);
            adHelper.setSlot(getResources().getString(StringIds.at_native_video_fail));
            adHelper.setCancelable(false);
            adHelper.show(getSupportFragmentManager(), "vided_fail_dcr");
        }
    }

    /**
     * Catches and logs anything thrown while opening the benefit feed.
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
    private LotteryInfo lotteryInfo;
    // 현재 가지고 있는 포인트
    private TextView pointText;
    private boolean isShowExHelp = false;
    private boolean loadContent = true;
    private boolean adLoadFailed;
    private boolean isVideoShowing;

    /**
     * Handles every reply sent through requestAsyncTask. It decrypts with the request id as key
     * (raw text on failure) and stores "rbv". Errors in "e" are handled by name. With "e" empty
     * and an action present, it switches on the action. needHideView decides whether a parse
     * failure hides the loading screens.
     */
    public void onTaskComplete(String id, String params) {
        String rst = id;
        try {
            rst = CryptoUtil.decrypt(params, id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("e", logTag, "rst : " + rst);
        String error = "";
        String action = "";
        boolean needHideView = true;
        try {
            JSONObject jo = new JSONObject(rst);
            error = jo.getString("e");
            action = jo.getString("a");

            try {
                // A missing "rbv" sets the version to an empty string.
                Applications.setVersion(jo.getString("rbv"));
            } catch (Exception e) {
                e.printStackTrace();
                Applications.setVersion("");
            }

            Logger.log("e", logTag, "error : " + jo.getString("e") + " /action : " + jo.getString("a"));

            // Taken when "e" holds an error or "a" is empty. Known errors show their message and
            // return; any other error returns without hiding the loading dialog.
            if (error == null || !error.isEmpty() || action == null || action.isEmpty()) {
                // no_user shows a non-cancelable dialog whose OK logs out.
                if (error != null && error.equals("no_user")) {
                    HideLoadingProgress();
                    alertDialog = new CashPopDialog(this);
                    alertDialog.setCpTitle(getResources().getString(StringIds.logout));
                    alertDialog.setCpDesc(getResources().getString(StringIds.auto_logout_no_user));
                    alertDialog.setCpCancel(false);
                    alertDialog.setCpOkButton(getResources().getString(StringIds.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logout();
                        }
                    });
                    alertDialog.show();
                    return;
                }
                if (error != null && error.equals("no_turn")) {
                    HideLoadingProgress();
                    Toast toast = Toast.makeText(this, getResources().getString(StringIds.lottery_error3), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 320);
                    toast.show();
                    return;
                }
                if (error != null && error.equals("no_lottery")) {
                    HideLoadingProgress();
                    Toast toast = Toast.makeText(this, getResources().getString(StringIds.lottery_error2), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 320);
                    toast.show();
                    return;
                }
                if (error != null && error.equals("lottery_limit")) {
                    HideLoadingProgress();
                    Toast toast = Toast.makeText(this, getResources().getString(StringIds.lottery_error1), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 320);
                    toast.show();
                    return;
                }
                if (error != null && error.equals("lottery_before")) {
                    HideLoadingProgress();
                    // The message text comes from the tapped item's term message.
                    Toast toast = Toast.makeText(this, goldItem.getTermMsg(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 320);
                    toast.show();
                    return;
                }
                // In mission mode, a shortage of tickets offers the mission screen and sets
                // "ticket_view" on the way there.
                if (error != null && error.equals("lottery_more")) {
                    HideLoadingProgress();
                    if (Applications.preference.getValue("mission_show", false)) {
                        alertDialog = new CashPopDialog(this);
                        alertDialog.setCpTitle(getResources().getString(StringIds.not_enough_ticket_title));
                        alertDialog.setCpDesc(getResources().getString(StringIds.not_enough_ticket_event));
                        alertDialog.setCpCancelButton(getResources().getString(StringIds.hold), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setCpOkButton(getResources().getString(StringIds.go_to_gold), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Applications.preference.put("ticket_view", true);
                                goToMission();
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                        return;
                    }
                    Toast.makeText(this, getResources().getString(StringIds.not_enough_ticket_title), Toast.LENGTH_SHORT).show();
                    return;
                }
                // "x" is the wait in seconds. Example: 3725 gives "01:" and "02"; 30 gives
                // neither, so the "later" message is shown. The cache is then cleared and the list
                // reloaded from the server.
                if (error != null && error.equals("lottery_more_time")) {
                    HideLoadingProgress();
                    // 남은 시간(초)을 시:분 형태로 표시
                    long remainTime = jo.getLong("x");
                    String hour;
                    if (Math.floor(remainTime / 3600L) > 0.0) {
                        hour = String.format("%02d", (int) Math.floor(remainTime / 3600L)) + ":";
                    } else {
                        hour = "";
                    }
                    String minute;
                    if (Math.floor(remainTime / 60L % 60L) > 0.0) {
                        minute = "" + String.format("%02d", (int) Math.floor(remainTime / 60L % 60L));
                    } else {
                        minute = "";
                    }
                    String message;
                    if (hour.equals("") && minute.equals("")) {
                        message = getResources().getString(StringIds.lottery_later);
                    } else {
                        message = getResources().getString(StringIds.lottery_msg2, hour + minute);
                    }
                    Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 320);
                    toast.show();
                    // Clearing the cache forces requestEvent to fetch the list again.
                    CacheManager.getInstance().get("eventCache").clear();
                    requestEvent(false);
                    return;
                }
                if (error != null && error.equals("no_user")) {
                    HideLoadingProgress();
                    alertDialog = new CashPopDialog(this);
                    alertDialog.setCpTitle(getResources().getString(StringIds.logout));
                    alertDialog.setCpDesc(getResources().getString(StringIds.auto_logout_no_user));
                    alertDialog.setCpCancel(false);
                    alertDialog.setCpOkButton(getResources().getString(StringIds.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logout();
                        }
                    });
                    alertDialog.show();
                    return;
                }
                if (error != null && error.equals("error_iemul")) {
                    HideLoadingProgress();
                    String title = jo.getString("text");
                    String msg = jo.getString("msg");
                    errorDialog2 = new ErrorDialog(this);
                    errorDialog2.setCpTitle(title);
                    errorDialog2.setCpDesc(msg);
                    errorDialog2.setCpCancel(false);
                    errorDialog2.setCpOkButton(getResources().getString(StringIds.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog2.dismiss();
                        }
                    });
                    errorDialog2.setCpCancelButton(getResources().getString(StringIds.btn_faq), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog2.dismiss();
                            AppUtil.showSupport(EventActivity.this, false);
                        }
                    });
                    errorDialog2.show();
                    return;
                }
                // Errors not listed above end here with no message.
                return;
            }

            switch (action) {
                // Event list reply: it drops the uploaded exchange records, sets the bottom-ad
                // flags, caches the reply, rebuilds the list, updates the marquee and exchange
                // settings, and then handles any intent action.
                case "el": {
                    Logger.log("e", logTag, "action_get_event");
                    Logger.log("e", logTag, "jo : " + jo.getString("el"));

                    // 교환소 전체 리스트 리프레시
                    try {
                        // The uploaded records are deleted only now, after the server has accepted
                        // them.
                        if (eventList != null && !eventList.isEmpty() && eventList.size() > 0) {
                            Applications.dbHelper.deleteEX(eventList);
                            eventList.clear();
                            Applications.isHomeRefresh = false;
                            Applications.isEventMyInfoRefresh = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 교환소 밑 광고 노출 여부
                    try {
                        if (jo.getString("ex_b_ad_yn").equals("Y")) {
                            Applications.preference.put("e_ex_ad_on", true);
                            // The MREC loads only in mission mode and when bottomAd is null.
                            if (Applications.preference.getValue("mission_show", false)) {
                                if (bottomAd == null) {
                                    loadMrec();
                                }
                            }

                        } else {
                            Applications.preference.put("e_ex_ad_on", false);

                        }

                        if (jo.getString("ex_b_ad_c_yn").equals("Y")) {
                            Applications.preference.put("e_ex_ad_block_on", true);
                        } else {
                            Applications.preference.put("e_ex_ad_block_on", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    HideLoadingProgress();
                    // The whole decrypted reply is cached, so a cached load sees every field used
                    // here.
                    setFileCache(rst);
                    // Rebuilds the rows from this reply before the adapter is notified below.
                    setEventList(jo);

                    /**
                     * 이벤트 리스트
                     */
                    try {
                        eventAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 공지 이벤트
                    try {
                        String em = jo.getString("em");
                        marqueeText.setText(em);
                        marqueeText.setSelected(true);
                        marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        marqueeText.setSingleLine();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 교환권 결과 처리
                    try {
                        // Same exchange settings parse as the cache path.
                        String ex_status = jo.getString("ex_yn");
                        if (ex_status.equals("Y")) {

                            // 교환권 도착함.
                            Applications.preference.put("e_ex_s_on", true);

                            int ex_term = jo.getInt("ex_term");
                            String ex_title = jo.getString("ex_title");
                            long ex_msec = jo.getInt("ex_msec");
                            int ex_pcnt = jo.getInt("ex_pcnt");
                            int ex_dcnt = jo.getInt("ex_dcnt");
                            int ex_cmax = jo.getInt("ex_cmax");
                            int ex_mrange = jo.getInt("ex_mrange");
                            String ex_ti = jo.getString("ex_ti");
                            String ex_de = jo.getString("ex_de");
                            String ex_notiyn = jo.getString("ex_notiyn");
                            int ex_proc = jo.getInt("ex_proc");
                            long ex_expire = jo.getInt("ex_expire");
                            long ex_retime = jo.getInt("ex_retime");
                            // The exchange end time is stored in seconds.
                            Applications.preference.put("e_ex_ref_time", jo.getInt("ex_retime"));
                            String ex_pp = jo.getString("ex_pp");
                            String ex_bp = jo.getString("ex_bp");
                            long ex_ntime = jo.getInt("ex_ntime");

                            if (ex_pp.equals("T")) {
                                exGravityLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                            } else if (ex_pp.equals("M")) {
                                exGravityLayout.setGravity(Gravity.CENTER);
                            } else if (ex_pp.equals("B")) {
                                exGravityLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            }

                            if (!Applications.preference.getValue("e_ex_ad_on", false)) {
                                if (ex_bp.equals("T")) {
                                    adBannerLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                                } else if (ex_bp.equals("M")) {
                                    adBannerLayout.setGravity(Gravity.CENTER);
                                } else if (ex_bp.equals("B")) {
                                    adBannerLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                }
                            }

                            eventInfo.setEx_yn(ex_status);
                            eventInfo.setEx_title(ex_title);
                            eventInfo.setEx_term(ex_term);
                            eventInfo.setEx_msec(ex_msec);
                            eventInfo.setEx_pcnt(ex_pcnt);
                            eventInfo.setEx_dcnt(ex_dcnt);
                            eventInfo.setEx_ti(ex_ti);
                            eventInfo.setEx_de(ex_de);
                            eventInfo.setEx_notiyn(ex_notiyn);
                            eventInfo.setEx_proc(ex_proc);
                            eventInfo.setEx_expire(ex_expire);
                            eventInfo.setEx_retime(ex_retime);
                            eventInfo.setEx_pp(ex_pp);
                            eventInfo.setEx_bp(ex_bp);
                            eventInfo.setEx_cmax(ex_cmax);
                            eventInfo.setEx_mrange(ex_mrange);
                            eventInfo.setEx_ntime(ex_ntime);

                            // Redraws the banner after eventInfo is updated.
                            refreshEx();

                            try {
                                if (cextList == null) {
                                    cextList = new ArrayList<>();
                                }
                                cextList.clear();
                                JSONArray array = new JSONArray(jo.getString("cexts"));
                                for (int i = 0; i < array.length(); i++) {
                                    cextList.add(array.getJSONObject(i).getString("ct"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String ex_btnd = jo.getString("ex_btnd");
                                String ex_btnds = jo.getString("ex_btnds");

                                if (ex_btnd.equals("Y")) {
                                    Applications.preference.put("e_exchange_delay", true);

                                } else {
                                    Applications.preference.put("e_exchange_delay", false);
                                }
                                Applications.preference.put("e_exchange_delay_time", Integer.parseInt(ex_btnds));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // 교환권 없음.
                            Applications.preference.put("e_ex_s_on", false);

                            // No exchange today: the banner is redrawn and hidden because ex_yn is
                            // not "Y".
                            refreshEx();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String tktString = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", tktString);
                    } catch (Exception e) {
                    }

                    try {
                        Applications.preference.put("super_point_type", jo.getString("ex_s_type"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs after eventInfo is filled, so the exchange actions see the current
                    // settings.
                    onResumeCheker();
                    break;
                }
                // Version check reply: stores name, package, code and store link, and opens the
                // update popup when the server's code is higher than this build's.
                case "nv": {
                    String versionName = jo.getString("v_n");
                    String versionPackage = jo.getString("v_p");
                    int versionCode = Integer.parseInt(jo.getString("v_c"));

                    Applications.ePreference.put("version_n", "" + versionName);
                    Applications.ePreference.put("version_p", "" + versionPackage);
                    Applications.ePreference.put("version_c", "" + versionCode);

                    try {
                        String versionStoreLink = jo.getString("v_u");
                        Applications.ePreference.put("version_u", "" + versionStoreLink);
                    } catch (Exception e) {
                    }

                    // Compares numeric version codes; for example 41 < 42 opens the popup.
                    if (AppUtil.getVersionCode(this) < versionCode) {
                        AppUtil.versionPopup(this);
                    }

                    try {
                        String tktString = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", tktString);
                    } catch (Exception e) {

                    }
                    break;
                }
                // Reward reply for a tapped row. It drops the uploaded records, sets ad flags,
                // schedules the reset alarm, stores gold and points, caches the reply, and then
                // shows either the rewarded video or the LotteryDialog. Both end in
                // setFinishEvent.
                case "er": {
                    // 이 단계의 오류는 로딩 화면을 그대로 둔다
                    needHideView = false;

                    // "el" is required; a missing list throws and, with needHideView false, the
                    // loading screens stay.
                    Logger.log("e", logTag, "jo : " + jo.getString("el"));

                    try {
                        if (eventList != null && !eventList.isEmpty() && eventList.size() > 0) {
                            Applications.dbHelper.deleteEX(eventList);
                            eventList.clear();
                            Applications.isHomeRefresh = false;
                            Applications.isEventMyInfoRefresh = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (jo.getString("ex_b_ad_yn").equals("Y")) {
                            Applications.preference.put("e_ex_ad_on", true);
                            if (bottomAd == null) {
                                loadMrec();
                            }
                        } else {
                            Applications.preference.put("e_ex_ad_on", false);
                        }

                        if (jo.getString("ex_b_ad_c_yn").equals("Y")) {
                            Applications.preference.put("e_ex_ad_block_on", true);
                        } else {
                            Applications.preference.put("e_ex_ad_block_on", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String prize = jo.getString("s_prize");
                    String rtext = jo.getString("rtext");

                    String rstext = jo.getString("rstext");

                    String limitType = jo.getString("limitType");

                    // noti "Y" schedules the reset notification ex_time seconds ahead under
                    // notiid.
                    try {
                        String noti = jo.getString("noti");
                        if (noti.equals("Y")) {
                            long exTime = jo.getInt("ex_time");
                            // Example: ex_time 7200 fires two hours from now.
                            long afterTime = System.currentTimeMillis() + 1000L * exTime;

                            int notiId = jo.getInt("notiid");

                            if (limitType.equals("4")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("HH"); //time formatter 설정
                                Date timestamp = new Date(afterTime);

                                int checkDate = Integer.parseInt(sdf.format(timestamp));

                                // Lottery rows (limitType 4) get the alarm only when it falls
                                // after hour 6; 06:30 gives 6 and sets none, 07:00 sets it.
                                if (checkDate > 6) {
                                    setEventAlarm(noti, exTime, getResources().getString(StringIds.g_title), getResources().getString(StringIds.g_desc), notiId);
                                }
                            } else {
                                setEventAlarm(noti, exTime, "", getResources().getString(StringIds.event_reset), notiId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String lg = jo.getString("lg");
                        String ng = jo.getString("ng");
                        Applications.ePreference.putNLinkedGold(Double.parseDouble(lg));
                        Applications.ePreference.putNNormalGold(Double.parseDouble(ng));

                        String uc = jo.getString("uc");
                        // "uc" is stored as the coin count; a missing value skips the point fields
                        // below.
                        Applications.preference.put("coin", Integer.parseInt(uc));

                        try {
                            String np = jo.getString("np");
                            Applications.preference.put("t_point", Integer.parseInt(np));

                            String cp = jo.getString("cp");
                            Applications.preference.put("d_point", Integer.parseInt(cp));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // This reply becomes the event cache, so a cached load reads its "el" list.
                    setFileCache(rst);

                    // 비디오 광고 처리
                    if (jo.getString("popType").equals("video")) {
                        // Fallback when the video does not load within popupDelay: it shows the
                        // timed popup with this reply.
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                isPopupPending = false;
                                showPopup(jo);
                            }
                        };

                        // Kept for the listener callbacks, which finish with it and then set it
                        // back to null.
                        pendingPopup = jo;
                        // 비디오 광고 설정
                        initVideo2(new VideoListener() {
                            @Override
                            public void onLoaded(String id) {
                                Logger.log("e", logTag, "video onLoaded : " + id);

                                // Only acts while waiting; a video that loads after the timeout is
                                // not shown.
                                if (isPopupPending) {
                                    isPopupPending = false;

                                    videoReady = true;

                                    try {
                                        popupHandler.removeCallbacks(runnable);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    showVideo2();
                                }
                            }

                            @Override
                            public void onShow(String id) {
                                Logger.log("e", logTag, "video onShow : " + id);

                                isVideoShowing = true;

                                try {
                                    // 로딩 화면 가리기
                                    HideLoadingProgress();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError, String id) {
                                Logger.log("e", logTag, "video onAdFailedToLoad : " + id);

                                // The failure is remembered, so the next video reply shows the
                                // popup without waiting.
                                adLoadFailed = true;

                                if (isPopupPending) {
                                    isPopupPending = false;
                                    try {
                                        popupHandler.removeCallbacks(runnable);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    showPopup(pendingPopup);
                                    pendingPopup = null;
                                }
                            }

                            @Override
                            public void onShowFail(String id) {
                                Logger.log("e", logTag, "video onShowFail : " + id);
                                showPopup(pendingPopup);
                                pendingPopup = null;
                            }

                            @Override
                            public void onClick(String id) {
                                Logger.log("e", logTag, "video onClick : " + id);
                            }

                            @Override
                            public void onFinish(String id) {
                                Logger.log("e", logTag, "video onFinish : " + id);
                            }

                            @Override
                            public void onClose(String id, boolean isCompleted) {

                                Logger.log("e", logTag, "video onClose : " + id);

                                // The reward finishes when the video closes, whether or not it was
                                // watched to the end.
                                videoReady = false;
                                isVideoShowing = false;

                                setFinishEvent(pendingPopup);
                                pendingPopup = null;
                            }
                        }, getResources().getString(StringIds.at_video_rps), false);

                        // Starts loading the video before the ready check below.
                        loadVideo2("rps");

                        try {
                            // 로딩 화면 보여주기
                            ShowLoadingProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 보여줄 광고가 있는지 확인
                        if (isShowVideo2()) {
                            // Ready: show now. Not failed yet: wait up to popupDelay. Failed
                            // before: clear the flag and show the popup at once.
                            showVideo2();
                        } else if (!adLoadFailed) {
                            // 비디오 로딩 상태 설정
                            isPopupPending = true;
                            // 일정 시간이 지나면 로딩 상태에서 바로 결과 화면 처리.
                            popupHandler.postDelayed(runnable, popupDelay);
                        } else {
                            // 광고 로딩이 이미 실패했으면 결과창 바로 보여주기
                            adLoadFailed = false;
                            showPopup(jo);
                        }
                    } else {
                        try {
                            HideLoadingProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 교환권 팝업 띄우기
                        exchangeDialog = new LotteryDialog(this, new EventController() {
                            @Override
                            public void procList() {
                                setFinishEvent(jo);
                            }
                        });
                        // The prize and the two texts come from this reply.
                        exchangeDialog.setPrize(prize);
                        exchangeDialog.setRtext(rtext);
                        exchangeDialog.setRstext(rstext);

                        // 광고 표시
                        String test = getResources().getString(StringIds.at_native_event);

                        try {
                            if (limitType.equals("4")) {
                                // Lottery rows (limitType 4) use a different native ad slot.
                                test = getResources().getString(StringIds.at_native_event_gr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The ad slot id is passed from resources.
                        exchangeDialog.setSlot(test);

                        try {
                            // ani_time is optional; the dialog keeps its own default when it is
                            // missing.
                            exchangeDialog.setAniTime(jo.getInt("ani_time"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog opens in its loading state and cannot be cancelled; procList
                        // is the only way on.
                        exchangeDialog.setIsLoading(true);
                        exchangeDialog.setCancelable(false);
                        exchangeDialog.show();

                        Applications.analyticsEvent("EVENT_POP", eventPopName);
                    }

                    // Asks the home screen to refresh after a reward.
                    Applications.isHomeRefresh = true;
                    try {
                        String tktString = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", tktString);
                    } catch (Exception e) {
                    }
                    try {
                        Applications.preference.put("super_point_type", jo.getString("ex_s_type"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Exchange refresh reply: it drops uploaded records, sets ad and delay flags,
                // copies the settings into eventInfo and the cache, turns the banner on, and opens
                // SuperPointView or the result panel.
                case "exf": {
                    try {
                        if (eventList != null && !eventList.isEmpty() && (eventList.size() > 0)) {
                            Applications.dbHelper.deleteEX(eventList);
                            eventList.clear();
                            Applications.isHomeRefresh = false;
                            Applications.isEventMyInfoRefresh = false;
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (jo.getString("ex_b_ad_yn").equals("Y")) {
                            Applications.preference.put("e_ex_ad_on", true);
                        } else {
                            Applications.preference.put("e_ex_ad_on", false);
                        }

                        if (jo.getString("ex_b_ad_c_yn").equals("Y")) {
                            Applications.preference.put("e_ex_ad_block_on", true);
                        } else {
                            Applications.preference.put("e_ex_ad_block_on", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 교환소 관련 처리
                    try {
                        String ex_status = jo.getString("ex_yn");
                        if (ex_status.equals("Y")) {
                            Applications.preference.put("e_ex_s_on", true);
                            // Here e_ex_on follows ex_yn directly, unlike refreshEx, which
                            // compares proc with dcnt.
                            Applications.preference.put("e_ex_on", true);
                        } else {
                            Applications.preference.put("e_ex_s_on", false);
                            Applications.preference.put("e_ex_on", false);
                        }

                        String ex_title = jo.getString("ex_title");
                        int ex_term = jo.getInt("ex_term");
                        long ex_msec = jo.getInt("ex_msec");
                        int ex_pcnt = jo.getInt("ex_pcnt");
                        int ex_dcnt = jo.getInt("ex_dcnt");
                        int ex_cmax = jo.getInt("ex_cmax");
                        int ex_mrange = jo.getInt("ex_mrange");
                        String ex_ti = jo.getString("ex_ti");
                        String ex_de = jo.getString("ex_de");
                        String ex_notiyn = jo.getString("ex_notiyn");
                        int ex_proc = jo.getInt("ex_proc");
                        long ex_expire = jo.getInt("ex_expire");
                        long ex_retime = jo.getInt("ex_retime");
                        String ex_pp = jo.getString("ex_pp");
                        String ex_bp = jo.getString("ex_bp");
                        long ex_ntime = jo.getInt("ex_ntime");

                        String ex_btnd = jo.getString("ex_btnd");
                        String ex_btnds = jo.getString("ex_btnds");
                        if (ex_btnd.equals("Y")) {
                            Applications.preference.put("e_exchange_delay", true);
                        } else {
                            Applications.preference.put("e_exchange_delay", false);
                        }
                        // A non-numeric ex_btnds throws and skips the rest of this try.
                        Applications.preference.put("e_exchange_delay_time", Integer.parseInt(ex_btnds));

                        if (ex_pp.equals("T")) {
                            exGravityLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        } else if (ex_pp.equals("M")) {
                            exGravityLayout.setGravity(Gravity.CENTER);
                        } else if (ex_pp.equals("B")) {
                            exGravityLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        }

                        // Banner placement applies only while the bottom ad is off.
                        if (!Applications.preference.getValue("e_ex_ad_on", false)) {
                            if (ex_bp.equals("T")) {
                                adBannerLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                            } else if (ex_bp.equals("M")) {
                                adBannerLayout.setGravity(Gravity.CENTER);
                            } else if (ex_bp.equals("B")) {
                                adBannerLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            }
                        }

                        eventInfo.setEx_yn(ex_status);
                        eventInfo.setEx_title(ex_title);
                        eventInfo.setEx_term(ex_term);
                        eventInfo.setEx_msec(ex_msec);
                        eventInfo.setEx_pcnt(ex_pcnt);
                        eventInfo.setEx_dcnt(ex_dcnt);
                        eventInfo.setEx_ti(ex_ti);
                        eventInfo.setEx_de(ex_de);
                        eventInfo.setEx_notiyn(ex_notiyn);
                        eventInfo.setEx_proc(ex_proc);
                        eventInfo.setEx_expire(ex_expire);
                        eventInfo.setEx_pp(ex_pp);
                        eventInfo.setEx_bp(ex_bp);
                        eventInfo.setEx_cmax(ex_cmax);
                        eventInfo.setEx_mrange(ex_mrange);
                        eventInfo.setEx_ntime(ex_ntime);
                        eventInfo.setEx_retime(ex_retime);

                        /**
                         * 저장된 이벤트 캐시에 새 교환권 값을 반영
                         */
                        if (eventCache.get("eventCache") != null) {
                            try {
                                InputStream inputStream = eventCache.get("eventCache").getInputStream();
                                int size = inputStream.available();
                                byte[] buffer = new byte[size];
                                inputStream.read(buffer);
                                inputStream.close();
                                String equalJSON = new String(buffer);
                                Logger.log("e", logTag, equalJSON);
                                JSONObject jsonNew = new JSONObject(equalJSON);
                                JSONObject cachejo = new JSONObject(jsonNew.getString("rst"));

                                // 새로 업데이트 된 ex_yn 값.
                                cachejo.put("ex_yn", ex_status);
                                // Only the keys listed here are patched; other cached keys, such
                                // as ex_pcnt and ex_mrange, keep their old values.
                                cachejo.put("ex_title", ex_title);
                                cachejo.put("ex_term", ex_term);
                                cachejo.put("ex_msec", ex_msec);
                                cachejo.put("ex_dcnt", ex_dcnt);
                                cachejo.put("ex_cmax", ex_cmax);
                                cachejo.put("ex_retime", ex_retime);
                                cachejo.put("ex_ti", ex_ti);
                                cachejo.put("ex_de", ex_de);
                                cachejo.put("ex_notiyn", ex_notiyn);
                                cachejo.put("ex_proc", ex_proc);
                                cachejo.put("ex_pp", ex_pp);
                                cachejo.put("ex_bp", ex_bp);
                                cachejo.put("ex_expire", ex_expire);
                                cachejo.put("ex_ntime", ex_ntime);
                                // 기존 캐시 업데이트 시키는거
                                jsonNew.put("rst", cachejo);
                                String newCache = jsonNew.toString();

                                // The patched reply replaces the cache entry.
                                eventCache.put("eventCache", CacheEntry.create(newCache));
                                Logger.log("e", "newCacheRst", newCache + "");


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        isShowExHelp = false;
                        // The back button is shown again once the refresh is done.
                        backButtonLayer.setVisibility(View.VISIBLE);
                        eventOffIcon.setVisibility(View.GONE);
                        eventAnimImage.setVisibility(View.VISIBLE);

                        btnAnimation = (AnimationDrawable) eventAnimImage.getDrawable();
                        if (btnAnimation != null) {
                            btnAnimation.start();
                        } else {
                            Logger.log("e", logTag, "event animation fail.");
                        }
                        statusText.setText(getResources().getString(StringIds.ex_on));

                        try {
                            Applications.preference.put("super_point_type", jo.getString("ex_s_type"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (Applications.preference.getValue("mission_show", false)
                                && !Applications.preference.getValue("super_point_type", "C").equals("C")) {
                            // Status 2 opens SuperPointView without a transition animation.
                            goToSuperPoint(2);
                        } else {
                            if (Applications.preference.getValue("mission_show", false) && Applications.preference.getValue("e_ex_ad_on", false)) {
                                if (bottomAd == null) {
                                    try {
                                        long time = System.currentTimeMillis();

                                        String lastMrecRequest = Applications.ePreference.getValue("lastmrec_e_request", "");
                                        long realLastMrecRequest = 0L;

                                        if (!lastMrecRequest.equals("")) {
                                            realLastMrecRequest = Long.parseLong(lastMrecRequest);
                                        } else {
                                            realLastMrecRequest = time - (30 * 1000);
                                        }

                                        // Same 30 s MREC throttle as in exGoBtnClick.
                                        if (time - realLastMrecRequest > (30 * 1000)) {
                                            loadMrec();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Opens the exchange panel with the refreshed title and remaining
                            // count.
                            showExResult(eventInfo.getEx_title(), AppUtil.setComma("" + Math.max(0, eventInfo.getEx_dcnt() - eventInfo.getEx_proc()), false, false));
                            // The e_ex_ref marker is cleared only after the result has been
                            // shown.
                            Applications.preference.put("e_ex_ref", "N");
                            isRefreshing2 = false;
                        }
                    } catch (Exception e) {
                    }
                    // Cleared after the try as well, so a parse failure does not leave exRefresh
                    // blocked.
                    isRefreshing2 = false;

                    try {
                        String tktString = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", tktString);
                    } catch (Exception e) {

                    }

                    try {
                        // popsyn and poptyn are optional popup switches stored as sent.
                        String popup = jo.getString("popsyn");
                        Applications.ePreference.put("popsyn", popup);
                    } catch (Exception e) {

                    }

                    try {
                        String popup = jo.getString("poptyn");
                        Applications.preference.put("popup_on", popup);
                    } catch (Exception e) {

                    }
                    break;
                }
                // Info reply: it drops uploaded records and stores balances, point rules, profile
                // fields, popup and alarm switches, ad flags, quiz data, the attendance state and
                // the popup counters. Required fields ("b", "uc", "n", "p" and the profile keys)
                // throw when missing and stop the rest.
                case "ni": {
                    try {
                        if (eventList != null && !eventList.isEmpty() && eventList.size() > 0) {
                            Applications.dbHelper.deleteEX(eventList);
                            eventList.clear();
                            Applications.isHomeRefresh = false;
                            Applications.isEventMyInfoRefresh = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String ktv = jo.getString("ktv");
                        Applications.preference.put("ktv", ktv);
                    } catch (Exception e) {

                    }

                    // "b" is the gold balance and "uc" the coin count; both must be numeric.
                    String b = jo.getString("b");
                    String uc = jo.getString("uc");
                    Applications.preference.put("coin", Integer.parseInt(uc));
                    setGold(Double.parseDouble(b));

                    try {
                        String tgo = jo.getString("tgo");
                        Applications.ePreference.put("time_pop_option", tgo);

                        String mxg = jo.getString("mxg");
                        Applications.preference.put("on_max_point", Integer.parseInt(mxg));

                        String prg = jo.getString("prg");
                        Applications.ePreference.put("time_per_gold", prg);

                        String tpga = jo.getString("tpga");
                        Applications.ePreference.put("time_pop_gotoapp", tpga);

                        String mpga = jo.getString("mpga");
                        Applications.ePreference.put("point_pop_gotoapp", mpga);
                        String bof = jo.getString("bof");
                        Applications.ePreference.put("point_pop_onoff", bof);

                        String pw = jo.getString("pw");
                        Applications.preference.put("s_percent", Integer.parseInt(pw));

                        String py = jo.getString("py");
                        Applications.preference.put("y_percent", Integer.parseInt(py));

                        String pf = jo.getString("pf");
                        Applications.preference.put("off_percent", Integer.parseInt(pf));

                        String mxf = jo.getString("mxf");
                        Applications.preference.put("off_max_point", Integer.parseInt(mxf));

                        String offpopyn = jo.getString("offpopyn");
                        Applications.preference.put("is_off_popup", offpopyn.equals("Y"));

                        String roffm = jo.getString("roffm");
                        Applications.preference.put("off_popup_cnt", Integer.parseInt(roffm));

                        String pwp = jo.getString("pwp");
                        Applications.preference.put("step_popup_cnt", Integer.parseInt(pwp));

                        String eu = jo.getString("eu");
                        Applications.preference.put("u_point", eu);

                        String pp = jo.getString("pp");
                        Applications.preference.put("point_pop", pp);

                        String np = jo.getString("np");
                        Applications.preference.put("t_point", Integer.parseInt(np));
                        // pointText and cashPointText show the new total with commas at once.
                        pointText.setText(AppUtil.setComma(np, true, false));
                        cashPointText.setText(AppUtil.setComma(np, true, false));

                        String cp = jo.getString("cp");
                        Applications.preference.put("d_point", Integer.parseInt(cp));

                        String adms = jo.getString("adms");
                        Applications.preference.put("ad_delay", Integer.parseInt(adms));

                        String oex = jo.getString("oex");
                        Applications.preference.put("max_one_exchange", Integer.parseInt(oex));

                        String wl = jo.getString("wl");
                        Applications.preference.put("max_step", Integer.parseInt(wl));

                        String pcnt = jo.getString("pcnt");
                        Applications.preference.put("ad_click", Integer.parseInt(pcnt));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // N : referral count
                    String n = jo.getString("n");

                    // A changed referral count clears the invite cache entry so that screen
                    // reloads.
                    if (!n.equals(Applications.preference.getValue("friends", "0"))) {
                        CacheManager.initialize(this);

                        if (CacheManager.getInstance().has("InviteCashPop")) {
                            CacheManager.getInstance().get("InviteCashPop").clear();
                        }
                    }

                    String p = jo.getString("p");

                    //  redeemcode
                    Applications.preference.put("redeemcode", Long.toString(Long.parseLong(Applications.preference.getValue("userId", "")), 36));
                    // N : referral count
                    Applications.preference.put("friends", n);
                    // "p" is saved as friend_cash as sent.
                    Applications.preference.put("friend_cash", p);

                    // id : user id
                    Applications.preference.put("cpid", jo.getString("id"));
                    // y  : birth year
                    Applications.preference.put("birth", jo.getString("y"));
                    // l  : location
                    Applications.preference.put("location", jo.getString("l"));
                    // g  : gender
                    Applications.preference.put("gender", jo.getString("g"));
                    // i  : marriage
                    Applications.preference.put("marriage", jo.getString("i"));
                    // f  : recommend code.
                    Applications.preference.put("friendcode", jo.getString("f"));
                    Applications.preference.put("review", jo.getString("r"));
                    Applications.preference.put("mission", jo.getString("h"));

                    // "o" "1" or empty turns the ad popup on; any other value turns it off.
                    if (jo.getString("o").equals("1") || jo.getString("o").equals("")) {
                        Applications.preference.put("ad_pop", true);
                        Applications.ePreference.put("time_pop", "Y");
                    } else {
                        Applications.preference.put("ad_pop", false);
                        Applications.ePreference.put("time_pop", "N");
                    }

                    // "m" "1" or empty subscribes to push topic 1; anything else unsubscribes.
                    if (jo.getString("m").equals("1") || jo.getString("m").equals("")) {
                        Applications.preference.put("cash_pop_alarm", true);
                        FirebaseMessaging.getInstance().subscribeToTopic(Applications.getTopicId(1));
                    } else {
                        Applications.preference.put("cash_pop_alarm", false);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(Applications.getTopicId(1));
                    }

                    // fic : invite cash1
                    String fic = jo.getString("fic");
                    // frc : invite cash2
                    String frc = jo.getString("frc");
                    // rvc : review cash
                    String rvc = jo.getString("rvc");

                    // jtc : join cash
                    String jtc = jo.getString("jtc");

                    // All four values must be numeric; one bad value stops the rest of the
                    // handler.
                    Applications.preference.put("invite_cash1", Integer.parseInt(fic));
                    Applications.preference.put("invite_cash2", Integer.parseInt(frc));
                    Applications.preference.put("review_cash", Integer.parseInt(rvc));
                    Applications.preference.put("join_cash", Integer.parseInt(jtc));

                    if (jo.getString("cex").equals("Y")) {
                        Applications.preference.put("cash_add", true);
                    } else {
                        Applications.preference.put("cash_add", false);
                    }

                    // popup cash coin
                    String ronyn = jo.getString("ronyn");

                    String ronm = jo.getString("ronm");

                    if (ronyn.equals("Y")) {
                        Applications.preference.put("is_coin_popup", true);
                    } else {
                        Applications.preference.put("is_coin_popup", false);
                    }
                    // ronm must be numeric.
                    Applications.preference.put("cnt_coin_popup", Integer.parseInt(ronm));

                    if (jo.getString("ropoor").equals("Y")) {
                        Applications.ePreference.put("popup_option_type", "1");
                    } else {
                        Applications.ePreference.put("popup_option_type", "2");
                    }

                    // With pmyn "Y", the point alarm starts when more than p_alarm_time days have
                    // passed since the stored off date. Example: an off date three days ago with
                    // p_alarm_time 2 gives 3 > 2, so the alarm starts.
                    if (jo.getString("pmyn").equals("Y")) {
                        Applications.preference.put("p_alarm", true);

                        // 날짜 차이에 따른 알람하기
                        if (!Applications.preference.getValue("p_alarm_off_time", "").equals("") && Applications.preference.getValue("p_alarm_on", false)) {
                            Calendar c = Calendar.getInstance();
                            c.setTime(new Date());

                            SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");

                            // The off date is stored as yyyyMMdd and parses to midnight of that
                            // day.
                            Date d2 = format1.parse(Applications.preference.getValue("p_alarm_off_time", ""));

                            Calendar cDate = Calendar.getInstance();
                            cDate.setTime(d2);

                            //in milliseconds
                            long diff = c.getTimeInMillis() - cDate.getTimeInMillis();

                            // Whole days, rounded down; 2.7 days count as 2.
                            long diffDays = diff / 1000L / 86400L;

                            if (diffDays > Applications.preference.getValue("p_alarm_time", 2)) {
                                Applications.startPointAlarm(this, 1);
                            }
                        }

                    } else {
                        // pmyn other than "Y" turns the alarm off and cancels it.
                        Applications.preference.put("p_alarm", false);
                        Applications.cancelPointAlarm(this);
                    }

                    String pmt = jo.getString("pmt");
                    Applications.preference.put("p_alarm_txt", pmt);

                    String pmc = jo.getString("pmc");
                    Applications.preference.put("p_alarm_time", Integer.parseInt(pmc));

                    try {
                        if (jo.getString("ex_b_ad_yn").equals("Y")) {
                            Applications.preference.put("e_ex_ad_on", true);
                            if (Applications.preference.getValue("mission_show", false)) {
                                if (bottomAd == null) {
                                    loadMrec();
                                }
                            }
                        } else {
                            Applications.preference.put("e_ex_ad_on", false);
                        }

                        if (jo.getString("ex_b_ad_c_yn").equals("Y")) {
                            Applications.preference.put("e_ex_ad_block_on", true);
                        } else {
                            Applications.preference.put("e_ex_ad_block_on", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String tktString = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", tktString);
                    } catch (Exception e) {
                    }

                    // pg 결과 처리
                    try {
                        // pgveyn "Y" sets pg_error_ok; a missing key only prints the stack trace.
                        if (jo.getString("pgveyn").equals("Y")) {
                            Applications.preference.put("pg_error_ok", true);
                        } else {
                            Applications.preference.put("pg_error_ok", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String popup = jo.getString("poptyn");
                        Applications.preference.put("popup_on", popup);
                    } catch (Exception e) {
                    }

                    try {
                        String q = jo.getString("misyn");
                        Applications.preference.put("f_mission_show", q.equals("Y"));
                    } catch (Exception e) {
                    }

                    // 뉴교환소 기능 처리
                    try {
                        // The six ncex_* fields are stored together; the first missing one stops
                        // the rest.
                        String q = jo.getString("ncex_yn");
                        Applications.preference.put("e_on", q.equals("Y"));

                        String s = jo.getString("ncex_st");
                        Applications.preference.put("e_type", s);

                        String x = jo.getString("ncex_ad_yn");
                        Applications.preference.put("e_b_ad", x.equals("Y"));

                        String y = jo.getString("ncex_clk_yn");
                        Applications.preference.put("e_b_ad_block_on", y.equals("Y"));

                        String pp = jo.getString("ncex_pp");
                        Applications.preference.put("e_popup_location", pp);

                        String bp = jo.getString("ncex_bp");
                        Applications.preference.put("e_btn_location", bp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String pload = jo.getString("poppload");
                        Applications.preference.put("poppload", pload.equals("Y"));
                        String ptime = jo.getString("pload_ptime");
                        Applications.preference.put("poppload_ms", ptime + "");
                    } catch (Exception e) {
                    }

                    try {
                        // pre_ex "Y" makes onCreate and the popup close preload the next exchange
                        // ad.
                        String a = jo.getString("pre_pop");
                        Applications.preference.put("pre_pop", a);
                        a = jo.getString("pre_ex");
                        Applications.preference.put("pre_ex", a);
                        a = jo.getString("pre_cex");
                        Applications.preference.put("pre_cex", a);
                        a = jo.getString("pre_screen");
                        Applications.preference.put("pre_screen", a);
                    } catch (Exception e) {
                    }

                    try {
                        String offtime = jo.getString("offtimesetyn");
                        Applications.preference.put("offtimesetyn", offtime.equals("Y"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String offtime = jo.getString("alaram_yn");
                        Applications.preference.put("alarm_popup_yn", offtime.equals("Y"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // quiz list
                    try {
                        // The quiz list is handed to AppUtil.setQuizData as sent.
                        JSONArray quiz_hpl = jo.getJSONArray("quizs");
                        AppUtil.setQuizData(quiz_hpl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 출석체크 사용 여부
                    try {
                        Applications.preference.put("check_on", jo.getString("dc_yn").equals("Y"));
                        if (jo.getString("dc_yn").equals("Y")) {
                            if (jo.getString("dc_today").equals("Y")) {
                                // A completed check today is written to the database once;
                                // setEventList then places the attendance row after all ready
                                // rows.
                                if (!Applications.dbHelper.getAttendanceCheckComplete()) {
                                    Applications.dbHelper.setAttendanceCheckComplete();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Updates the default counts for the use-panel layout cycle in setRowClick.
                    try {
                        int configH_chg = jo.getInt("h_chg");
                        Applications.preference.put("e_pop_change_default", configH_chg);
                        int configH_fix = jo.getInt("h_fix");
                        Applications.preference.put("e_pop_fix_default", configH_fix);

                        int tryTurn = Applications.preference.getValue("e_pop_change", 0);
                        int tryFixed = Applications.preference.getValue("e_pop_fix", 0);

                        // The running counters are reset only when both have reached 0, so a cycle
                        // in progress is not cut short.
                        if (tryTurn == 0 && tryFixed == 0) {
                            // Default
                            Applications.preference.put("e_pop_change", configH_chg);
                            Applications.preference.put("e_pop_fix", configH_fix);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    HideLoadingProgress();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // false only for "er" once its handling has started, so its loading screen stays after
            // a parse error.
            if (needHideView) {
                HideLoadingProgress();
                loadingView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * When true, showPopup(JSONObject) does nothing.
     */
    private boolean finished;

    /**
     * 퀴즈 단독 페이지 처리
     * @param quizId 퀴즈 고유 번호 (빈 값이면 퀴즈 메인으로 이동)
     */
    public void goToQuiz(String quizId) {
        Logger.log("e", logTag, "goToQuiz : " + ((quizId.equals("") ? "go to quiz main" : quizId)));
        Intent intent = new Intent(EventActivity.this, QuizMainActivity.class);
        // The "slot" extra "EVT" is sent only with a quiz id.
        if(!quizId.equals("")) {
            intent.putExtra("id", quizId);
            intent.putExtra("slot", "EVT");
        }
        startActivity(intent);
        overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
    }

    /**
     * 앱이 포그라운드일 때 팝업 다이얼로그 노출
     * @param object 다이얼로그가 닫힐 때 setFinishEvent 로 넘길 정보
     */
    public void showPopup(final JSONObject object) {
        // Skipped while a video is on screen, so a late timeout does not stack a popup over it.
        if(finished || isVideoShowing) return;
        try { HideLoadingProgress(); } catch (Exception e) { e.printStackTrace(); }
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        // Same foreground check as showPopup().
        if(appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            adHelper = new TimedAdDialog();
            adHelper.setOnDialogClosedListener(new DialogCloseListener() {
                @Override
                public void onDialogClosed() {
                    adHelper.dismiss();
                    // Closing the popup finishes the reward with the reply it was given.
                    setFinishEvent(object);
                }
            });

            adHelper.setTimeOut(popupDelay);
            adHelper.setSlot(getResources().getString(StringIds.at_native_video_fail));
            adHelper.setCancelable(false);
            adHelper.show(getSupportFragmentManager(), "vided_fail_dcr");
        }
    }

    /**
     * Sends the "er" request for row rl, with pending exchange records and today's point report,
     * each capped by its payout rate. The reply is handled in the "er" case.
     */
    public void requestEvent(String rl) {
        Logger.log("e", logTag, "requestEvent");

        try {
            HashMap<String, Object> param = new HashMap<String, Object>();
            // 사용자 id 값
            param.put("u", Applications.preference.getValue("userId", ""));
            // 동작을 구분할 액션 값
            param.put("a", "er");
            // "li" is the tapped row's id.
            param.put("li", rl);

            // 우선 쌓여있는 누적 리스트가 있는지 확인
            ArrayList<ReportPayload> preData = Applications.dbHelper.getExData();
            if(!preData.isEmpty()) {
                if(preData.size() > 0) {
                    if(eventList == null)
                        eventList = new ArrayList<String>();
                    eventList.clear();

                    JSONArray exData = new JSONArray();
                    for(int i = 0; i < preData.size(); i++) {
                        eventList.add(preData.get(i).getRk());
                        exData.put(preData.get(i).getJSONObject());
                    }
                    param.put("exra2", exData);
                    Applications.preference.put("e_ex_ref", "Y");
                }
            }

            // 리포팅 날짜
            String curDate = Applications.preference.getValue("s_date", "");
            // Reads today's point row as comma-separated text; fields 1 to 4 are the report
            // values. An empty result sends zeros.
            String curPoints = Applications.dbHelper.getNewPointChk(curDate);
            int support = 0,
                    walking = 0,
                    step = 0,
                    time = 0;
            if(!curPoints.equals("")) {
                // Example: a row "d,120,40,9000,300" gives support 120, walking 40, step 9000 and
                // time 300.
                String[] pointInfo = curPoints.split(",");
                support = Integer.parseInt(pointInfo[1]);
                walking = Integer.parseInt(pointInfo[2]);
                step = Integer.parseInt(pointInfo[3]);
                time = Integer.parseInt(pointInfo[4]);
            }
            // 스텝 지급 비율
            int sPercent = Applications.preference.getValue("s_percent", 20);
            // 시간 지급 비율
            int yPercent = Applications.preference.getValue("y_percent", 100);
            // s_percent and y_percent must be non-zero; a 0 divides by zero and the catch below
            // stops the request.
            int stepMax = Applications.preference.getValue("max_step", 10000);
            // 리포팅 상한 ( 최대 스텝 / 스텝 지급 비율 )
            stepMax /= sPercent;
            // 리포팅 상한 ( 하루 초 / 시간 지급 비율 )
            int timeMax = 86400 / yPercent;

            // 리포팅할 날짜
            param.put("rd", curDate);
            // Example with the defaults: stepMax 10000 / 20 = 500 and timeMax 86400 / 100 = 864,
            // so support 120 is sent as 120 and walking 40 as 40.
            param.put("rpw", "" + Math.min(support, stepMax));
            param.put("rpy", "" + Math.min(walking, timeMax));
            // step and time are sent without caps.
            param.put("rpc", "" + step);
            param.put("rpf", "" + time);

            // 타임 스탬프 생성
            Long time_stamp = System.currentTimeMillis() / 1000;

            // The time stamp in seconds is used for the parameters and as the third argument.
            String enc = CryptoUtil.getParam(this, param, time_stamp.toString());
            requestAsyncTask(enc, "er", time_stamp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors used by EndAnimationListener to reach the lottery button's fields.
     */
    static TextView getButtonText(EventActivity a) { return a.buttonText; }
    static String getButtonLabel(EventActivity a) { return a.buttonLabel; }
    static LinearLayout getButtonLayout(EventActivity a) { return a.buttonLayout; }
    /**
     * Sets only the isClickable flag read by onBackPressed and closeUseView; the view's own
     * clickable state is left as it is.
     */
    static void setButtonClickable(EventActivity a, boolean b) { a.isClickable = b; }
}
