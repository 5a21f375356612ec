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
import dialog.TabMessageView;
import app.dialog.TimedAdDialog;

import cache.CacheFile;

/**
 * 이벤트 화면
 */
public class EventActivity extends ADActivity implements View.OnClickListener, TaskListener, EventClickListener {

    private HashMap paramMap;
    private LoadingDialog loadingDialog;
    private CashPopDialog alertDialog;
    private ErrorDialog errorDialog;
    private LotteryDialog lotteryDialog;
    private NetworkErrorDialog networkErrorDialog;
    private ReviewDialog rateDialog;
    private TabMessageView messageView;
    private CacheFile cacheFile;
    private EventSenderDialog adDialog;
    private RelativeLayout mainLayout;
    private TimedAdDialog adHelper;
    private FrameLayout rewardBannerWrap;
    private TextView myCashText;
    private TextView bottomText;
    private TextView titleText;
    private ImageView bottomIcon;
    private EventItem eventItem;
    private BuzzAdFeed buzzAdFeed;
    private ConstraintLayout feedLayout;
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
    private androidx.activity.result.c resultLauncher;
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
    private AdHolder adItem;
    private View loadingView;
    private EventConfig eventInfo;
    private ArrayList exKeyList;
    private ArrayList tipList;
    private final String logTag = getClass().toString();
    private boolean iskShimmer = false;
    private boolean isSendShimmer = false;
    private boolean isSomShimmer = false;
    private boolean isRewardShimmer = false;
    private int adPointCount = 0;
    private boolean isListShown = false;
    private int procCount = 0;
    private boolean isListLoaded = false;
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
    private long popupDelay = 3000L;
    /**
     * Handlers bound to the main looper, so the delayed popup, guide and ad tasks always run on
     * the UI thread.
     */
    private final Handler popupHandler = new Handler(Looper.getMainLooper());
    private final Runnable popupDelayTask = () -> onPopupDelay();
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
    private Runnable destroyRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.log("e", logTag, "adDestroyRunable");
            // Writes the same marker as the popup button before the banner ad is destroyed and its
            // views are cleared.
            Applications.ePreference.put("lastadevent_timestamp", "1");

            if (atAdView != null) {
                atAdView.destroy();
                atAdView = null;
            }

            try {
                // Any failure here is swallowed, for example exPopupLayout still being null when
                // the runnable fires.
                if (exPopupLayout.getChildCount() > 0) {
                    exPopupLayout.removeAllViews();
                }
            } catch (Exception e1) {
            }
        }
    };
    private boolean isClosing = false;
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    private void showEventDialog() {
        adDialog = new EventSenderDialog(this, () -> onEventDialogConfirm(), () -> onEventDialogCancel());
        adDialog.setType("event");
        adDialog.setImg(eventItem.getImage());
        adDialog.show();
    }

    private void showExResult(final String title, final String dcnt) {
        // isProcAd stays true and exButton stays unclickable until the delayed guide popup has
        // been shown. This blocks repeat taps during that 300 ms gap.
        isOpenedAd = isProcAd = true;

        exButton.setClickable(false);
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
        bottomLayout.setVisibility(View.GONE);
        blockEventAdLayer.setVisibility(View.GONE);

        exTitleText.setText(title);
        String maxCnt = getResources().getString(StringIds.event_dcnt) + " " + dcnt;
        countText.setText(maxCnt);

        listLayout.setVisibility(View.VISIBLE);
    }

    private void onPopupButtonClick(EventConfig item, View view) {
            // isOpenedAd is only set in showExResult, which also hides bottomLayout. This puts the
            // bottom layout back once, on the first popup button press after a result.
            if (isOpenedAd && bottomLayout.getVisibility() == View.GONE) {
                isOpenedAd = false;
                refreshWinVisibility();
            }

            exGravityLayout.setVisibility(View.GONE);
            exPopupLayout.setVisibility(View.GONE);
            setPoint(procCount);

            Applications.analyticsEvent("EVENT_EX_POP_BTN", "");
            if (exPopupLayout != null && exPopupLayout.getChildCount() > 0) {
                exPopupLayout.removeAllViews();
            }
            try {
                if (atAdView != null)
                    atAdView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Applications.ePreference.put("lastadevent_timestamp", "1");
            // Remaining count is ex_dcnt minus ex_proc, and it drops by one more while pre_ex is
            // "Y". An unset pre_ex counts as "Y". For example, dcnt 10, proc 3 and pcnt 5 give 7,
            // then 6, which is greater than 5, so the next ad is preloaded.
            int po = item.getEx_dcnt() - item.getEx_proc();
            if (Applications.preference.getValue("pre_ex", "Y").equals("Y")) {
                po = po - 1;

                if (po > item.getEx_pcnt()) {
                    loadATNativeRequest();

                }
            }

            setProcCounting(item, procCount);
    }


    private void onSkipClick(EventConfig item, View view) {
        // Skip updates points and progress like the popup button does, but does not tear down the
        // ad or preload the next one.
        exGravityLayout.setVisibility(View.GONE);
        setPoint(procCount);
        setProcCounting(item, procCount);

    }

    private void onPopupDelay() {
        // The flag is cleared before showPopup, so showPopup does not see the delay as still
        // pending.
        isPopupDelayed = false;
        showPopup();
    }

    /**
     * synchronized locks on the activity instance, so two calls cannot build and send requests at
     * the same time.
     */
    private synchronized void requestInfo() {
        ShowLoadingProgress();

        Applications.isMissionRefresh = false;

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("u", Applications.preference.getValue("userId", ""));
        paramMap.put("d", Applications.preference.getValue("adId", ""));
        paramMap.put("adid", Applications.preference.getValue("advertiseId", ""));
        paramMap.put("dt", Applications.preference.getValue("device_token", ""));
        paramMap.put("pnm", Applications.preference.getValue("phoneNm", ""));
        paramMap.put("v", AppUtil.getVersionCode(this) + "");


        ArrayList<ReportPayload> exList = Applications.dbHelper.getExData();
        // exKeyList is rebuilt on each request and matches the order of the entries in "exra2".
        // The e_ex_ref flag is set only when there were pending entries to send.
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

            Applications.preference.put("e_ex_ref", "Y");
        }

        paramMap.put("a", "ni");
        // The timestamp is in seconds. The same string goes to both getParam and the request, so
        // both see one value.
        Long currentTime = System.currentTimeMillis() / 1000L;
        requestAsyncTask(CryptoUtil.getParam(this, paramMap, currentTime.toString()), "ni", currentTime.toString());
    }

    private void onGuideDelay() {
        isGuideDelayed = false;
        showPopup();
    }

    private void onResultReturn(ActivityResult result) {
        // The native ad request for the use slot runs only when the returned activity reports
        // RESULT_OK.
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadATNativeRequestUse();
        }
    }

    // 버튼 레이어를 자기 높이만큼 위로 이동
    private void startButtonAnimation() {
        View view = buttonLayout;
        // The button layer moves up by its own height. If the layout has not been measured yet,
        // the height is 0 and nothing moves. The duration is in milliseconds.
        buttonAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0.0F, -view.getHeight());
        buttonAnimator.setDuration(eventItem.getBtnAniTime());
        buttonAnimator.start();
        buttonAnimator.addListener(new ButtonAnimatorListener(this));
    }

    private void onEventDialogConfirm() {
        adDialog.dismiss();
        // Limit type 7 opens the RPS screen instead of sending a request, so the loading view is
        // hidden right away because no response will hide it.
        if (eventItem.getLimitType() == 7) {
            goToRPS(eventItem.getId());
            loadingView.setVisibility(View.GONE);
        } else {
            requestEvent(eventItem.getId());
        }
    }

    private void onEventDialogCancel() {
        loadingView.setVisibility(View.GONE);
        adDialog.dismiss();
    }

    private void refreshWinVisibility() {
        boolean adOn = Applications.preference.getValue("e_ex_ad_on", false);
        boolean wcOn = Applications.preference.getValue("mission_show", false);
        Logger.log("e", "BlockView", "adOn : " + adOn + ", wcOn : " + wcOn);
        // The bottom layout shows only when both preferences are true. Both default to false, so
        // it stays hidden until both are set.
        if (wcOn && adOn) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private void setEventAlarm(String noti, long exTime, String title, String message, int notiId) {
        Logger.log("e", logTag,
                "alarm data -> ex_time : " + exTime + " / ltitle : " + title + " / message : " + message + " / noti : " + noti
                + " / notiid : " + notiId);
        Intent intent = new Intent(this, NotiReceiver.class);
        intent.setAction("co.draviria.kr.EVENTNOTI");
        // With an empty title no "ltitle" extra is sent, so the receiver sees the extra as absent,
        // not as an empty string.
        if (!title.equals("")) {
            intent.putExtra("ltitle", title);
        }
        intent.putExtra("msg", message);
        intent.putExtra("notiid", notiId);
        intent.putExtra("check", "ok");
        // FLAG_IMMUTABLE only exists from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
        // notiId is the request code, so each id keeps its own PendingIntent, and setting the same
        // id again replaces that intent's extras instead of adding a second alarm.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= 23
                ? PendingIntent.getBroadcast(this, notiId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getBroadcast(this, notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // exTime is in seconds and is added to the current epoch time in milliseconds. For
        // example, exTime 3600 fires one hour from now.
        long triggerTime = System.currentTimeMillis() + exTime * 1000L;
        // RTC does not wake the device, so a sleeping device gets the broadcast when it next
        // wakes.
        alarmManager.set(AlarmManager.RTC, triggerTime, pendingIntent);
        // The stored row for this id is deleted and then written again, so the table holds one row
        // per notiId. triggerTime is saved as epoch milliseconds in text form.
        Applications.dbHelper.delAlarmNoti("" + notiId);
        Applications.dbHelper.setAlarmNoti("" + notiId, title, message, "" + triggerTime);
    }

    private void showPopupView(String countText, boolean isGuide, View.OnClickListener okButtonAction, View.OnClickListener cancelButtonAction) {
        popupTitleText.setText(countText);

        // With mission_show on, only confirmText is wired, to the ok action. Otherwise only
        // confirm2Text is wired, to the cancel action. So each mode ever calls just one of the two
        // listeners.
        if (Applications.preference.getValue("mission_show", false)) {
            prizeBackLayer.setBackground(ContextCompat.getDrawable(EventActivity.this, DrawableIds.bg_win));
            popupTitleText.setBackgroundColor(ContextCompat.getColor(EventActivity.this, ColorRes.event_back_win_1));
            popupMessageText.setVisibility(View.GONE);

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

                // The popup counter goes up each time a non-guide popup shows. Math.max keeps it
                // at 0 or more. If p is Integer.MAX_VALUE, ++p wraps to Integer.MIN_VALUE and is
                // stored as 0.
                int p = Applications.preference.getValue("p_count", 0);
                Applications.preference.put("p_count", Math.max(++p, 0));

                Applications.analyticsEvent("EVENT_EX_POP", "");
            }

            confirmText.setVisibility(View.VISIBLE);
            confirm2Text.setVisibility(View.GONE);
            confirmText.setOnClickListener(okButtonAction);
        } else {
            prizeBackLayer.setBackground(ContextCompat.getDrawable(EventActivity.this, DrawableIds.main_round_white));
            popupTitleText.setBackground(null);
            popupMessageText.setVisibility(View.VISIBLE);

            String msgString;
            if (isGuide) {
                msgString = getResources().getString(StringIds.e_ex_guide_sub);
            } else {
                msgString = getResources().getString(StringIds.pop_tip);
                if (tipList != null && !tipList.isEmpty()) {
                    try {
                        // shuffle reorders tipList in place, and the first entry is used as a
                        // random tip. If an element is not a String, the cast fails and the
                        // pop_tip text is kept.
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

        // Posted to the UI thread so task callbacks can call it from any thread. A dismiss that
        // throws, for example while the activity is finishing, is only logged.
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
        // The new sign screen starts in a cleared task, and finishAffinity closes any remaining
        // activities of this affinity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
        ActivityCompat.finishAffinity(this);
    }

}
