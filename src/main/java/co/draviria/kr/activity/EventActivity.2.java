package co.draviria.kr.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.EventListAdapter;
import cache.CacheFile;
import co.draviria.kr.util.ADActivity;
import co.draviria.kr.util.Applications;
import com.at.mediation.base.AdView;
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed;
import app.dialog.LoadingDialog;
import app.dialog.TimedAdDialog;
import app.net.AppUtil;
import app.net.CryptoUtil;
import app.net.Logger;
import app.db.EventConfig;
import model.EventDetail;
import app.db.ReportPayload;
import app.resources2.AnimRes;
import app.resources2.DrawableIds;
import app.resources2.StringIds;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.EventClickListener;
import listener.TaskListener;

public class EventActivity extends ADActivity implements View.OnClickListener, TaskListener, EventClickListener {
    private final String logTag = this.getClass().toString();
    private final long createdTime;

    private boolean isClickable;
    private boolean exInProgress = false;
    private boolean animationRunning = false;
    private boolean clickInProgress = false;
    private boolean adExchangeShown = false;
    private int adPointCount = 0;
    private boolean adPending = false;
    private int procCount = 0;
    private boolean isRefreshing2 = false;
    private boolean eventClickable = true;

    private TextView marqueeText;

    private ImageView exButton;
    private LinearLayout buttonLayout;
    private ImageView eventOffIcon;
    private ImageView eventOnIcon;
    private LinearLayout adBannerLayout;
    private TextView statusText;
    private RelativeLayout backButtonLayer;
    private RelativeLayout adContainer;
    private RelativeLayout exGravityLayout;

    private ObjectAnimator blinkAnimator;
    private LinearLayout okLayer;
    private boolean endExRunning = false;
    private boolean exchangeRetryPending = false;
    private boolean exchangeAdShown = false;

    private AnimationDrawable btnAnimation;

    private boolean isActivityHidden;
    private boolean isPaused;
    private boolean isDialogShowing;
    private boolean benefitStarted = false;
    private boolean benefitFeedShown = false;
    private HashMap paramMap;
    private TextView countText2;
    private boolean isPopupPending;
    private EventConfig eventInfo;
    private RecyclerView recyclerView;
    private FrameLayout loadingLayout;

    private RelativeLayout nativeAdLayout;
    private TextView myCashText;
    private AdView atAdView;

    private BuzzAdFeed benefitFeed;
    private LoadingDialog loadingDialog;

    private ArrayList eventList;
    private EventListAdapter eventAdapter;
    private TimedAdDialog adHelper;
    boolean atmRequesting;
    private ImageView bellImage;
    private boolean exchangeDelayPending;
    private CacheFile mediationCache;
    private EventDetail eventDetail;

    /**
     * Runs one exchange draw: places the layouts, picks a random amount, and either shows a
     * floating "+amount" label or, on the first draw of a round, opens the popup.
     */
    public void cashExChangeLocal(EventConfig ca) {
        int ex_rcash;
        // Ex_pp and Ex_bp accept only "T", "M" or "B". Any other value leaves the gravity
        // unchanged.
        if (ca.getEx_pp().equals("T")) {
            exGravityLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        } else if (ca.getEx_pp().equals("M")) {
            exGravityLayout.setGravity(Gravity.CENTER);
        } else if (ca.getEx_pp().equals("B")) {
            exGravityLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }

        // The banner is placed from Ex_bp only when the e_ex_ad_on preference is off.
        if (!Applications.preference.getValue("e_ex_ad_on", false)) {
            if (ca.getEx_bp().equals("T")) {
                adBannerLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            } else if (ca.getEx_bp().equals("M")) {
                adBannerLayout.setGravity(Gravity.CENTER);
            } else if (ca.getEx_bp().equals("B")) {
                adBannerLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            }
        }

        // The draw is inclusive of both ends. With Ex_mrange 10 and Ex_cmax 50, ex_range is 41,
        // nextInt gives 0..40 and ex_rcash is 10..50. If Ex_cmax is below Ex_mrange, ex_range is
        // not positive and nextInt throws IllegalArgumentException.
        int ex_range = (ca.getEx_cmax() - ca.getEx_mrange()) + 1;
        int random = new Random().nextInt(ex_range);
        // Math.min keeps the draw from exceeding Ex_cmax.
        ex_rcash = Math.min((random + ca.getEx_mrange()), ca.getEx_cmax());
        Logger.log("e", logTag, "ex_rcash : " + ex_rcash);

        // A zero or negative draw, for example from a negative Ex_mrange, is raised to 1 so every
        // draw counts.
        if (ex_rcash <= 0) {
            ex_rcash = 1;
        }
        procCount = ex_rcash;


        // Only the first draw after a reset takes the else branch. Later draws in the same round
        // land here while adExchangeShown stays true.
        if (adExchangeShown || adPending) {

            try {
                // adPointCount is capped at Ex_pcnt. Once it is reached, adPending is cleared.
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
                // The label fades out over 1 s while rising by the native ad area's height. It
                // then detaches itself, so repeated draws don't pile up views.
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

                nativeAdLayout.addView(ll);
                nativeAdLayout.setVisibility(View.VISIBLE);
                // procCount was set to this draw's amount just above.
                setPoint(procCount);
                setProcCounting(ca, ex_rcash);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // These flags send every following draw of this round into the branch above, until
            // exGoBtnClick clears them.
            adExchangeShown = true;
            adPending = true;

            // Reload the native ad when the last ad event is more than 50 minutes old
            long diffSec;
            long nowSec = System.currentTimeMillis();
            String adEv1Str = Applications.ePreference.getValue("lastadevent_timestamp", "");
            // With no stored timestamp, the default makes diffSec exactly 3000000 ms (50 minutes).
            // That is not greater than the limit, so no reload happens. cashExchangeAdClick stores
            // "1", which always forces a reload on the next draw.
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
                    if (atAdView != null) {
                        atAdView.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                loadATNativeRequest();
            }

            adPointCount = 0;
            long msec = 0;
            try {
                // If Ex_msec can't be read, the wait ends on the next loop pass with a delay of 0.
                msec = ca.getEx_msec();
            } catch (Exception e) {
                e.printStackTrace();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setExchangeWaiting(EventActivity.this, false);
                }
            }, msec);

            int fEx_rcash = ex_rcash;
            showPopupContent(fEx_rcash + " " + ca.getEx_ti(), false, view -> onPopupButtonClick(ca, view), view -> onSkipClick(ca, view));
        }
        // Cleared on both branches so the next tap on the exchange button is accepted. The button
        // itself stays unclickable until a delayed callback in exBntClick re-enables it.
        clickInProgress = false;
    }

    /**
     * Uses the cached mediation response only when its rst.ud matches the stored atm_ud and its v
     * matches the app version. Any read or parse error counts as a cache miss and triggers an
     * atmt_n request.
     */
    public void getATM() {
        Logger.log("e", logTag, "getATM");
        boolean isCache = true;
        if (mediationCache == null) {
            getFileATMCache();
        }
        // Repeated calls are ignored while atmRequesting is true. On a cache hit it is reset at
        // once. On a miss it stays set after the request is sent.
        if (!atmRequesting) {
            atmRequesting = true;

            Logger.log("e", logTag, "getATM " + mediationCache.get("mediationCache"));

            if (mediationCache.get("mediationCache") != null) {
                Logger.log("e", logTag, "getATM mediationCache not null");
                String result = "";
                try {
                    InputStream inputStream = mediationCache.get("mediationCache").getInputStream();

                    int size = inputStream.available();
                    byte[] buffer = new byte[size];
                    inputStream.read(buffer);
                    inputStream.close();

                    result = new String(buffer);
                    Logger.log("e", logTag, "getATM " + result);

                    JSONObject jsonObject = new JSONObject(result);
                    // rst is stored as a JSON string inside the outer object, so it is parsed a
                    // second time.
                    JSONObject rst = new JSONObject(jsonObject.getString("rst"));
                    String ud = rst.getString("ud");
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

                    // The timestamp is in whole seconds, and the same value is passed both to
                    // getParam and to the request.
                    Long tsLong = System.currentTimeMillis() / 1000;
                    final String ts = tsLong.toString();
                    final String postData = CryptoUtil.getParam(EventActivity.this, paramMap, ts);
                    requestAsyncTaskATM(postData, "atmt_n", ts);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                atmRequesting = false;
            }
        }
    }

    /**
     * Handles a click on the exchange ad. It stores "1" as the last ad event time, which makes the
     * next draw in cashExChangeLocal reload the native ad.
     */
    public void cashExchangeAdClick() {
        Logger.log("e", logTag, "ad exchange onClick");
        Applications.ePreference.put("lastadevent_timestamp", "1");
        int ad_c_count = Applications.preference.getValue("ad_c_count", 0);
        ad_c_count += 1;
        // After integer overflow the counter would go negative; Math.max resets it to 0.
        Applications.preference.put("ad_c_count", Math.max(ad_c_count, 0));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getPopupLayout(EventActivity.this).setVisibility(View.GONE);
                        setPoint(getExchangePoint(EventActivity.this));

                        if (getAdContainer(EventActivity.this) != null && getAdContainer(EventActivity.this).getChildCount() > 0) {
                            getAdContainer(EventActivity.this).removeAllViews();
                        }
                        try {
                            if (getExchangeAdView(EventActivity.this) != null) {
                                getExchangeAdView(EventActivity.this).destroy();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Applications.ePreference.put("lastadevent_timestamp", "1");
                        // The ad is preloaded only if more draws remain than one ad round uses.
                        // With Ex_dcnt 10, Ex_proc 3, pre_ex "Y" and Ex_pcnt 5: leftCount is
                        // 10-3-1 = 6, which is more than 5, so it loads.
                        int leftCount = getEventInfo(EventActivity.this).getEx_dcnt() - getEventInfo(EventActivity.this).getEx_proc();
                        String pre_ex = Applications.preference.getValue("pre_ex", "Y");
                        if (pre_ex.equals("Y")) {
                            leftCount -= 1;
                            if (leftCount > getEventInfo(EventActivity.this).getEx_pcnt()) {
                                loadATNativeRequest();
                            }
                        }
                    }
                });
            }
        }, 100);
    }

    /**
     * Closes the popup and the result view, then empties the result container and destroys its ad
     * view.
     */
    public void cashExchangeAdClick2() {
        Logger.log("e", logTag, "ad exchange onClick2");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getPopupLayout(EventActivity.this).setVisibility(View.GONE);
                        getResultLayout(EventActivity.this).setVisibility(View.GONE);

                        if (getResultLayout(EventActivity.this) != null && getResultLayout(EventActivity.this).getChildCount() > 0) {
                            getResultLayout(EventActivity.this).removeAllViews();
                        }

                        try {
                            if (getResultAdView(EventActivity.this) != null) {
                                getResultAdView(EventActivity.this).destroy();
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
        Logger.log("e", logTag, "showLoading");
        try {
            // The dialog is created once and reused. Showing it is posted to the UI thread, so
            // this may be called from any thread.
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

    public void aBack() {
        Logger.log("e", logTag, "aBack");
        finish();
        // Called after finish() so the slide animation applies to this activity's exit.
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
    }

    /**
     * Exchange button handler. It draws only inside the window Ex_ntime <= now < Ex_retime (both
     * in seconds) and only while Ex_proc < Ex_dcnt. Outside the window it refreshes the event
     * data.
     */
    public void exBntClick() {
        if (!AppUtil.isNetworkAvailable(EventActivity.this)) {

            // endExRunning keeps repeated offline taps from stacking toasts. After 3 s the delayed
            // call passes false to setExNetworkToastShown.
            if (!endExRunning) {
                endExRunning = true;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Logger.log("e", getLogTag(EventActivity.this), "run");
                        setExNetworkToastShown(EventActivity.this, false);
                    }
                }, 3000);
                Toast.makeText(EventActivity.this, getResources().getString(StringIds.try_again3), Toast.LENGTH_SHORT).show();
            }

        } else {
            // Ex_retime is in seconds and is narrowed to int for storage.
            Applications.preference.put("e_ex_ref_time", (int) eventInfo.getEx_retime());
            Logger.log("e", logTag, "Ex_ntime : " + eventInfo.getEx_ntime() + " / Ex_retime : " + eventInfo.getEx_retime());

            long nowSec = System.currentTimeMillis() / 1000;
            if (nowSec >= eventInfo.getEx_ntime() && System.currentTimeMillis() < eventInfo.getEx_retime() * 1000) {
                if (eventInfo.getEx_proc() < eventInfo.getEx_dcnt()) {

                    Logger.log("e", logTag, clickInProgress + "");
                    // A tap is ignored while a draw is running or while the optional post-draw
                    // delay is pending.
                    if (!clickInProgress && !exchangeDelayPending) {
                        clickInProgress = true;
                        exButton.setClickable(false);
                        exBtnClickAnim();
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Switches to the looping animation after 310 ms, when the 70 ms frame
                        // steps of exBtnClickAnim are done.
                        handler.postDelayed(new Runnable() {
                            public void run() {

                                getExButton(EventActivity.this).setImageDrawable(ContextCompat.getDrawable(EventActivity.this, DrawableIds.ex_ani_btn));
                                setLoadAnim(EventActivity.this, (AnimationDrawable) getExButton(EventActivity.this).getDrawable());
                                if (getLoadAnim(EventActivity.this) != null) {
                                    getLoadAnim(EventActivity.this).start();
                                } else {
                                    Logger.log("e", getLogTag(EventActivity.this), "event animation fail.");
                                }
                            }
                        }, 310);
                        cashExChangeLocal(eventInfo);
                        // The bell appears once the draw count has reached the daily limit
                        // Ex_dcnt.
                        if (eventInfo.getEx_proc() == eventInfo.getEx_dcnt()) {
                            bellImage.setVisibility(View.VISIBLE);
                        }

                    }

                    if (!exchangeDelayPending) {
                        if (Applications.preference.getValue("e_exchange_delay", false)) {
                            exchangeDelayPending = true;
                            // The button becomes clickable again only through this callback, after
                            // e_exchange_delay_time ms (800 by default).
                            final int delay = Applications.preference.getValue("e_exchange_delay_time", 800);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    getExButton(EventActivity.this).setClickable(true);
                                    setExchangeDelayPending(EventActivity.this, false);
                                }
                            }, delay);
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

    public void exBtnClickAnim()  {
        Logger.log("e", logTag, "aniStart : " + animationRunning);
        // animationRunning is set on the first frame and cleared on the last. A tap during the
        // roughly 210 ms sequence starts no second chain.
        if (animationRunning == false) {

            // Steps through the button frames every 70 ms, then starts the button animation
            new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);
                    try {
                        // Each message shows one frame and schedules the next with msg.what + 1.
                        // The chain ends at 3.
                        switch (msg.what) {
                            case 0: {
                                setAnimationRunning(EventActivity.this, true);
                                getExButton(EventActivity.this).setImageDrawable(ContextCompat.getDrawable(EventActivity.this, DrawableIds.superpoint_30));
                                sendEmptyMessageDelayed(msg.what + 1, 70);
                                break;
                            }
                            case 1: {
                                getExButton(EventActivity.this).setImageDrawable(ContextCompat.getDrawable(EventActivity.this, DrawableIds.superpoint_31));
                                sendEmptyMessageDelayed(msg.what + 1, 70);
                                break;
                            }
                            case 2: {
                                getExButton(EventActivity.this).setImageDrawable(ContextCompat.getDrawable(EventActivity.this, DrawableIds.superpoint_32));
                                sendEmptyMessageDelayed(msg.what + 1, 70);
                                break;
                            }
                            case 3: {
                                getExButton(EventActivity.this).setImageDrawable(ContextCompat.getDrawable(EventActivity.this, DrawableIds.superpoint_33));
                                getExButton(EventActivity.this).setImageDrawable(ContextCompat.getDrawable(EventActivity.this, DrawableIds.ex_ani_btn));
                                setLoadAnim(EventActivity.this, (AnimationDrawable) getExButton(EventActivity.this).getDrawable());
                                if (getLoadAnim(EventActivity.this) != null) {
                                    getLoadAnim(EventActivity.this).start();
                                } else {
                                    Logger.log("e", getLogTag(EventActivity.this), "event animation fail.");
                                }
                                setAnimationRunning(EventActivity.this, false);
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
     * "Go" handler. Once the event period has ended it refreshes. When the daily count is used up,
     * it shows how long until the next Ex_term-hour boundary. Otherwise it turns the exchange on
     * and opens the super point screen or the result view.
     */
    public void exGoBtnClick(int mileageCache) {
        if (!AppUtil.isNetworkAvailable(EventActivity.this)) {
            // exchangeAdShown both throttles the offline toast and blocks a repeat of the "limit
            // reached" toast.
            if (!exchangeAdShown) {
                exchangeAdShown = true;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Logger.log("e", getLogTag(EventActivity.this), "run");
                        setGoNetworkToastShown(EventActivity.this, false);
                    }
                }, 3000);
                Toast.makeText(EventActivity.this, getResources().getString(StringIds.try_again3), Toast.LENGTH_SHORT).show();
            }
        } else {
            Applications.preference.put("e_ex_ref_time", (int) eventInfo.getEx_retime());
            Logger.log("e", logTag, "Ex_retime : " + eventInfo.getEx_retime());

            long l = System.currentTimeMillis();
            long ll = eventInfo.getEx_retime() * 1000;
            // Ex_retime is in seconds, so it is scaled to milliseconds before comparing with the
            // clock.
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
                            // A term of 1 is kept if the value can't be read. A term of 0 throws
                            // ArithmeticException in the division below, which the outer catch
                            // swallows.
                            int term = 1;
                            try {
                                term = eventInfo.getEx_term();
                            } catch (Exception e) {
                            }

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
                            int hour = Integer.parseInt(simpleDateFormat.format(nowSec));
                            // Rounds up to the next multiple of term. Hour 14 with term 3 gives
                            // 15. A result of 24 rolls over to the next day's midnight through the
                            // lenient Calendar.
                            int nextHour = (hour / term + 1) * term;
                            nowCal.set(Calendar.HOUR_OF_DAY, nextHour);
                            nowCal.set(Calendar.MINUTE, 0);
                            nowCal.set(Calendar.SECOND, 0);

                            long targetSec = nowCal.getTimeInMillis();
                            // The remaining minutes are rounded up by one. At 14:20:30 the gap to
                            // 15:00:00 is 2370 s, giving 39 + 1 = "00:40". A gap of 3599 s gives
                            // 59 + 1 = 60, which is shown as "01:00".
                            long diffSecTotal = (targetSec - nowSec) / 1000;
                            String timeStr = "";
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
                                    Logger.log("e", getLogTag(EventActivity.this), "run");
                                    setGoNetworkToastShown(EventActivity.this, false);
                                }
                            }, 3000);
                            Toast.makeText(EventActivity.this, str, Toast.LENGTH_SHORT).show();
                            refreshEx();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    exInProgress = false;
                } else {
                    Applications.preference.put("e_ex_on", true);

                    eventOffIcon.setVisibility(View.GONE);
                    eventOnIcon.setVisibility(View.VISIBLE);
                    statusText.setText(getResources().getString(StringIds.ex_on));

                    // The super point screen is used only when missions are shown and
                    // super_point_type is not "C".
                    if (Applications.preference.getValue("mission_show", false) && !Applications.preference.getValue("super_point_type", "C").equals("C")) {
                        goToSuperPoint(mileageCache);
                    } else {
                        // Clearing both flags makes the next draw in cashExChangeLocal open the
                        // popup again.
                        adExchangeShown = false;
                        adPending = false;

                        if (Applications.preference.getValue("mission_show", false) && Applications.preference.getValue("e_ex_ad_on", false)) {
                            try {
                                long diffSec;
                                long nowSec = System.currentTimeMillis();
                                String adEv1Str = Applications.ePreference.getValue("lastmrec_e_request", "");
                                // An MREC is requested only if the last request is more than 30 s
                                // old. With no stored time, the gap is exactly 30000 ms and
                                // nothing loads.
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

                        // The remaining count is clamped at 0, so an Ex_proc above Ex_dcnt never
                        // shows a negative number.
                        showExResult(eventInfo.getEx_title(), AppUtil.setComma((Math.max(0, eventInfo.getEx_dcnt() - eventInfo.getEx_proc())) + "", false, false));
                        exInProgress = false;
                    }
                }
            }
        }
    }

    /**
     * Requests fresh exchange data ("exf"). isRefreshing2 is set here so exBntClick and
     * exGoBtnClick don't send a second refresh.
     */
    public void exRefresh() {
        isRefreshing2 = true;
        HashMap<String, Object> paramMap = new HashMap<>();

        paramMap.put("u", Applications.preference.getValue("userId", ""));
        paramMap.put("d", Applications.preference.getValue("adId", ""));
        paramMap.put("dt", Applications.preference.getValue("device_token", ""));
        paramMap.put("adid", Applications.preference.getValue("advertiseId", ""));
        paramMap.put("v", "" + AppUtil.getVersionCode(EventActivity.this));

        // Any stored exchange records go up as exra2. eventList is replaced with their rk values,
        // and e_ex_ref is set to "Y".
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
     * Resets the use view: events become clickable again, the blink animation is stopped and
     * dropped, and the native ad is released.
     */
    public void closeUseView() {
        setEventClick(true);
        loadingLayout.setVisibility(View.GONE);
        buttonLayout.setAlpha(0.5f);
        okLayer.setTranslationY(0f);
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            blinkAnimator = null;
        }
        isClickable = false;
        setNativeAdDestroyUse();
    }

    @Override
    public boolean getEventClick() {
        return eventClickable;
    }
}
