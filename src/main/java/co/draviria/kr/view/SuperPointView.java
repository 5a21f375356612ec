/*
 * Runs a point-exchange screen where a tap on the exchange button credits a random number of
 * points. Each cycle of taps opens a prize popup with a native ad, and that popup credits only
 * after a confirm or an ad click. Event settings come from a file cache under two hours old and
 * written by the current app version, or else from an encrypted server request whose reply reaches
 * onTaskComplete and is cached again. Both paths fill the shared eventInfo, popupOrder and
 * button-delay preferences. setProcCounting then advances the count in eventInfo and the cache,
 * and adds a record through addEX; pending records from getExData go out with the next request.
 * onCreate must set up the cache, views and ad layers before onResume's requestEvent and the click
 * handlers use them.
 */
package co.draviria.kr.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.db.EventConfig;
import app.db.ReportPayload;
import app.dialog.CashPopDialog;
import app.dialog.ErrorDialog;
import app.dialog.LoadingDialog;
import app.net.AppUtil;
import app.net.AsyncHttpPost;
import app.net.CryptoUtil;
import app.net.Logger;
import app.resources2.AnimRes;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.activity.SignActivity;
import co.draviria.kr.util.Applications;
import co.draviria.kr.util.NotiReceiver;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.CoupangView;
import com.at.mediation.base.LoadAdError;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import cache.CacheEntry;
import cache.CacheFile;
import cache.CacheManager;

import listener.TaskListener;

/**
 * Serves both as the click listener for the exchange button and as the TaskListener that receives
 * replies sent through AsyncHttpPost.
 */
public class SuperPointView extends AppCompatActivity implements View.OnClickListener, TaskListener {
    private final String logTag = this.getClass().toString();
    private TextView pointText; // 보유 포인트 텍스트 표시

    private TextView exTitleText; // 보상이벤트 title
    private TextView exchangedText; // 남은 교환 횟수
    private RelativeLayout exButton; // 보상 버튼이 부착될 layer
    private ImageView exButtonView; // 보상 버튼 이미지 표현
    private AnimationDrawable exAnimation; // 보상 버튼 프레임 애니메이션
    private LoadingDialog loadingDialog; // 로딩중 다이얼로그
    private CashPopDialog logoutDialog; // 로그아웃 다이얼로그
    private ErrorDialog errorDialog; // 에러 다이얼로그
    private ImageView endExButton; // 이벤트 종료 버튼
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity; only adDestroyRunnable goes through it.
     */
    private Handler removeHandler = new Handler();
    /**
     * setNativeAdDestroy posts this and removeCallbackAdDestroy cancels it. When it runs, it
     * writes "1" to lastadevent_timestamp, so the next cashExChangeLocal sees more than 50 minutes
     * elapsed and loads a new native ad. It also drops the current ad view. The empty catch covers
     * adLayer not yet being found.
     */
    private Runnable adDestroyRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.log("e", logTag, "adDestroyRunable");
            Applications.ePreference.put("lastadevent_timestamp", "1");
            if (nativeAdView != null) {
                nativeAdView.destroy();
                nativeAdView = null;
            }

            try {
                if (adLayer.getChildCount() > 0) adLayer.removeAllViews();
            } catch (Exception e) {
            }
        }
    };
    private RelativeLayout adLayer;

    private LinearLayout prizeLayer; // 포인트 당첨 레이어
    private TextView prizeMessage; // 포인트 당첨 메시지
    private TextView prizeMessage2; // S 기기용 포인트 당첨 메시지
    private RelativeLayout confirmButton; // 획득 버튼
    private RelativeLayout popupLayer;

    /**
     * Set from the cached "t" value or to the arrival time of a fresh el reply.
     */
    private long lastEventTime = 0; // 마지막 이벤트 시간
    private static final long NEXT_EVENT_TIME = 7200000L; // 이벤트 캐시 유효 시간 (2시간)
    /**
     * Guards exBtnClickAnim so that a tap during the four-frame press sequence does not start a
     * second message chain.
     */
    private boolean animating = false; // 버튼 애니메이션 중
    /**
     * exBntClick sets this before calling cashExChangeLocal, and that method clears it at its end;
     * while it is true a tap credits nothing.
     */
    private boolean clickBusy = false; // 이벤트 응모중
    /**
     * True from the moment the prize popup opens until ex_msec milliseconds later. Together with
     * isCycle it makes cashExChangeLocal credit in place instead of opening another popup.
     */
    private boolean popupShowing = false;
    /**
     * Taps credited in place since the last popup opened, counted up to ex_pcnt.
     */
    private int showCount = 0;
    /**
     * Set when the popup opens and cleared when showCount reaches ex_pcnt, so the tap after that
     * opens the popup again.
     */
    private boolean isCycle = false; // 광고 팝업 클러 상태
    /**
     * Read later by the confirm button, cashExchangeAdClick and onAdClicked. It must therefore
     * still hold the amount shown in the popup when one of them credits it.
     */
    private int randomPoint = 0; // 적용될 포인트
    /**
     * Stops a second exRefresh until its exf reply or an error arrives; onTaskComplete and
     * onTaskError clear it.
     */
    private boolean refreshing = false;

    private BlockView blockAdView;
    private boolean toastShown = false; // 네트워크 오류 안내 토스트 표시 중
    private boolean fromNotification = false; // 이벤트 노티에서 호출 여부
    private EventConfig eventInfo;
    /**
     * "B" when the real screen height exceeds 750 dp, otherwise "S". onCreate sets it before init
     * and before the native ad layout code reads it.
     */
    private String screenSize = "";
    private AdView nativeAdView;
    private RelativeLayout eventAdLayer; // MREC 광고 레이어
    private BlockView eventBlockAdView; // MREC 광고 BlockView
    private View mrecCoupangView; // 쿠팡 광고를 넣어줄 view

    private AdView mrecAdView;
    private RelativeLayout popupInner;
    private LinearLayout popupInner2;
    private int popupWidthDp;
    private int popupHeightDp;
    /**
     * Holds entries of 1 or 2. The native ad layout pass removes the head entry each time it runs,
     * and a head of 2 lowers the popup's bottom margin to 80 dp.
     */
    private ArrayList popupOrder; // 팝업 순서
    /**
     * Filled with the "ct" value of each cexts item, from an el reply or from the cache.
     */
    private ArrayList contentTypes; // event cash exchange ad event
    /**
     * Holds the single entry eventCache. Its JSON carries "t" (save time in ms), "v" (app version)
     * and "rst" (the decrypted server reply, kept as a string).
     */
    private CacheFile cacheStore; // event cache object lifecycle based single instance
    /**
     * Keys of the pending exchange records sent with the last el or exf request. After a
     * successful reply onTaskComplete deletes these keys, so records added after the request stay
     * for the next one.
     */
    private ArrayList exRefKeys;
    /**
     * True while the cooldown after a tap is running; taps in that window do not start an
     * exchange.
     */
    private boolean exchangeDelayed;
    /**
     * Any messages still queued on it are dropped when loadATNativeRequest starts a new load.
     */
    private Handler nativeAdHandler;

    /**
     * Empty callback passed as a method reference to CoupangView.tcadAd in loadMrec.
     */
    private static void noOp() {
    }

    /**
     * Loads event settings and is called from onResume. The cached entry is used only if it
     * exists, parses, is under two hours old, has a non-empty "el" array and matches the current
     * app version. Otherwise the loading dialog opens and an el request goes out, and
     * onTaskComplete handles the result. Both paths apply the same fields to eventInfo and the
     * views.
     */
    private void requestEvent() {
        Logger.log("e", logTag, "requestEvent");
        String cacheJson = "";
        boolean isCache = false;

        // 캐시가 유효하면 서버 요청 없이 캐시 데이터를 사용
        if (cacheStore.get("eventCache") != null) {
            JSONObject jo = null;
            try {
                Logger.log("e", logTag, "filecache !=null");
                InputStream cacheIs = cacheStore.get("eventCache").getInputStream();
                // Reads the entry into a buffer sized by available() and decodes it with the
                // platform default charset.
                byte[] cacheBuf = new byte[cacheIs.available()];
                cacheIs.read(cacheBuf);
                cacheIs.close();
                cacheJson = new String(cacheBuf);
                jo = new JSONObject(cacheJson);
                lastEventTime = Long.parseLong(jo.getString("t"));
                // Example: saved at t = 1,000,000 ms and checked at 7,000,000 ms, the age is
                // 6,000,000 < 7,200,000, so the cache is fresh. At 8,300,000 ms it is not.
                isCache = System.currentTimeMillis() - Long.parseLong(jo.getString("t")) < NEXT_EVENT_TIME;
                JSONObject rst = new JSONObject(jo.getString("rst"));
                // A cached reply with an empty event list counts as stale, so the server is asked
                // again.
                if (new JSONArray(rst.getString("el")).length() == 0) {
                    isCache = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isCache = false;
            }

            if (isCache) {
                try {
                    // A cache written by a different app version is discarded, so a version change
                    // forces a fetch.
                    if (!jo.getString("v").equals(AppUtil.getVersion(this))) {
                        isCache = false;
                    }
                } catch (Exception e) {
                    isCache = false;
                }
            }
        }

        // Relies on the layout written in the el branch of onTaskComplete, where "rst" is the
        // whole reply stored as a string and the event fields sit at its top level.
        if (isCache) {
            Logger.log("e", logTag, "requestEvent is Cache == true");
            try {
                JSONObject jo = new JSONObject(cacheJson);
                JSONObject rst = new JSONObject(jo.getString("rst"));
                String ex_yn = rst.getString("ex_yn");
                if (ex_yn.equals("Y")) {
                    Applications.preference.put("e_ex_s_on", true);
                    int ex_term = rst.getInt("ex_term");
                    String ex_title = rst.getString("ex_title");
                    long ex_msec = rst.getInt("ex_msec");
                    int ex_pcnt = rst.getInt("ex_pcnt");
                    int ex_dcnt = rst.getInt("ex_dcnt");
                    int ex_cmax = rst.getInt("ex_cmax");
                    int ex_mrange = rst.getInt("ex_mrange");
                    String ex_ti = rst.getString("ex_ti");
                    String ex_de = rst.getString("ex_de");
                    String ex_notiyn = rst.getString("ex_notiyn");
                    int ex_proc = rst.getInt("ex_proc");
                    // Numeric fields are read as int and widened to long. ex_ntime and ex_retime
                    // are compared as epoch seconds in exBntClick.
                    long ex_expire = rst.getInt("ex_expire");
                    long ex_retime = rst.getInt("ex_retime");

                    // e_ex_ref_time keeps ex_retime as an int; exBntClick rewrites it on every tap
                    // that passes the network check.
                    Applications.preference.put("e_ex_ref_time", rst.getInt("ex_retime"));

                    String ex_pp = rst.getString("ex_pp");
                    String ex_bp = rst.getString("ex_bp");

                    long ex_ntime = rst.getInt("ex_ntime");
                    int ex_bfcnt = rst.getInt("ex_bfcnt");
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
                    eventInfo.setEx_bfcnt(ex_bfcnt);

                    // Rebuilds popupOrder from the new ex_dcnt, ex_pcnt and ex_bfcnt, discarding
                    // any order left from earlier popups.
                    setPopupList(eventInfo);

                    try {
                        // A malformed cexts value leaves contentTypes empty or partly filled. The
                        // inner catch keeps the remaining settings applied.
                        if (contentTypes == null) contentTypes = new ArrayList<String>();
                        contentTypes.clear();
                        JSONArray cexts = new JSONArray(rst.getString("cexts"));

                        for (int i = 0; i < cexts.length(); i++) {
                            JSONObject ct = cexts.getJSONObject(i);
                            contentTypes.add(ct.getString("ct"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String ex_btnd = rst.getString("ex_btnd");
                    String ex_btd_s = rst.getString("ex_btnds");

                    if (ex_btnd.equals("Y")) {
                        Applications.preference.put("e_exchange_delay", true);
                    } else {
                        Applications.preference.put("e_exchange_delay", false);
                    }

                    // ex_btnds must parse as an integer. Otherwise parseInt throws, control goes
                    // to the outer catch, and the title, remaining count and notification tap
                    // below are skipped.
                    Applications.preference.put("e_exchange_delay_time", Integer.parseInt(ex_btd_s));

                    exTitleText.setText(eventInfo.getEx_title());

                    // Shows remaining exchanges as ex_dcnt minus ex_proc, floored at zero. With 10
                    // and 4 it shows 6; with 10 and 12 it shows 0.
                    exchangedText.setText(new StringBuilder().append(getResources().getString(StringIds.event_dcnt)).append(" ").append(AppUtil.setComma(Math.max(0, eventInfo.getEx_dcnt() - eventInfo.getEx_proc()) + "", false, false)).toString());

                    // A launch from the event notification triggers one exchange as soon as
                    // settings are loaded. The flag is cleared first, so a later onResume does not
                    // repeat it.
                    if (fromNotification) {
                        fromNotification = false;
                        exBntClick();
                    }
                } else {
                    Applications.preference.put("e_ex_s_on", false);
                    // With the event off the screen closes, unless the prize popup is visible, in
                    // which case onBackPressed keeps it open.
                    onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Logger.log("e", logTag, "requestEvent server connect");
                // HideLoadingProgress in onTaskComplete or onTaskError closes this dialog again.
                ShowLoadingProgress();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("a", "el");
                params.put("u", Applications.preference.getValue("userId", ""));

                // Pending exchange records are attached as exra2. Their keys are kept in exRefKeys
                // so the reply handler can delete exactly the records that were sent.
                ArrayList<ReportPayload> baseData = Applications.dbHelper.getExData();

                if (!baseData.isEmpty() && baseData.size() > 0) {
                    if (exRefKeys == null) exRefKeys = new ArrayList<>();
                    exRefKeys.clear();

                    JSONArray exra2 = new JSONArray();

                    for (int i = 0; i < baseData.size(); i++) {
                        exRefKeys.add(baseData.get(i).getRk());
                        exra2.put(baseData.get(i).getJSONObject());
                    }

                    params.put("exra2", exra2);
                    Applications.preference.put("e_ex_ref", "Y");
                }

                // The same count of seconds goes into the encrypted parameters and is passed on as
                // the request's own timestamp argument.
                Long timestamp = System.currentTimeMillis() / 1000;
                requestAsyncTask(CryptoUtil.getParam(this, params, timestamp.toString()), "el", timestamp.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses on the UI thread, so any callback can call it. If the dialog was never created or
     * was nulled by onBackPressed, the exception is caught and logged.
     */
    public void HideLoadingProgress() {
        Logger.log("e", logTag, "HideLoadingProgress");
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

    /**
     * Signs out through AppUtil.Logout, opens the sign-in screen with the clear-top and clear-task
     * flags, and finishes every activity sharing this one's affinity in the task.
     */
    public void Logout() {
        AppUtil.Logout(this);
        Intent intent = new Intent(this, SignActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
        ActivityCompat.finishAffinity(this);
    }

    /**
     * Creates the dialog lazily on the calling thread but shows it on the UI thread; repeated
     * calls reuse the same dialog.
     */
    public void ShowLoadingProgress() {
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
     * Handles one exchange. It reloads the native ad when stale and draws a random amount. Then it
     * either credits at once with a floating label, or opens the prize popup that credits later.
     * Example with ex_pcnt 3: tap 1 opens the popup; taps 2 to 4 credit in place with showCount 1,
     * 2, 3; the third clears isCycle, so tap 5 opens the popup again. It ends by clearing the
     * clickBusy flag that exBntClick set.
     */
    public void cashExChangeLocal(final EventConfig ex_info) {
        long now = System.currentTimeMillis();
        String adEventTime = Applications.ePreference.getValue("lastadevent_timestamp", "");
        // An empty timestamp counts as exactly 50 minutes ago, which fails the strict check below,
        // so nothing reloads. A stored "1" makes now minus 1 far larger than the limit, so the ad
        // reloads.
        long lastAdEventTime = adEventTime.equals("") ? now - 3000000L : Long.parseLong(adEventTime);
        // 3,000,000 ms is 50 minutes. loadATNativeRequest stamps the current time, so a loaded ad
        // is reused for that long unless something resets the stamp.
        if ((now - lastAdEventTime) > 3000000L) {
            if (adLayer != null && adLayer.getChildCount() > 0) {
                adLayer.removeAllViews();
            }

            try {
                if (nativeAdView != null) nativeAdView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

            loadATNativeRequest();
        }
        // 지급할 포인트 계산
        int randomPointSize = ex_info.getEx_cmax() - ex_info.getEx_mrange() + 1;
        // Draws uniformly from ex_mrange to ex_cmax inclusive. With ex_mrange 10 and ex_cmax 50
        // the bound is 41, nextInt gives 0 to 40, and the result is 10 to 50. ex_cmax must be at
        // least ex_mrange, because nextInt throws IllegalArgumentException on a bound of zero or
        // less.
        int result = new Random().nextInt(randomPointSize) + ex_info.getEx_mrange();
        int current_randomPoint = Math.min(result, ex_info.getEx_cmax());  // Event Cash Max Point
        Logger.log("e", logTag, "ex_rcash : " + current_randomPoint);

        // A zero draw, as when both limits are 0, is raised to 1, so an exchange always credits at
        // least one point.
        if (current_randomPoint <= 0) current_randomPoint = 1;

        randomPoint = current_randomPoint;

        // 노출 유도
        if (popupShowing || isCycle) {
            try {
                // showCount stops at ex_pcnt; reaching it ends the cycle, so the next tap opens
                // the popup.
                if (showCount < ex_info.getEx_pcnt())
                    showCount++;

                if (showCount >= ex_info.getEx_pcnt())
                    isCycle = false;

                // Builds an icon-plus-amount label inside exButton. Over one second it rises by
                // the button's height while fading out, then removes itself in onAnimationEnd.
                final LinearLayout point_layer = new LinearLayout(this);
                ImageView point_icon = new ImageView(this);
                point_icon.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.img_point2));
                LinearLayout.LayoutParams point_icon_param = new LinearLayout.LayoutParams(AppUtil.dpToPx(22), AppUtil.dpToPx(22));
                point_icon_param.gravity = Gravity.CENTER_VERTICAL;
                point_icon.setLayoutParams(point_icon_param);

                final TextView point_text = new TextView(this);
                point_text.setText(AppUtil.setComma(current_randomPoint + "", false, false));
                TextView tv = point_text;
                LinearLayout.LayoutParams tv_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv_param.gravity = Gravity.CENTER_VERTICAL;
                tv.setLayoutParams(tv_param);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                point_layer.addView(point_icon);
                point_layer.addView(point_text);

                point_layer.animate().alpha(0.0f)
                        .setDuration(1000)
                        .translationY(-(exButton.getHeight()))
                        .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Detaching the label after the fade stops exButton from collecting one
                        // finished label per tap.
                        point_layer.setVisibility(View.GONE);
                        ((ViewGroup) point_layer.getParent()).removeView(point_layer);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        AppUtil.dpToPx(40)
                );

                point_layer.setOrientation(LinearLayout.HORIZONTAL);
                point_layer.setLayoutParams(layoutParams);
                point_layer.setVerticalGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                exButton.addView(point_layer);
                exButton.setVisibility(View.VISIBLE);

                // In this branch the points and the exchange count are committed at once. The
                // popup branch instead waits for the confirm button or an ad click.
                setPoint(randomPoint);
                setProcCounting(ex_info, current_randomPoint);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // First tap of a cycle: the popup opens, showCount restarts, and no points are
            // credited yet.
            popupShowing = true;
            isCycle = true;
            showCount = 0;

            long aniDuration = 0;
            try {
                // ex_msec sets how long popupShowing stays true. If reading it fails, the delay is
                // 0 and the flag is cleared on the next pass of the message loop.
                aniDuration = ex_info.getEx_msec();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 노출 유도 팝업이 등장하면서 이벤트 버튼 클릭 이벤트 차단
            popupLayer.setVisibility(View.VISIBLE);

            // 이벤트 버튼 클릭 허용
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupShowing = false;
                }
            }, aniDuration);

            // 당첨 메시지 표시
            prizeMessage.setText(new StringBuilder().append(current_randomPoint).append(" ").append(ex_info.getEx_ti()).toString());
            // S 기기에서만 사용하는 광고 팝업 내 문구 표현
            prizeMessage2.setText(new StringBuilder().append(current_randomPoint).append(" ").append(ex_info.getEx_ti()).toString());

            // Counts popup openings. A wrap past Integer.MAX_VALUE lands on a negative number,
            // which Math.max turns into 0.
            int p_count = Applications.preference.getValue("p_count", 0);
            p_count++;
            Applications.preference.put("p_count", Math.max(p_count, 0)); // p_count 증가

            // Shows the native ad slot that loadATNativeRequest fills.
            adLayer.setVisibility(View.VISIBLE);

            Applications.analyticsEvent("EVENT_EX_POP", "");

            // 다이얼로그 내 확인 버튼 설정
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Confirm hides the popup, credits the amount still held in randomPoint, and
                    // removes and destroys the ad that was shown.
                    popupLayer.setVisibility(View.GONE);

                    setPoint(randomPoint);

                    Applications.analyticsEvent("EVENT_EX_POP_BTN", "");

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

                    // Writing "1" lets the 50-minute check in the next cashExChangeLocal pass, so
                    // an ad is loaded there when pre_ex is not Y.
                    Applications.ePreference.put("lastadevent_timestamp", "1");

                    // With pre_ex at its default Y, the next ad is fetched now so it can be ready
                    // before the next popup.
                    boolean pre_ex = Applications.preference.getValue("pre_ex", "Y").equals("Y");
                    if (pre_ex) {
                        loadATNativeRequest();
                    }

                    // Counts the exchange only after confirmation. The listener is replaced on
                    // every popup opening, so it uses that opening's ex_info.
                    setProcCounting(ex_info, randomPoint);
                }
            });
            // Resumes the ad view that onPause may have paused, now that its popup is visible.
            if (nativeAdView != null) nativeAdView.resume();
        }

        clickBusy = false;
    }

    /**
     * Ad-click exit from the popup. It counts the click and marks the ad as used. After 100 ms it
     * hides the popup, credits randomPoint and loads a replacement ad. The onAdClicked listener
     * that calls this advances the exchange count itself.
     */
    public void cashExchangeAdClick() {
        Logger.log("e", logTag, "ad exchange onClick");
        Applications.ePreference.put("lastadevent_timestamp", "1");
        int ad_c_count = Applications.preference.getValue("ad_c_count", 0);
        ad_c_count++;
        // Same overflow guard as p_count: a count that wraps negative is stored as 0.
        Applications.preference.put("ad_c_count", Math.max(ad_c_count, 0));

        // The delay is posted on the main looper. runOnUiThread then runs the body directly,
        // because the caller is already on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popupLayer.setVisibility(View.GONE);

                        setPoint(randomPoint);

                        if (adLayer != null && adLayer.getChildCount() > 0) {
                            adLayer.removeAllViews();
                        }

                        try {
                            if (nativeAdView != null) nativeAdView.destroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        loadATNativeRequest();
                    }
                });
            }
        }, 100);
    }

    /**
     * Tap handler for the exchange button. Without a network it shows at most one toast per three
     * seconds and stops. Inside the event window, with exchanges left and no tap or cooldown in
     * progress, it plays the press animation and calls cashExChangeLocal. Outside the window it
     * asks for fresh settings through exRefresh, one request at a time.
     */
    public void exBntClick() {
        if (!AppUtil.isNetworkAvailable(this)) {
            if (!toastShown) {
                toastShown = true;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("e", logTag, "run");
                        toastShown = false;
                    }
                }, 3000);
                Toast.makeText(this, getResources().getString(StringIds.try_again3), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        Applications.preference.put("e_ex_ref_time", (int) (eventInfo.getEx_retime()));
        Logger.log("e", logTag, "Ex_ntime : " + eventInfo.getEx_ntime() + " / Ex_retime : " + eventInfo.getEx_retime());
        // ex_ntime and ex_retime are epoch seconds, and taps count from ex_ntime up to but not
        // including ex_retime. Example: ex_ntime 1000, ex_retime 4600 and now 2000 s passes; at
        // 4600 s the else branch refreshes instead.
        if ((System.currentTimeMillis() / 1000 >= eventInfo.getEx_ntime()) && System.currentTimeMillis() < eventInfo.getEx_retime() * 1000) {
            // Once all ex_dcnt exchanges are used, a tap inside the window does nothing.
            if (eventInfo.getEx_proc() < eventInfo.getEx_dcnt()) {
                Logger.log("e", logTag, clickBusy + "");
                // exchangeDelayed blocks taps while a cooldown started by an earlier tap is still
                // running.
                if (!clickBusy && !exchangeDelayed) {
                    clickBusy = true;

                    // Clickability is restored either right below or when the cooldown ends.
                    exButtonView.setClickable(false);

                    exBtnClickAnim();
                    Handler handler = new Handler(Looper.getMainLooper());
                    // At 310 ms, after the four 70 ms press frames from exBtnClickAnim, the
                    // looping button animation is put back and restarted.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exButtonView.setImageDrawable(ContextCompat.getDrawable(SuperPointView.this, DrawableIds.ex_ani_btn));

                            exAnimation = (AnimationDrawable) exButtonView.getDrawable();
                            if (exAnimation != null) {
                                exAnimation.start();
                            } else {
                                Logger.log("e", logTag, "event animation fail.");
                            }
                        }
                    }, 310);

                    cashExChangeLocal(eventInfo);
                    // In the popup branch ex_proc only advances later in setProcCounting. So this
                    // shows the end button only when an in-place exchange used the last count.
                    if (eventInfo.getEx_proc() == eventInfo.getEx_dcnt()) {
                        endExButton.setVisibility(View.VISIBLE);
                    }
                }

                // The cooldown starts even when clickBusy refused this tap. Its length defaults to
                // 800 ms until a reply stores e_exchange_delay_time.
                if (!exchangeDelayed && Applications.preference.getValue("e_exchange_delay", false)) {
                    exchangeDelayed = true;
                    int exchangeDelayTime = Applications.preference.getValue("e_exchange_delay_time", 800);
                    Handler h = new Handler(Looper.getMainLooper());
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exButtonView.setClickable(true);
                            exchangeDelayed = false;
                        }
                    }, exchangeDelayTime);
                }

                // Without a cooldown the button can be tapped again at once.
                if (!exchangeDelayed) {
                    exButtonView.setClickable(true);
                }
            }
        } else if (!refreshing) {
            // Outside the window the settings are fetched again; refreshing stops repeated taps
            // from stacking requests.
            exRefresh();
        }
    }

    /**
     * Plays a four-frame press sequence on the button, one frame every 70 ms. A self-posting
     * handler carries the frame index as its message number, and the sequence ends by restarting
     * the looping animation. animating stays true until the last frame, so a call during the
     * sequence is ignored.
     */
    public void exBtnClickAnim() {
        Logger.log("e", logTag, "aniStart : " + animating);
        if (!animating) {
            // The no-argument Handler binds to the calling thread's looper, so the caller's thread
            // must have one.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        switch (msg.what) {
                            case 0: {
                                animating = true;
                                exButtonView.setImageDrawable(ContextCompat.getDrawable(SuperPointView.this, DrawableIds.superpoint_30));
                                sendEmptyMessageDelayed(msg.what + 1, 70);
                                break;
                            }
                            case 1: {
                                exButtonView.setImageDrawable(ContextCompat.getDrawable(SuperPointView.this, DrawableIds.superpoint_31));
                                sendEmptyMessageDelayed(msg.what + 1, 70);
                                break;
                            }
                            case 2: {
                                exButtonView.setImageDrawable(ContextCompat.getDrawable(SuperPointView.this, DrawableIds.superpoint_32));
                                sendEmptyMessageDelayed(msg.what + 1, 70);
                                break;
                            }
                            case 3: {
                                exButtonView.setImageDrawable(ContextCompat.getDrawable(SuperPointView.this, DrawableIds.superpoint_33));
                                // The last frame is replaced at once by ex_ani_btn, whose
                                // AnimationDrawable is restarted.
                                exButtonView.setImageDrawable(ContextCompat.getDrawable(SuperPointView.this, DrawableIds.ex_ani_btn));

                                exAnimation = (AnimationDrawable) exButtonView.getDrawable();
                                if (exAnimation != null) {
                                    exAnimation.start();
                                } else {
                                    Logger.log("e", logTag, "event animation fail.");
                                }

                                animating = false;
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
     * Requests fresh settings with action exf. It sends user and device identifiers, the app
     * version code and any pending exchange records. The exf branch of onTaskComplete applies the
     * reply and clears refreshing.
     */
    public void exRefresh() {
        refreshing = true;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("u", Applications.preference.getValue("userId", ""));
        params.put("d", Applications.preference.getValue("adId", ""));
        params.put("dt", Applications.preference.getValue("device_token", ""));
        params.put("adid", Applications.preference.getValue("advertiseId", ""));
        params.put("v", "" + AppUtil.getVersionCode(this));

        // DB에 저장된 referrer 값("EX_....")을 가져옴
        ArrayList<ReportPayload> baseData = Applications.dbHelper.getExData();

        // Keys are remembered so that only the records sent here are deleted once the server
        // accepts them.
        if (!baseData.isEmpty() && baseData.size() > 0) {
            if (exRefKeys == null) exRefKeys = new ArrayList<>();
            exRefKeys.clear();

            JSONArray exra2 = new JSONArray();

            for (int i = 0; i < baseData.size(); i++) {
                exRefKeys.add(baseData.get(i).getRk());
                exra2.put(baseData.get(i).getJSONObject());
            }

            params.put("exra2", exra2);
            Applications.preference.put("e_ex_ref", "Y");
        }

        params.put("a", "exf");
        Long timestamp = System.currentTimeMillis() / 1000;
        String enData = CryptoUtil.getParam(this, params, timestamp.toString());
        // An error reply or onTaskError also clears refreshing, so a failed refresh does not block
        // later ones.
        requestAsyncTask(enData, "exf", timestamp.toString());
    }

    /**
     * Opens the eventCache store once per activity instance, creating it with size 4096 if it is
     * not there yet; later calls keep the existing cacheStore.
     */
    public void getFileCache() {
        Logger.log("e", logTag, "getFileCache");
        if (cacheStore == null) {
            CacheManager.initialize(this);

            if (!CacheManager.getInstance().has("eventCache"))
                CacheManager.getInstance().create("eventCache", 4096);

            cacheStore = CacheManager.getInstance().get("eventCache");
        }
    }

    /**
     * Binds the main views and starts the idle button animation. It needs popupLayer, which
     * onCreate looks up first, and screenSize, which onCreate sets before calling it.
     */
    public void init() {
        pointText = findViewById(ViewIds.tv_my_point);
        pointText.setText(AppUtil.setComma(Applications.preference.getValue("t_point", 0) + "", true, false));

        exTitleText = findViewById(ViewIds.tv_ex_title);
        exchangedText = findViewById(ViewIds.tv_exchanged);
        exButton = findViewById(ViewIds.layer_reward);
        exButtonView = findViewById(ViewIds.btn_ex);
        exButtonView.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.ex_ani_btn));
        // The cast requires the ex_ani_btn drawable that was just set to be an AnimationDrawable.
        exAnimation = (AnimationDrawable) exButtonView.getDrawable();
        if (exAnimation != null) {
            exAnimation.start();
        } else {
            Logger.log("e", logTag, "event animation fail.");
        }

        endExButton = findViewById(ViewIds.btn_end_ex);
        // Taps reach onClick, which sends btn_ex to exBntClick.
        exButtonView.setOnClickListener(this);
        endExButton.setVisibility(View.GONE);
        prizeLayer = findViewById(ViewIds.prize_layer_back);
        prizeMessage = findViewById(ViewIds.tv_prize_msg);
        prizeMessage2 = findViewById(ViewIds.tv_prize_msg2);
        final float scale = getResources().getDisplayMetrics().density;
        confirmButton = findViewById(ViewIds.btn_confirm);

        // Small screens show the prize text through prizeMessage2. cashExChangeLocal fills both,
        // so either layout shows the amount.
        if (screenSize.equals("S")) {
            prizeMessage.setVisibility(View.GONE);
            prizeMessage2.setVisibility(View.VISIBLE);
        } else {
            prizeMessage.setVisibility(View.VISIBLE);
            prizeMessage2.setVisibility(View.GONE);
        }

        popupLayer.setVisibility(View.GONE);

        // Returning true consumes every touch on the popup layer, so nothing behind it can be
        // tapped while the popup is shown.
        popupLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Creates and loads the banner for eventAdLayer once per activity; while mrecAdView exists,
     * later calls do nothing. The isAdLoad tag is set to true just before loadAd, so this view is
     * asked to load only once.
     */
    public void loadATMrecRequest() {
        if (mrecAdView == null) {
            mrecAdView = new AdView(this);
            mrecAdView.setTag(ViewIds.isAdLoad, false);
            final String adUnitId = getResources().getString(StringIds.at_mrec_event_ex_botton);
            mrecAdView.setAdUnitId(adUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();
            mrecAdView.setAdSize(AdSize.BANNER);
            mrecAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Logger.log("e", logTag, "onAdClosed");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Logger.log("e", logTag, "onAdFailedToLoad " + adError.getMessage());
                }

                @Override
                public void onAdLoaded(String type, String app_name, String title, String text, String icon) {
                    Logger.log("e", logTag, "onAdLoaded : " + app_name + " / " + title);
                    // The block view gets the e_ex_ad_block_on value read when the ad loads; el
                    // and exf replies set that value from ex_b_ad_c_yn.
                    eventBlockAdView.onLoaded(adUnitId, type, app_name, title, text, icon, Applications.preference.getValue("e_ex_ad_block_on", false));
                }

                @Override
                public void onAdClicked(String type, String app_name, String title, String text, String icon) {
                    Logger.log("e", logTag, "onAdClicked");
                    eventBlockAdView.onClicked(adUnitId, type, app_name, title, text, icon);
                }

                @Override
                public void onAdOpened() {
                    Logger.log("e", logTag, "onAdOpened");
                }
            });

            if (mrecAdView != null) {
                eventAdLayer.removeAllViews();
                eventAdLayer.addView(mrecAdView);
                if (!(boolean) mrecAdView.getTag(ViewIds.isAdLoad)) {
                    try {
                        mrecAdView.setTag(ViewIds.isAdLoad, true);
                        mrecAdView.loadAd(adRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Starts a new native ad for the prize popup and stamps lastadevent_timestamp with now, which
     * lets cashExChangeLocal skip reloads for 50 minutes. On load the ad goes into adLayer and the
     * popup is resized once for its type. On failure the stamp is reset to "1" so the next tap
     * retries. setNativeAdDestroy then arms the five-minute timer that both callbacks cancel.
     */
    public void loadATNativeRequest() {
        if (nativeAdHandler != null) {
            nativeAdHandler.removeCallbacksAndMessages(null);
            nativeAdHandler = null;
        }

        Applications.ePreference.put("lastadevent_timestamp", "" + System.currentTimeMillis());
        nativeAdView = new AdView(this);

        final String adUnitId = getResources().getString(StringIds.at_native_event_ex);

        nativeAdView.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        nativeAdView.setAdSize(AdSize.BANNER);

        Bundle params = new Bundle();
        params.putBoolean("isPauseFlag", true);
        nativeAdView.setBundle(params);

        nativeAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Logger.log("e", logTag, "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Cancels the five-minute destroy timer, since the load has ended.
                removeCallbackAdDestroy();
                Logger.log("e", logTag, "onAdFailedToLoad " + adError.getMessage());
                Applications.ePreference.put("lastadevent_timestamp", "1");
            }

            @Override
            public void onAdLoaded(String type, String app_name, String title, String text, String icon) {
                removeCallbackAdDestroy();
                Logger.log("e", logTag, "onAdLoaded");
                // nativeAdView can already be null if adDestroyRunnable ran before this callback.
                if (adLayer != null && nativeAdView != null) {
                    if (adLayer.getChildCount() > 0)
                        adLayer.removeAllViews();
                    adLayer.addView(nativeAdView);

                    blockAdView.onLoaded(adUnitId, type, app_name, title, text, icon);
                    // Popup sizing waits for the next layout pass of prizeLayer, then removes its
                    // own listener, so it runs once per loaded ad.
                    final ViewTreeObserver vto = prizeLayer.getViewTreeObserver();

                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int height = prizeLayer.getMeasuredHeight();

                            // Types TA1 and ADF get a 330 by 300 dp popup and all others 350 by
                            // 320. param2 for popupInner2 is built from popupHeightDp.
                            if (type.equals("TA1") || type.equals("ADF")) {
                                popupWidthDp = 330;
                                popupHeightDp = 300;
                            } else {
                                popupWidthDp = 350;
                                popupHeightDp = 320;
                            }

                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                                    AppUtil.dpToPixel(SuperPointView.this, popupWidthDp),
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );

                            RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
                                    AppUtil.dpToPixel(SuperPointView.this, popupHeightDp),
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );

                            // Type B anchors the popup at the bottom with a 100 dp margin. Small
                            // screens use 90 dp for types other than TA1, TAN and ADF, and 80 dp
                            // applies whenever the next popupOrder entry is 2.
                            if (Applications.preference.getValue("super_point_type", "B").equals("B")) {
                                popupLayer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                                param.setMargins(0, 0, 0, AppUtil.dpToPx(100));

                                if (screenSize.equals("S") && !type.equals("TA1") && !type.equals("TAN") && !type.equals("ADF")) {
                                    param.setMargins(0, 0, 0, AppUtil.dpToPx(90));
                                }

                                try {
                                    // Covers an ad that loads before onCreate has created
                                    // popupOrder; the list is built from eventInfo if that exists.
                                    if (popupOrder == null) {
                                        popupOrder = new ArrayList<Integer>();
                                        if (eventInfo != null)
                                            setPopupList(eventInfo);
                                    }

                                    if (popupOrder.size() > 0 && ((int) popupOrder.get(0) == 2))
                                        param.setMargins(0, 0, 0, AppUtil.dpToPx(80));

                                    // Each loaded ad uses up one entry. On an empty list remove(0)
                                    // throws IndexOutOfBoundsException, the catch absorbs it, and
                                    // the margins already set stay.
                                    popupOrder.remove(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Type A: small screens center the popup for TA1, TAN and ADF and
                                // pin it to the top otherwise, with no margin. Larger screens
                                // center it with a 140 dp bottom margin.
                                if (screenSize.equals("S")) {
                                    if (type.equals("TA1") || type.equals("TAN") || type.equals("ADF")) {
                                        popupLayer.setGravity(Gravity.CENTER);
                                    } else {
                                        popupLayer.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                                    }
                                    param.setMargins(0, 0, 0, 0);
                                } else {
                                    popupLayer.setGravity(Gravity.CENTER);
                                    param.setMargins(0, 0, 0, AppUtil.dpToPx(140));
                                }
                            }

                            param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            param2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                            popupInner.setLayoutParams(param);
                            popupInner2.setLayoutParams(param2);

                            vto.removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }

            @Override
            public void onAdClicked(String type, String app_name, String title, String text, String icon) {
                Logger.log("e", logTag, "onAdClicked");

                // The click is reported to the block view and counted, then turned into a credited
                // exchange: cashExchangeAdClick credits the points and setProcCounting advances
                // the count.
                blockAdView.onClicked(adUnitId, type, app_name, title, text, icon);

                Applications.analyticsEvent("EVENT_EX_POP_AD", "");
                cashExchangeAdClick();

                try {
                    if (eventInfo != null) {
                        setProcCounting(eventInfo, randomPoint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", logTag, "onAdOpened");
            }
        });
        nativeAdView.loadAd(adRequest);

        // The timer is armed after loadAd; the load callbacks above cancel it when they run.
        setNativeAdDestroy();
    }

    /**
     * Uses the banner when AppUtil.isEnable accepts its unit id. Otherwise it fills eventAdLayer
     * with the view returned by CoupangView.tcadAd.
     */
    public void loadMrec() {
        if (AppUtil.isEnable(SuperPointView.this, getResources().getString(StringIds.at_mrec_event_ex_botton))) {
            loadATMrecRequest();
        } else { // 쿠팡 광고 창을 노출시킵니다.
            eventAdLayer.removeAllViews();

            // 쿠팡 광고를 가져옵니다.
            mrecCoupangView = CoupangView.tcadAd(SuperPointView.this, "e", SuperPointView::noOp);
            eventAdLayer.addView(mrecCoupangView);
        }
    }

    /**
     * Dismisses any open dialog, then finishes without a transition unless the prize popup is
     * visible, so the back key cannot skip the popup. requestEvent, onTaskComplete and
     * setProcCounting also call this to close the screen.
     */
    @Override
    public void onBackPressed() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (logoutDialog != null && logoutDialog.isShowing()) {
                logoutDialog.dismiss();
                logoutDialog = null;
            }
            if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
                errorDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (popupLayer != null && popupLayer.getVisibility() == View.VISIBLE) {
            // ignore
        } else {
            finish();
            overridePendingTransition(AnimRes.noting, AnimRes.noting);
        }
    }

    /**
     * eventAdLayer also uses this listener, but only btn_ex leads to an action.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.btn_ex) {
            exBntClick();
        }
    }

    /**
     * Order matters. The cache store must exist before requestEvent runs in onResume, and
     * popupLayer must be found before init. Native ad loading starts before eventInfo and
     * popupOrder are created, which is why the ad layout callback checks both for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_super_point);

        getFileCache();

        // AdType 타입형에 따른 팝업 위치 설정
        popupLayer = findViewById(ViewIds.ex_popup_layer);
        popupInner = findViewById(ViewIds.ex_popup_inner);
        popupInner2 = findViewById(ViewIds.ex_popup_inner2);

        DisplayMetrics metrics = new DisplayMetrics();
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                AppUtil.dpToPixel(SuperPointView.this, 350),
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // Real metrics measure the full display rather than the app window, so the size test below
        // uses the whole screen height.
        SuperPointView.this.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        // Default placement before any ad loads; the layout pass in onAdLoaded recomputes it for
        // each ad type.
        if (Applications.preference.getValue("super_point_type", "B").equals("B")) {
            popupLayer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            param.setMargins(0, 0, 0, AppUtil.dpToPx(100));
        } else {
            popupLayer.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            param.setMargins(0, 0, 0, 0);
        }

        int device_height = 750;

        // Heights above 750 dp count as "B" screens, anything else as "S". On B screens, type A
        // centers the popup with a 140 dp bottom margin.
        if (device_height < AppUtil.pxToDp(metrics.heightPixels)) {
            screenSize = "B";
            if (Applications.preference.getValue("super_point_type", "B").equals("A")) {
                popupLayer.setGravity(Gravity.CENTER);
                param.setMargins(0, 0, 0, AppUtil.dpToPx(140));
            }
        } else {
            screenSize = "S";
        }

        popupInner.setLayoutParams(param);

        adLayer = findViewById(ViewIds.ad_layer);
        blockAdView = findViewById(ViewIds.block_ad_layer);

        // Resets the ad stamp. If pre_ex is not Y and no ad loads below, the first exchange then
        // loads one.
        Applications.ePreference.put("lastadevent_timestamp", "1");

        eventAdLayer = findViewById(ViewIds.event_ad_layer);
        eventBlockAdView = findViewById(ViewIds.block_event_ad_layer);
        eventAdLayer.setOnClickListener(this);

        // The event banner follows e_ex_ad_on from the previous reply; the next el reply may turn
        // it on and load it.
        if (Applications.preference.getValue("e_ex_ad_on", false)) {
            eventAdLayer.setVisibility(View.VISIBLE);
        } else {
            eventAdLayer.setVisibility(View.GONE);
        }

        if (Applications.preference.getValue("e_ex_ad_on", false)) {
            loadMrec();
        }


        if (Applications.preference.getValue("pre_ex", "Y").equals("Y")) {
            loadATNativeRequest();
        }

        // Created after the first native load has started; see the null checks in that load's
        // layout callback.
        exRefKeys = new ArrayList<>();
        eventInfo = new EventConfig();
        popupOrder = new ArrayList<>();

        init();

        // isNoti marks a launch from the event notification; requestEvent acts on it once settings
        // are ready.
        Intent intent = getIntent();
        if (intent != null) {
            try {
                fromNotification = intent.getBooleanExtra("isNoti", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels the pending ad destroy so it cannot run after the activity is gone, then destroys
     * both ad views; the fallback view's reference is just dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        removeCallbackAdDestroy();

        try {
            if (mrecCoupangView != null) {
                mrecCoupangView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mrecAdView != null)
                mrecAdView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (nativeAdView != null) nativeAdView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses both ad views while the screen is hidden; onResume resumes them.
     */
    @Override
    protected void onPause() {
        super.onPause();


        try {
            if (mrecAdView != null) {
                mrecAdView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (nativeAdView != null) nativeAdView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads event settings on every return to the screen, from the cache when it is fresh, then
     * resumes the ad views.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestEvent();

        try {
            if (mrecAdView != null) {
                mrecAdView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (nativeAdView != null) nativeAdView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts the untyped result to String and passes it to the String overload below, which Java
     * picks as the more specific match.
     */
    @Override
    public void onTaskComplete(Object obj, String p2) {
        String string = (String) obj;
        onTaskComplete(string, p2);
    }

    /**
     * A failed request clears refreshing, so the next tap outside the window can refresh again,
     * and closes the loading dialog.
     */
    @Override
    public void onTaskError(String p1, String p2, String p3, String url) {
        Logger.log("e", logTag, "onTaskError");
        refreshing = false;
        HideLoadingProgress();
    }

    /**
     * Counts the displayed total from the old value to the new one over one second on a
     * decelerating curve, starting 200 ms after the call. setPoint stores the new total right
     * after calling this, so only the text lags.
     */
    public void pointRefresh(final int from, final int to) throws Exception {
        // The no-argument Handler uses the calling thread's looper, so this must be called from a
        // thread that has one.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        ValueAnimator animator = ValueAnimator.ofInt(from, to);
                        animator.setDuration(1000);
                        animator.setInterpolator(AnimationUtils.loadInterpolator(SuperPointView.this, android.R.anim.decelerate_interpolator));
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                try {
                                    Integer animateValue = (Integer) animation.getAnimatedValue();
                                    pointText.setText(AppUtil.setComma(animateValue + "", false, false));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        animator.start();
                }
            }
        }.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Cancels a pending adDestroyRunnable. If the handler or runnable field is missing, it
     * rebuilds it with the same behaviour first, so setNativeAdDestroy can post right after.
     */
    public void removeCallbackAdDestroy() {
        Logger.log("e", logTag, "removeCallbackAdDestroy");

        if (removeHandler == null) removeHandler = new Handler();
        if (adDestroyRunnable == null) {
            adDestroyRunnable = new Runnable() {
                @Override
                public void run() {
                    Logger.log("e", logTag, "adDestroyRunable");
                    Applications.ePreference.put("lastadevent_timestamp", "1");
                    if (nativeAdView != null) {
                        nativeAdView.destroy();
                        nativeAdView = null;
                    }

                    try {
                        if (adLayer.getChildCount() > 0) adLayer.removeAllViews();
                    } catch (Exception e) {
                    }
                }
            };
        }
        removeHandler.removeCallbacks(adDestroyRunnable);
    }

    /**
     * Sends the encrypted parameters with the action id and the timestamp in seconds; the reply
     * comes back through onTaskComplete or onTaskError. For country KR when Applications.isLoming
     * is false, it runs on the thread pool. Otherwise execute() uses AsyncTask's default serial
     * executor.
     */
    public void requestAsyncTask(String encoded, String actionId, String timeStamp) {
        Logger.log("e", logTag, "requestAsyncTask");
        if (Applications.getCountry(this).equals("KR") && !Applications.isLoming(this)) {
            new AsyncHttpPost(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.pointservice.example/c.html", encoded, actionId, timeStamp);
        } else {
            new AsyncHttpPost(this).execute("https://api.pointservice.example/c.html", encoded, actionId, timeStamp);
        }
    }

    /**
     * Arms the five-minute native ad timer (5 × 60,000 = 300,000 ms) after cancelling any earlier
     * one, so only one is pending.
     */
    public void setNativeAdDestroy() {
        removeCallbackAdDestroy();
        Logger.log("e", logTag, "setNativeAdDestroy");

        // 5분이 지나면 광고 데이터를 제거
        removeHandler.postDelayed(adDestroyRunnable, (5 * (1000 * 60)));
    }

    /**
     * Adds the amount to t_point and c_point, animates the displayed total and writes the daily
     * point row. Example: t_point 1200 plus 35 points animates 1200 to 1235 and stores 1235.
     */
    public void setPoint(final int randomPoint) {
        int t_point = Applications.preference.getValue("t_point", 0); // 기존 총 포인트
        int point = t_point + randomPoint; // 포인트 적립

        try {
            pointRefresh(t_point, point);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Applications.preference.put("t_point", point);
        Applications.preference.put("c_point", Applications.preference.getValue("c_point", 0) + randomPoint);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String today = dateFormat.format(date);
        // s_date falls back to today in yyyy-MM-dd. s_point, y_point and the just-updated c_point
        // are passed as strings.
        Applications.dbHelper.setNewPoint(Applications.preference.getValue("s_date", today), Integer.toString(Applications.preference.getValue("s_point", 0)), Integer.toString(Applications.preference.getValue("y_point", 0)), Integer.toString(Applications.preference.getValue("c_point", 0)));
    }

    /**
     * Rebuilds popupOrder with one entry per cycle of ex_pcnt + 1 taps, computed as integer
     * division plus one. The first ex_bfcnt entries are 2 and the rest 1; the list is then
     * shuffled and appended to itself. Example: ex_dcnt 10, ex_pcnt 3, ex_bfcnt 1 gives 10 / 4 + 1
     * = 3 entries such as [1, 2, 1], stored as [1, 2, 1, 1, 2, 1]. ArrayList.addAll copies its
     * argument to an array before adding, so passing the list itself doubles it.
     */
    public void setPopupList(EventConfig config) {
        if (popupOrder == null) popupOrder = new ArrayList<Integer>();

        // Clearing first means each reply replaces any entries left from earlier popups.
        popupOrder.clear();

        // 팝업 갯수 (앞쪽 ex_bfcnt 개는 2번 팝업)
        int popup2Cnt = config.getEx_dcnt() / (config.getEx_pcnt() + 1) + 1;

        for (int i = 0; i < popup2Cnt; i++) {
            if (i < config.getEx_bfcnt()) {
                popupOrder.add(2);
            } else {
                popupOrder.add(1);
            }
        }

        // 배열 섞기
        Collections.shuffle(popupOrder);

        // 기존 배열 합치기
        popupOrder.addAll(popupOrder);
    }

    /**
     * Commits one exchange. It advances ex_proc, saves a point row and an encrypted pending record
     * for the server, and schedules the reminder alarm. It then writes the new count into the
     * cached reply and updates the remaining count. When the last exchange is used, it shows the
     * wait time and closes the screen two seconds later.
     */
    public void setProcCounting(final EventConfig config, final int randomPoint) {
        Logger.log("e", logTag, "setProcCounting");
        int proc = config.getEx_proc() + 1; //event processing count

        // ex_ntime is in seconds. The record key takes its date and hour in the device time zone
        // and appends the new count, so each exchange in a round gets its own key. For user u1,
        // hour 09 and count 3, the key ends in 093 after the date.
        Date date = new Date(config.getEx_ntime() * 1000);
        String dateValue = new SimpleDateFormat("yyyyMMdd").format(date);
        String curDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String ntime = new SimpleDateFormat("HH").format(date);
        String dateIndex = "EP_" + Applications.preference.getValue("userId", "") + "_" + dateValue + ntime + proc;

        // Each exchange is stored as its own point row stamped with the current epoch second.
        Applications.dbHelper.setPointList(dateIndex, "" + randomPoint, "7", (System.currentTimeMillis() / 1000) + "");

        // EX_ referrer 저장
        try {
            Logger.log("e", logTag, "added : " + dateIndex + "|" + randomPoint + "|" + curDate + "|" + ntime);
            // The pending record joins key, points, local time and hour with | and is encrypted
            // with Applications.getSkey(). A failure here skips only this record.
            String enValue = CryptoUtil.encrypt(Applications.getSkey(), dateIndex + "|" + randomPoint + "|" + curDate + "|" + ntime);
            Applications.dbHelper.addEX(dateIndex, dateValue, ntime, enValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Applications.isEventMyInfoRefresh = false;

        // Updates the shared eventInfo, not just the passed config, so exBntClick's end-button
        // check and the next tap see the new count.
        eventInfo.setEx_proc(proc);

        //notification setting
        try {
            if (proc >= 1 && config.getEx_yn().equals("Y")) {
                // ex_expire is in seconds: 3600 at 14:20 sets the reminder for 15:20.
                long ntime_set = System.currentTimeMillis() + (config.getEx_expire() * 1000);
                SimpleDateFormat sf = new SimpleDateFormat("HH");
                Date settingDate = new Date(ntime_set);
                int alarmHour = Integer.parseInt(sf.format(settingDate));

                // A reminder that would fall between 00:00 and 05:59 local time is not scheduled.
                if (alarmHour >= 6) {
                    String ltitle = getResources().getString(StringIds.sp_title);
                    String message = getResources().getString(StringIds.sp_desc);
                    // Fixed request code 999 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so
                    // each set() replaces the previous reminder instead of adding another. The
                    // database entry for id 999 is likewise deleted and written again.
                    int notiId = 999;
                    Intent intent = new Intent(this, NotiReceiver.class);
                    intent.setAction("co.draviria.kr.EVENTNOTI");
                    intent.putExtra("ltitle", ltitle);
                    intent.putExtra("msg", message);
                    intent.putExtra("notiid", notiId);
                    intent.putExtra("check", "ok");

                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // M AOS 버전 이상 부터 보안정책 설정
                        pendingIntent = PendingIntent.getBroadcast(this, notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(this, notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    Logger.log("e", logTag, "alarm data -> ex_time : " + settingDate + " / ltitle : " + ltitle + " / message : " + message + " / noti : " + notiId);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, ntime_set, pendingIntent);

                    Applications.dbHelper.delAlarmNoti(notiId + "");
                    Applications.dbHelper.setAlarmNoti(notiId + "", ltitle, message, ntime_set + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Writing the new ex_proc into the cached reply keeps requestEvent's cache path in step,
        // so reopening within two hours shows the right remaining count.
        if (cacheStore.get("eventCache") != null) {
            try {
                InputStream cacheIs = cacheStore.get("eventCache").getInputStream();
                byte[] cacheBuf = new byte[cacheIs.available()];
                cacheIs.read(cacheBuf);
                cacheIs.close();
                String json = new String(cacheBuf);
                Logger.log("e", logTag, json);
                JSONObject jo = new JSONObject(json);
                JSONObject rst = new JSONObject((String) jo.getString("rst"));
                rst.put("ex_proc", proc);
                jo.put("rst", rst);

                String newCacheRst = jo.toString();
                cacheStore.put("eventCache", CacheEntry.create(newCacheRst));
                Logger.log("e", "newCacheRst", newCacheRst + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 교환 횟수를 모두 사용하면 다음 회차까지 남은 시간을 안내하고 종료
        if (proc >= config.getEx_dcnt()) {
            // After the last exchange, a two-second pause comes before the toast with the time
            // left and the close.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Calendar cal = Calendar.getInstance();

                        long time = cal.getTimeInMillis();
                        int ex_term, remainder = 1, now_hour;
                        try {
                            ex_term = config.getEx_term();
                        } catch (Exception e) {
                            ex_term = 1;
                        }
                        now_hour = Integer.parseInt(new SimpleDateFormat("HH").format(time));
                        // Finds the next hour that is a multiple of ex_term. At 14:20 with ex_term
                        // 3, 14 / 3 + 1 = 5, so the target is 15:00. At 22:xx the target hour 24
                        // rolls into the next day's 00:00, because Calendar is lenient by default.
                        // An ex_term of 0 throws in the division; the catch skips the toast and
                        // the screen still closes.
                        remainder = now_hour / ex_term + 1;
                        cal.set(Calendar.HOUR_OF_DAY, ex_term * remainder);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);

                        long diffSec = (cal.getTimeInMillis() - time) / 1000;
                        String hour = "";
                        String min = "";

                        // 3600 = 1시간
                        final long minCount = diffSec % 3600 / 60;
                        // Minutes are rounded up. 2400 s left gives 40 + 1 and shows 00:41. 3599 s
                        // gives 59 + 1 = 60, which carries into the hour and shows 01:0.
                        if (minCount + 1 == 60L) {
                            hour = String.format("%02d", diffSec / 3600 + 1) + ":";
                            min = "0";
                        } else {
                            hour = String.format("%02d", diffSec / 3600) + ":";
                            min = String.format("%02d", diffSec % 3600 / 60 + 1);
                        }

                        String s = hour + min;
                        String lottery_msg = getResources().getString(StringIds.lottery_msg, s);
                        Toast.makeText(SuperPointView.this, lottery_msg, Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Closes the screen even when the toast could not be built, unless the popup
                    // is visible again by then.
                    onBackPressed();
                }
            }, 2000);
        }

        // Shows remaining exchanges from the new count, floored at zero.
        exchangedText.setText(new StringBuilder().append(getResources().getString(StringIds.event_dcnt)).append(" ").append(AppUtil.setComma(Math.max(0, config.getEx_dcnt() - proc) + "", false, false)).toString());
    }

    /**
     * Handles replies to el and exf. The body is decrypted with the action, falling back to the
     * raw text. It is applied only when "e" is empty and "a" is non-empty; otherwise known error
     * codes open a dialog, and every error clears loading and refreshing. el replies are cached
     * and fully applied, exf replies update eventInfo and merge into the cache, and only exf
     * reaches the settings after the switch.
     */
    public void onTaskComplete(String result, String action) {
        Logger.log("e", logTag, "onTaskComplete");
        String rst = result;
        try {
            rst = CryptoUtil.decrypt(action, result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("e", logTag, "rst : " + rst);

        try {
            JSONObject jo = new JSONObject(rst);
            String error = jo.getString("e");
            String act = jo.getString("a");
            String atm_ud;

            try {
                // rbv is passed to Applications.setVersion, with an empty string when it is
                // missing.
                Applications.setVersion(jo.getString("rbv"));
            } catch (Exception e2) {
                e2.printStackTrace();
                Applications.setVersion("");
            }

            Logger.log("e", logTag, "error : " + jo.getString("e") + " /action : " + jo.getString("a"));

            if (error == null || !error.isEmpty() || act == null || act.isEmpty()) {
                // no_user opens a dialog that cannot be cancelled; its only button signs out and
                // returns to the sign-in screen.
                if (error != null && error.equals("no_user")) { // 유저 아이디를 찾을 수 없을 경우 로그아웃 처리를 수행합니다.
                    HideLoadingProgress();
                    logoutDialog = new CashPopDialog(this);
                    logoutDialog.setCpTitle(getResources().getString(StringIds.logout));
                    logoutDialog.setCpDesc(getResources().getString(StringIds.auto_logout_no_user));
                    logoutDialog.setCpCancel(false);
                    logoutDialog.setCpOkButton(getResources().getString(StringIds.ok), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Logout();
                        }
                    });
                    logoutDialog.show();
                } else if (error != null && error.equals("error_iemul")) { // iemul 오류처리를 수행
                    HideLoadingProgress();
                    String title = jo.getString("text");
                    String desc = jo.getString("msg");
                    errorDialog = new ErrorDialog(this);
                    errorDialog.setCpTitle(title);
                    errorDialog.setCpDesc(desc);
                    errorDialog.setCpCancel(false);
                    errorDialog.setCpOkButton(getResources().getString(StringIds.confirm), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                        }
                    });
                    errorDialog.setCpCancelButton(getResources().getString(StringIds.btn_faq), new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            errorDialog.dismiss();
                            AppUtil.showSupport(SuperPointView.this, false);
                        }
                    });
                    errorDialog.show();
                }
                // Runs for every error, including unknown codes, so the loading dialog closes and
                // exRefresh can run again.
                HideLoadingProgress();
                refreshing = false;
                return;
            }
            switch (act) {
                case "el":
                    Logger.log("e", logTag, "action_get_event");
                    Logger.log("e", logTag, "jo : " + jo.getString("el"));
                    try {
                        // The server accepted the pending records sent with this request, so they
                        // are deleted, their keys are forgotten, and both Applications refresh
                        // flags are set to false.
                        if (exRefKeys != null && !exRefKeys.isEmpty()) {
                            if (exRefKeys.size() > 0) {
                                Applications.dbHelper.deleteEX(exRefKeys); // referrer 값 제거
                                exRefKeys.clear();

                                Applications.isHomeRefresh = false;
                                Applications.isEventMyInfoRefresh = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // ex_b_ad_yn controls the event banner; it is loaded here only if it does
                        // not exist yet.
                        if (jo.getString("ex_b_ad_yn").equals("Y")) {
                            Applications.preference.put("e_ex_ad_on", true);
                            if (mrecAdView == null) loadMrec();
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
                    // The cache stores this reply's arrival time, the app version and the
                    // decrypted reply text, which requestEvent checks on the next resume.
                    JSONObject result2 = new JSONObject();
                    lastEventTime = System.currentTimeMillis();
                    result2.put("t", lastEventTime);
                    result2.put("v", AppUtil.getVersion(this));
                    result2.put("rst", rst);
                    cacheStore.put("eventCache", CacheEntry.create(result2.toString()));

                    try {
                        // Event fields are read from the top level of the reply, the same layout
                        // requestEvent reads from the cached "rst".
                        String ex_yn = jo.getString("ex_yn");
                        if (ex_yn.equals("Y")) {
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

                            int ex_pcnt_time = jo.getInt("ex_retime");
                            Applications.preference.put("e_ex_ref_time", ex_pcnt_time);

                            String ex_pp = jo.getString("ex_pp");
                            String ex_bp = jo.getString("ex_bp");

                            long ex_ntime = jo.getInt("ex_ntime");
                            int ex_bfcnt = jo.getInt("ex_bfcnt");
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
                            eventInfo.setEx_bfcnt(ex_bfcnt);

                            setPopupList(eventInfo);

                            try {
                                if (contentTypes == null) contentTypes = new ArrayList<String>();
                                contentTypes.clear();
                                JSONArray cexts = new JSONArray(jo.getString("cexts"));

                                for (int i = 0; i < cexts.length(); i++) {
                                    JSONObject ct = cexts.getJSONObject(i);
                                    contentTypes.add(ct.getString("ct"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //event botton delow yn
                            String ex_btnd = jo.getString("ex_btnd");
                            String ex_btd_s = jo.getString("ex_btnds");

                            if (ex_btnd.equals("Y")) {
                                Applications.preference.put("e_exchange_delay", true);
                            } else {
                                Applications.preference.put("e_exchange_delay", false);
                            }

                            Applications.preference.put("e_exchange_delay_time", Integer.parseInt(ex_btd_s));

                            exTitleText.setText(eventInfo.getEx_title());

                            exchangedText.setText(new StringBuilder().append(getResources().getString(StringIds.event_dcnt)).append(" ").append(AppUtil.setComma(Math.max(0, eventInfo.getEx_dcnt() - eventInfo.getEx_proc()) + "", false, false)).toString());

                            // Same one-time exchange after a notification launch as on the cache
                            // path.
                            if (fromNotification) {
                                fromNotification = false;
                                exBntClick();
                            }

                        } else {
                            Applications.preference.put("e_ex_s_on", false);
                            onBackPressed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // atm_ud is optional; a missing key is ignored.
                        atm_ud = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", atm_ud);
                    } catch (Exception e) {

                    }
                    // el returns here, so super_point_type and popup_on below are only updated by
                    // exf replies.
                    return;

                case "exf":
                    try {
                        if (exRefKeys != null && !exRefKeys.isEmpty()) {
                            if (exRefKeys.size() > 0) {
                                Applications.dbHelper.deleteEX(exRefKeys); // referrer 값 제거
                                exRefKeys.clear();

                                Applications.isHomeRefresh = false;
                                Applications.isEventMyInfoRefresh = false;
                            }
                        }
                    } catch (Exception e) {
                    }

                    // exf only updates the banner flags here; the end of this branch loads the
                    // banner if it is missing.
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

                    try {
                        String ex_yn = jo.getString("ex_yn");

                        // Only exf sets e_ex_on. When the event is off the screen closes, but the
                        // fields below are still parsed and applied.
                        if (ex_yn.equals("Y")) {
                            Applications.preference.put("e_ex_s_on", true);
                            Applications.preference.put("e_ex_on", true);
                        } else {
                            Applications.preference.put("e_ex_s_on", false);
                            Applications.preference.put("e_ex_on", false);
                            onBackPressed();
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

                        Applications.preference.put("e_exchange_delay_time", Integer.parseInt(ex_btnds));
                        int ex_bfcnt = jo.getInt("ex_bfcnt");

                        eventInfo.setEx_yn(ex_yn);
                        eventInfo.setEx_title(ex_title);
                        eventInfo.setEx_term(ex_term);
                        eventInfo.setEx_msec(ex_msec);
                        eventInfo.setEx_pcnt(ex_pcnt);
                        eventInfo.setEx_dcnt(ex_dcnt);
                        eventInfo.setEx_ti(ex_ti);
                        eventInfo.setEx_de(ex_de);
                        eventInfo.setEx_notiyn(ex_notiyn);
                        // The server's ex_proc replaces the local count here.
                        eventInfo.setEx_proc(ex_proc);
                        eventInfo.setEx_expire(ex_expire);
                        eventInfo.setEx_pp(ex_pp);
                        eventInfo.setEx_bp(ex_bp);
                        eventInfo.setEx_cmax(ex_cmax);
                        eventInfo.setEx_mrange(ex_mrange);
                        eventInfo.setEx_ntime(ex_ntime);
                        eventInfo.setEx_retime(ex_retime);
                        eventInfo.setEx_bfcnt(ex_bfcnt);
                        setPopupList(eventInfo);

                        // Only an existing cache entry is updated. Fields not written below, such
                        // as ex_pcnt, ex_mrange and ex_bfcnt, keep their cached values.
                        CacheEntry cacheEntry = cacheStore.get("eventCache");

                        if (cacheEntry != null) {
                            try {
                                InputStream cacheIs = cacheStore.get("eventCache").getInputStream();
                                byte[] cacheBuf = new byte[cacheIs.available()];
                                cacheIs.read(cacheBuf);
                                cacheIs.close();
                                String json = new String(cacheBuf);
                                Logger.log("e", logTag, json);
                                JSONObject jo2 = new JSONObject(json);
                                JSONObject rst2 = new JSONObject((String) jo2.getString("rst"));
                                rst2.put("ex_yn", ex_yn);
                                rst2.put("ex_title", ex_title);
                                rst2.put("ex_term", ex_term);
                                rst2.put("ex_msec", ex_msec);
                                rst2.put("ex_dcnt", ex_dcnt);
                                rst2.put("ex_cmax", ex_cmax);
                                rst2.put("ex_retime", ex_retime);
                                rst2.put("ex_ti", ex_ti);
                                rst2.put("ex_de", ex_de);
                                rst2.put("ex_notiyn", ex_notiyn);
                                rst2.put("ex_proc", ex_proc);
                                rst2.put("ex_pp", ex_pp);
                                rst2.put("ex_bp", ex_bp);
                                rst2.put("ex_expire", ex_expire);
                                rst2.put("ex_ntime", ex_ntime);
                                jo2.put("rst", rst2);

                                String newCacheRst = jo2.toString();
                                cacheStore.put("eventCache", CacheEntry.create(newCacheRst));
                                Logger.log("e", "newCacheRst", newCacheRst + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (Applications.preference.getValue("e_ex_ad_on", false)) {
                            eventAdLayer.setVisibility(View.VISIBLE);
                        } else {
                            eventAdLayer.setVisibility(View.GONE);
                        }

                        exTitleText.setText(eventInfo.getEx_title());

                        exchangedText.setText(new StringBuilder().append(getResources().getString(StringIds.event_dcnt)).append(" ").append(AppUtil.setComma(Math.max(0, eventInfo.getEx_dcnt() - eventInfo.getEx_proc()) + "", false, false)).toString());
                        if (mrecAdView == null) loadMrec();
                        // e_ex_ref goes back to N once the pending records have been accepted.
                        Applications.preference.put("e_ex_ref", "N");

                        refreshing = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Cleared on failure too, so a malformed reply does not block later
                        // refreshes.
                        refreshing = false;
                    }

                    try {
                        atm_ud = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", atm_ud);
                    } catch (Exception e) {

                    }
                    // Only exf breaks out of the switch to reach the shared settings below.
                    break;

                // Replies with any other action are ignored.
                default:
                    return;
            }

            try {
                // ex_s_type sets the popup placement read by onCreate and by the native ad layout
                // pass, where B is the default.
                Applications.preference.put("super_point_type", jo.getString("ex_s_type"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // poptyn is stored as popup_on when present.
            try {
                String poptyn = jo.getString("poptyn");
                Applications.preference.put("popup_on", poptyn);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // A reply that is not valid JSON, or lacks "e" or "a", lands here. This only closes
            // the loading dialog and leaves refreshing as it was.
            e.printStackTrace();
            HideLoadingProgress();
        }
    }
}
