/*
 * Converts the user's stored point balance into a budget amount, one exchange per button tap or
 * per launch intent, and places ad units around that flow. onCreate picks a layout from preference
 * flags, looks up views in init, starts ad loads in adInit, and then runs exchangeBtnClick once
 * with the type, count and location from the intent. exchangeBtnClick works out how many point
 * units can be exchanged and either shows a confirm popup or dialog, or applies the exchange at
 * once. setEx deducts the points, raises the budget and stores both, while setExData queues a
 * UsageReport for that exchange. On pause, requestExList sends the queued reports to the server,
 * and onTaskComplete handles the decrypted replies to that batch and to the post-video "ru"
 * request. The exchanging flag blocks overlapping exchanges and is cleared by setEx, the dialog
 * buttons, the video callbacks and the server reply handlers.
 */
package co.draviria.kr.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.draviria.kr.util.Applications;
import co.draviria.kr.view.BlockView;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdVideo;
import com.at.mediation.base.AdView;
import com.at.mediation.base.CoupangView;
import com.at.mediation.base.LoadAdError;
import com.at.mediation.base.VideoListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.EventController;
import listener.TaskListener;

import app.db.ReportPayload;
import app.db.UsageReport;

import app.net.AppUtil;
import app.net.AsyncHttpPost;
import app.net.CryptoUtil;
import app.net.Logger;

import app.dialog.CashPopDialog;
import app.dialog.LoadingDialog;
import app.dialog.PrizeDialog2;

import app.resources2.AnimRes;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

/**
 * Serves as the click listener for the exchange button and as the TaskListener that receives
 * AsyncHttpPost results through onTaskComplete and onTaskError.
 */
public class ExchangeActivity extends AppCompatActivity implements View.OnClickListener, TaskListener<String> {

    private final String tag = this.getClass().toString();

    private LoadingDialog loadingDialog;
    /**
     * popupDialog holds whichever confirm, video-offer or server-error dialog was created last,
     * and onDestroy dismisses that one. bonusDialog holds the offer shown after a rewarded video
     * closes.
     */
    private CashPopDialog popupDialog, bonusDialog;
    private PrizeDialog2 resultDialog;
    /**
     * Each flag is set when its toast is shown and reset by a Runnable posted 3000 ms later, so
     * repeated taps within that window show no further toast.
     */
    private boolean toastShown = false, tryAgainShown = false;
    /**
     * Set when an exchange starts; while it is true, exchangeBtnClick ignores new taps. It is
     * cleared when the exchange is applied, when the user declines a video or bonus offer, by the
     * video callbacks, and by server replies or errors.
     */
    private boolean exchanging = false;
    /**
     * adDelayActive stays true for "ad_delay" ms after a popup exchange, and popupVisible chooses
     * between the popup path and the instant-credit path for the current exchange.
     */
    private boolean adDelayActive = false, popupVisible = true;

    private RelativeLayout btnEx;
    private ImageView ivEx, ivBackEx;
    private AnimationDrawable animEx, animEx2;

    private TextView tvMyPoint, tvMyPoint2, tvExchanged;
    private RelativeLayout layerPoint, layerPoint2;

    /**
     * coin is the stored count of multi-exchange credits, pointBalance is the spendable balance
     * (clamped at zero when loaded), and rewardPoint is the number of points the pending exchange
     * will deduct.
     */
    private int coin, pointBalance, rewardPoint;
    /**
     * rewardCount is the amount the pending exchange adds to budget. budget mirrors the value
     * stored through ePreference.putNBudget.
     */
    private double rewardCount, budget = 0;
    /**
     * popupSize is "B" or "S" depending on screen height and is set only when e_type is not "C".
     * popupExType keeps the type of the exchange waiting behind the popup, so a click on the popup
     * ad can record it.
     */
    private String exchangeType, location, popupSize;
    private String popupExType;


    /**
     * exchangeCount is either 0 (a single exchange) or a multi-exchange count greater than 1. ucnt
     * is the count passed in the launch intent.
     */
    private int exchangeCount, ucnt;

    /**
     * Countdown of exchanges to skip before the popup shows again. It is set at the popup branch
     * below and decremented after each exchange.
     */
    private int adClickCount = 0;

    private RelativeLayout layerReward;

    /**
     * popupLayer is an in-layout overlay that swallows all touches while visible. popupAdLayer
     * hosts the native ad inside it.
     */
    private RelativeLayout popupLayer, popupInner;
    private LinearLayout popupInner2;
    private LinearLayout prizeLayerBack;
    private TextView tvPrizeMsg;
    private RelativeLayout popupAdLayer;
    private BlockView blockPopupAdLayer;
    private RelativeLayout btnConfirm;
    /**
     * Sizes in dp, chosen per ad placement in the native ad's layout listener.
     */
    private int adWidth, adHeight;

    /**
     * Banner area. It is visible only when both mission_show and e_b_ad are true.
     */
    private RelativeLayout adLayer, exchangeAdLayer;
    private BlockView blockAdLayer;

    /**
     * mrecAd is created once. nativeAd is recreated for each popup, and callers destroy the old
     * instance first. videoAd is the rewarded video offered when points run short.
     */
    private AdView mrecAd, nativeAd;
    private AdVideo videoAd;
    private View coupangView;
    /**
     * Together these let the insufficient-points path retry a video load, but only after a request
     * was made and that load failed.
     */
    private boolean videoRequested = false, videoFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full layout is used only when mission_show is true and e_type is anything but "C".
        // Every other combination gets the "_c" layout.
        if (Applications.preference.getValue("mission_show", false) == true &&
                Applications.preference.getValue("e_type", "C").equals("C") == false) {
            setContentView(LayoutRes.activity_exchange);
        } else {
            setContentView(LayoutRes.activity_exchange_c);
        }

        adLayer = findViewById(ViewIds.ad_layer);
        exchangeAdLayer = findViewById(ViewIds.exchange_ad_layer);
        blockAdLayer = findViewById(ViewIds.block_ad_layer);

        // onClick acts only on btn_ex, so taps on this layer reach the listener but start nothing.
        exchangeAdLayer.setOnClickListener(this);

        // Both the banner container and its inner layer follow the same pair of flags that adInit
        // checks before loading the banner.
        if (Applications.preference.getValue("mission_show", false) == true &&
                Applications.preference.getValue("e_b_ad", false) == true) {
            adLayer.setVisibility(View.VISIBLE);
            exchangeAdLayer.setVisibility(View.VISIBLE);
        } else {
            adLayer.setVisibility(View.GONE);
            exchangeAdLayer.setVisibility(View.GONE);
        }

        // init must run before exchangeBtnClick below, because that call reads pointBalance and
        // coin and uses popupLayer, layerReward and the popup views that init looks up.
        init();
        adInit();

        Intent intent = getIntent();
        // Each extra is read in its own try, so one failing read leaves the others set. Missing
        // extras leave type and location null and ucnt at 0.
        if (intent != null) {

            try {
                exchangeType = intent.getStringExtra("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ucnt = intent.getIntExtra("ucnt", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                location = intent.getStringExtra("location");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Pool of tip texts for the dialog path. If the list is null or holds a non-text
                // entry, that path falls back to the pop_tip string.
                messages = (ArrayList) intent.getSerializableExtra("gOnList");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The exchange runs once right away on launch with the intent values. Later exchanges come
        // from the button through onClick.
        exchangeBtnClick(exchangeType, ucnt, location);
    }

    public void init() {
        // Seeds the in-memory budget from storage; setEx adds each exchange's rewardCount to it.
        budget = Applications.ePreference.getNBudget();

        // exRecords holds exchanges not yet sent, and sentRecords holds the batch waiting for a
        // server reply.
        exRecords = new ArrayList<>();
        sentRecords = new ArrayList<>();

        tvExchanged = findViewById(ViewIds.tv_exchanged);
        // Shows the point cost of one exchange unit, stored as the string "u_point" with "10" as
        // the default.
        tvExchanged.setText(this.getResources().getString(StringIds.u_point, Applications.preference.getValue("u_point", "10")));

        layerReward = findViewById(ViewIds.layer_reward);
        btnEx = findViewById(ViewIds.btn_ex);
        ivEx = findViewById(ViewIds.iv_ex);
        ivBackEx = findViewById(ViewIds.back_btn_ex);
        btnEx.setOnClickListener(ExchangeActivity.this);
        ivEx.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.ani_ex));
        // The animation starts only if the drawable resolves; otherwise a log line is written and
        // the button stays static.
        animEx = (AnimationDrawable) ivEx.getDrawable();
        if (animEx != null) {
            animEx.start();
        } else {
            Logger.log("e", tag, "event animation fail.");
        }
        // setExBtn turns the multi-exchange mode on or off from this stored coin count.
        coin = Applications.preference.getValue("coin", 0);
        setExBtn(coin);

        layerPoint = findViewById(ViewIds.layer_point);
        layerPoint2 = findViewById(ViewIds.layer_point2);
        tvMyPoint = findViewById(ViewIds.tv_my_point);
        tvMyPoint2 = findViewById(ViewIds.tv_my_point2);

        // a stored negative balance is shown as zero
        pointBalance = Math.max(0, Applications.preference.getValue("t_point", 0));
        tvMyPoint.setText(AppUtil.setComma(pointBalance + "", true, false));
        tvMyPoint2.setText(AppUtil.setComma(pointBalance + "", true, false));

        // The default shows layerPoint. The check below swaps in layerPoint2 only for type "C"
        // with both ad flags on.
        layerPoint.setVisibility(View.VISIBLE);
        layerPoint2.setVisibility(View.GONE);

        if (Applications.preference.getValue("e_type", "C").equals("C") == true &&
                Applications.preference.getValue("mission_show", false) == true &&
                Applications.preference.getValue("e_b_ad", false) == true) {
            layerPoint.setVisibility(View.GONE);
            layerPoint2.setVisibility(View.VISIBLE);
        }

        popupLayer = findViewById(ViewIds.ex_popup_layer);
        // Returning true consumes every touch on the overlay, so nothing behind the popup can be
        // tapped while it is shown.
        popupLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        popupInner = findViewById(ViewIds.ex_popup_inner);
        popupInner2 = findViewById(ViewIds.ex_popup_inner2);
        // Popup sizing applies only to non-"C" types: the inner panel is 350 dp wide and centred
        // horizontally.
        if (Applications.preference.getValue("e_type", "C").equals("C") == false) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppUtil.dpToPixel(ExchangeActivity.this, 350), RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            // Type "B" anchors the popup to the bottom with a 100 dp margin. Other non-"C" types
            // anchor it to the top with no margin.
            if (Applications.preference.getValue("e_type", "B").equals("B")) {
                popupLayer.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                lp.setMargins(0, 0, 0, AppUtil.dpToPx(100));
            } else {
                popupLayer.setGravity(Gravity.TOP | Gravity.CENTER);
                lp.setMargins(0, 0, 0, 0);
            }

            // Screens taller than 750 dp count as large ("B"), so an 800 dp screen gives "B" and a
            // 640 dp screen gives "S". The native-ad layout listener reads popupSize only under
            // the same non-"C" condition that sets it here.
            if (750 < AppUtil.pxToDp(dm.heightPixels)) {
                popupSize = "B";
                if (Applications.preference.getValue("e_type", "B").equals("A")) {
                    // On large screens, type "A" centres the popup instead and lifts it with a 140
                    // dp bottom margin.
                    popupLayer.setGravity(Gravity.CENTER);
                    lp.setMargins(0, 0, 0, AppUtil.dpToPx(140));
                }
            } else {
                popupSize = "S";
            }

            popupInner.setLayoutParams(lp);
        }
        prizeLayerBack = findViewById(ViewIds.prize_layer_back);
        tvPrizeMsg = findViewById(ViewIds.tv_prize_msg);
        popupAdLayer = findViewById(ViewIds.popup_ad_layer);
        blockPopupAdLayer = findViewById(ViewIds.block_popup_ad_layer);
        btnConfirm = findViewById(ViewIds.btn_confirm);
    }

    public void adInit() {
        Logger.log("e", tag, "adInit");
        // The banner loads only when both flags are on. If the mrec slot is not enabled, a
        // fallback view from tcadAd, with an empty callback, fills the layer instead.
        if (Applications.preference.getValue("mission_show", false) == true && Applications.preference.getValue("e_b_ad", false) == true) {
            if (AppUtil.isEnable(ExchangeActivity.this, getResources().getString(StringIds.at_mrec_mcex))) {
                loadATMrecRequest();
            }
            else {
                exchangeAdLayer.removeAllViews();
                coupangView = CoupangView.tcadAd(ExchangeActivity.this, "e", () -> {
                });
                exchangeAdLayer.addView(coupangView);
            }
        }

        // Preloads the popup's native ad so it can be ready before the first popup.
        // loadATNativeRequest itself does nothing unless mission_show is true.
        if (Applications.preference.getValue("pre_cex", "Y").equals("Y")) {
            loadATNativeRequest();
        }
    }

    /**
     * Starts one exchange. type "H" comes from the button and type "A" from the intent's ucnt;
     * lcation is only logged. The method either finishes the exchange immediately or leaves it
     * pending until a popup or dialog button is pressed.
     */
    public void exchangeBtnClick(String type, int ucnt, String lcation) {

        // The network check comes before the exchanging flag is set, so offline taps never lock
        // out later exchanges. The "try again" toast shows at most once every 3 seconds.
        if (AppUtil.isNetworkAvailable(this) == false) {
            if (tryAgainShown == false) {
                tryAgainShown = true;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("e", tag, "run");
                        tryAgainShown = false;
                    }
                }, 3000);
                Toast.makeText(this, this.getResources().getString(StringIds.try_again3), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        try {
            // Re-entry guard. A second tap while an exchange is pending, or while a dialog waits
            // for an answer, does nothing.
            if (exchanging == false) {
                Logger.log("e", tag, "exchangeBtnClick type : " + type + " /ucnt : " + ucnt + " /location : " + lcation);
                exchanging = true;
                // point is the cost of one unit, parsed from the stored string.
                int point = Integer.parseInt(Applications.preference.getValue("u_point", "10"));
                Logger.log("e", tag, "Point/ExchangeCnt) " + pointBalance + " : " + 0);

                // Creates the rewarded video early once the balance is 100 or less, so the
                // insufficient-points branch below has a loaded video to offer.
                if (pointBalance <= 100 && videoAd == null) {
                    loadATVideoRequest();
                }

                // Number of whole units the balance covers. With point 10 and a balance of 57 this
                // is 5, and with a balance of 7 it is 0, which leads to the insufficient-points
                // branch.
                int times = (point <= pointBalance) ? pointBalance / point : 0;

                if (times > 0) {
                    // Defaults to a single exchange. Only the two type branches below can raise
                    // the count.
                    exchangeCount = 0;
                    // For the button, multi-exchange applies only when setExBtn has turned on
                    // is_one_exchange (coin > 1). The count is min(coin, times), and any result of
                    // 1 or less becomes 0. For example, coin 5 and times 3 gives 3 with coin left
                    // at 2, while coin 5 and times 1 gives 0 and coin stays 5.
                    if (type.equals("H")) {
                        if (Applications.preference.getValue("is_one_exchange", false) == true) {
                            exchangeCount = coin;
                            if (times < coin) {
                                exchangeCount = times;
                            }
                            if (exchangeCount <= 1) {
                                exchangeCount = 0;
                            }
                            coin -= exchangeCount;
                        }
                    } else if (type.equals("A")) {
                        // For intent launches, a ucnt above 1 is used, capped at times. For
                        // example, ucnt 4 with times 10 gives 4, and ucnt 1 stays a single
                        // exchange.
                        if (ucnt > 1) {
                            exchangeCount = ucnt;
                            if (times < ucnt) {
                                exchangeCount = times;
                            }
                        }
                    }

                    String newMsg;
                    // A multi exchange of 3 units at point 10 deducts 30 points and credits 3. A
                    // single exchange deducts point and credits 1. The message string differs for
                    // each case.
                    if (exchangeCount > 1) {
                        rewardCount = (double) exchangeCount;
                        rewardPoint = point * exchangeCount;
                        newMsg = this.getResources().getString(StringIds.lottery_win1, "" + (int) rewardCount, "" + (int) rewardCount);
                    } else {
                        rewardCount = 1;
                        rewardPoint = point;
                        newMsg = this.getResources().getString(StringIds.lottery_win2, "" + (int) rewardCount);
                    }

                    // today_u_point is raised here, before any popup is confirmed. The popup
                    // positioning below compares it with popup_location_cnt.
                    int totalPoint = Applications.preference.getValue("today_u_point", 0);
                    totalPoint += rewardPoint;
                    Applications.preference.put("today_u_point", totalPoint);

                    // Length of the window after a popup during which no new popup is shown. The
                    // default is 1500 ms.
                    long delaytTime = Applications.preference.getValue("ad_delay", 1500);
                    Logger.log("e", tag, "isFinishAdDelay : " + adDelayActive + " / delaytTime : " + delaytTime);

                    // A popup is shown only outside the delay window and when the countdown is
                    // zero. The countdown restarts at ad_click + 1, so with ad_click 2 a popup
                    // appears on every third exchange (given enough time between them), and with
                    // ad_click 0 on every exchange.
                    if (adDelayActive == false && adClickCount == 0) {
                        adClickCount = Applications.preference.getValue("ad_click", 0) + 1;

                        adDelayActive = true;
                        // Reset to true here because the previous exchange may have left it false.
                        popupVisible = true;
                        try {
                            // Ends the delay window after delaytTime ms. Exchanges during the
                            // window take the instant path.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.log("e", tag, "ad delay finish");
                                    adDelayActive = false;
                                }
                            }, delaytTime);

                        } catch (Exception e) {
                            e.printStackTrace();
                            adDelayActive = false;
                        }

                        // The native ad is reloaded when its stored request time is more than
                        // 3000000 ms old.
                        if (Applications.preference.getValue("mission_show", false) == true) {
                            long cTime = System.currentTimeMillis();
                            String l = Applications.ePreference.getValue("lastadmainex_timestamp", "");
                            // An empty stamp yields a difference of exactly 3000000, which fails
                            // the strict check below, so no reload happens. The stamp "1", written
                            // after confirms, ad clicks and load failures, parses as 1 ms and
                            // always triggers the reload.
                            long lTime = !l.equals("") ? Long.parseLong(l) : cTime - 3000000;

                            // reload the popup ad when the last one is older than 50 minutes
                            if (cTime - lTime > 3000000) {
                                // The old view is removed and its ad destroyed before requesting a
                                // new one, because loadATNativeRequest overwrites nativeAd.
                                if (popupAdLayer != null && popupAdLayer.getChildCount() > 0) {
                                    popupAdLayer.removeAllViews();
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
                        }
                    } else {
                        popupVisible = false;
                    }
                    Logger.log("e", tag, "isPopup : " + popupVisible);

                    // The popup path leaves the exchange pending until confirm. The else branch
                    // applies it at once and plays a floating reward animation.
                    if (popupVisible == true) {
                        // Hidden first and shown again after its text and position have been
                        // updated.
                        popupLayer.setVisibility(View.GONE);

                        // With mission_show, the in-layout popup with a native ad is used.
                        // Otherwise a CashPopDialog asks for confirmation.
                        if (Applications.preference.getValue("mission_show", false) == true) {
                            // For type "C", the prize panel's vertical position comes from
                            // e_popup_location: "T" top, "M" centre, "B" bottom, and centre for
                            // anything else.
                            if (Applications.preference.getValue("e_type", "C").equals("C")) {
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                if (Applications.preference.getValue("e_popup_location", "").equals("T")) {
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                } else if (Applications.preference.getValue("e_popup_location", "").equals("M")) {
                                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                } else if (Applications.preference.getValue("e_popup_location", "").equals("B")) {
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                } else {
                                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                }
                                // Once today_u_point reaches popup_location_cnt (default 100),
                                // ALIGN_PARENT_TOP is added on top of the rule chosen above.
                                if (Applications.preference.getValue("today_u_point", 0) >= Applications.preference.getValue("popup_location_cnt", 100) &&
                                        Applications.preference.getValue("mission_show", false) == true) {
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                }

                                if (Applications.preference.getValue("mission_show", false) == false) {
                                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                }
                                prizeLayerBack.setLayoutParams(lp);
                            }
                            tvPrizeMsg.setText(newMsg);
                            popupLayer.setVisibility(View.VISIBLE);
                            // The type is captured for this listener and also kept in popupExType,
                            // so cashExchangeAdClick can record the same exchange if the ad is
                            // clicked instead.
                            final String mType = type;
                            popupExType = type;
                            // The listener is replaced on each popup. exchangeCount is read from
                            // the field at click time. Confirming records and applies the
                            // exchange, discards the shown ad, stamps "1" so the next popup
                            // reloads, and preloads a new ad when pre_cex is "Y".
                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Applications.analyticsEvent("EX_POP_BTN", "");
                                    setExData(mType, exchangeCount);
                                    setEx();
                                    popupLayer.setVisibility(View.GONE);
                                    if (popupAdLayer != null && popupAdLayer.getChildCount() > 0) {
                                        popupAdLayer.removeAllViews();
                                    }

                                    try {
                                        if (nativeAd != null) {
                                            nativeAd.destroy();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Applications.ePreference.put("lastadmainex_timestamp", "1");
                                    if (Applications.preference.getValue("pre_cex", "Y").equals("Y")) {
                                        loadATNativeRequest();
                                    }
                                }
                            });
                            // Resumes the preloaded native ad now that the popup holding it is on
                            // screen.
                            if (nativeAd != null) {
                                nativeAd.resume();
                            }
                            // Counts popups shown. Math.max stores 0 if the increment wraps past
                            // Integer.MAX_VALUE into a negative value.
                            int pCount = Applications.preference.getValue("p_count", 0);
                            pCount = pCount + 1;
                            Applications.preference.put("p_count", Math.max(pCount, 0));
                            Applications.analyticsEvent("EX_POP", "");
                        } else {
                            // The dialog path is used when mission_show is false: the win message
                            // is the title and a random tip is the description.
                            popupDialog = new CashPopDialog(ExchangeActivity.this);
                            popupDialog.setCpTitle(newMsg);

                            CharSequence charMsg = "";
                            try {
                                if (messages.size() > 0) {
                                    // The loop sets the description only at the randomly chosen
                                    // index. An empty list uses pop_tip, and any exception (a null
                                    // list or a non-text entry) also falls back to pop_tip.
                                    int getIndex = new Random().nextInt(messages.size());
                                    for (int i = 0; i < messages.size(); i++) {
                                        if (i == getIndex) {
                                            charMsg = (CharSequence) messages.get(i);
                                            popupDialog.setCpDesc(charMsg);
                                        }
                                    }
                                } else {
                                    charMsg = ExchangeActivity.this.getResources().getString(StringIds.pop_tip);
                                    popupDialog.setCpDesc(charMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                charMsg = ExchangeActivity.this.getResources().getString(StringIds.pop_tip);
                                popupDialog.setCpDesc(charMsg);
                            }

                            // Like the popup confirm, the OK button records and then applies the
                            // exchange, so setExData reads rewardCount and rewardPoint before the
                            // next exchange can overwrite them.
                            popupDialog.setCpOkButton(this.getResources().getString(StringIds.btn_confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupDialog.dismiss();
                                    setExData(type, exchangeCount);
                                    setEx();
                                    popupLayer.setVisibility(View.GONE);
                                }
                            });
                            popupDialog.setCpCancel(false);
                            popupDialog.show();
                        }
                    } else {
                        // Instant path: the exchange is applied first, then a row with a coin icon
                        // and the credited amount is added to layerReward.
                        setExData(type, exchangeCount);
                        setEx();
                        popupLayer.setVisibility(View.GONE);
                        final LinearLayout layout = new LinearLayout(this);
                        ImageView coinIv = new ImageView(this);
                        final TextView textView = new TextView(this);
                        coinIv.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.cash2));
                        LinearLayout.LayoutParams ivlp = new LinearLayout.LayoutParams(AppUtil.dpToPx(22), AppUtil.dpToPx(22));
                        ivlp.gravity = Gravity.CENTER_VERTICAL;
                        coinIv.setLayoutParams(ivlp);
                        LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tvlp.gravity = Gravity.CENTER_VERTICAL;
                        textView.setLayoutParams(tvlp);
                        textView.setText(AppUtil.setComma(((int) rewardCount) + "", false, false));
                        textView.setTextColor(Color.WHITE);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                        layout.addView(coinIv);
                        layout.addView(textView);
                        // The animation fades the row to 0 and moves it up by layerReward's height
                        // over 1000 ms. It is configured before addView and starts on a later
                        // frame, once the row is attached.
                        layout.animate()
                                .alpha(0f)
                                .setDuration(1000)
                                .translationY(-layerReward.getHeight())
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The row removes itself from its parent at the end, so
                                        // repeated exchanges do not pile views into layerReward.
                                        layout.setVisibility(View.GONE);
                                        ((ViewGroup) layout.getParent()).removeView(layout);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });

                        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtil.dpToPx(40));

                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setLayoutParams(plp);
                        layout.setVerticalGravity(Gravity.BOTTOM | Gravity.CENTER);

                        layerReward.addView(layout);
                        layerReward.setVisibility(View.VISIBLE);
                    }

                    Logger.log("e", tag, "ad_click : " + adClickCount);

                    // Decrements the popup countdown while it is between 1 and ad_click + 1. A
                    // larger value, which can happen if a server reply lowered ad_click, resets it
                    // to 0. For example, with ad_click 2 the countdown goes 3 → 2 on the popup
                    // exchange, then 1 and 0 on the next two instant exchanges.
                    if (adClickCount > 0 && adClickCount <= Applications.preference.getValue("ad_click", 0) + 1) {
                        adClickCount--;
                    } else {
                        adClickCount = 0;
                    }
                } else {
                    // not enough points: offer a rewarded video if one is ready
                    if (videoAd != null && videoAd.getStatus() == AdVideo.AdVideoStatus.LOADED) {
                        // Offers the loaded video. "Hold" clears exchanging. "Yes" keeps
                        // exchanging set, shows the loading dialog for 1000 ms, then shows the
                        // video, and the video callbacks or bonus dialog clear the flag later.
                        popupDialog = new CashPopDialog(ExchangeActivity.this);
                        popupDialog.setCpTitle(this.getResources().getString(StringIds.more_point));
                        popupDialog.setCpDesc(this.getResources().getString(StringIds.video_start_text));
                        popupDialog.setCpCancelButton(this.getResources().getString(StringIds.hold), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exchanging = false;
                                if (popupDialog != null) {
                                    popupDialog.dismiss();
                                }
                            }
                        });
                        popupDialog.setCpOkButton(this.getResources().getString(StringIds.btn_yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (popupDialog != null) {
                                    popupDialog.dismiss();
                                }
                                ShowLoadingProgress();
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            HideLoadingProgress();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        Applications.analyticsEvent("EX_VIDEO_POP", "");

                                        // Records the show through dbHelper.setUFC before playing.
                                        // loadVideo compares dbHelper.getUFC() with the ufc limit
                                        // before loading another video.
                                        Applications.dbHelper.setUFC();
                                        videoAd.showVideo();
                                    }
                                }, 1000);
                            }
                        });
                        popupDialog.setCpCancel(false);
                        popupDialog.show();
                    } else {
                        // No video is ready: the flag is cleared, a throttled toast is shown, and
                        // a reload is tried only after an earlier request failed to load.
                        exchanging = false;
                        if (toastShown == false) {
                            toastShown = true;
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.log("e", tag, "toast run");
                                    toastShown = false;
                                }
                            }, 3000);
                            Toast.makeText(this, this.getResources().getString(StringIds.more_point), Toast.LENGTH_SHORT).show();
                            if (videoFailed == true && videoRequested == true) {
                                loadVideo();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the banner only once. Later calls do nothing while mrecAd is non-null.
     */
    public void loadATMrecRequest() {
        if (mrecAd == null) {
            mrecAd = new AdView(ExchangeActivity.this);
            // The isAdLoad tag is set to true just before loadAd, so the same view is never asked
            // to load twice.
            mrecAd.setTag(ViewIds.isAdLoad, false);
            String slot = getResources().getString(StringIds.at_mrec_mcex);
            mrecAd.setAdUnitId(slot);
            AdRequest adRequest = new AdRequest.Builder().build();
            mrecAd.setAdSize(AdSize.BANNER);

            mrecAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(String place, String id, String type, String rewarded, String msg) {
                    Logger.log("e", tag, "onAdLoaded");

                    // Passes the load details to blockAdLayer, together with the e_b_ad_block_on
                    // preference.
                    blockAdLayer.onLoaded(slot, place, id, type, rewarded, msg, Applications.preference.getValue("e_b_ad_block_on", false));
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdErrorMsg) {
                    Logger.log("e", tag, "onAdFailedToLoad " + loadAdErrorMsg.getMessage());
                }

                @Override
                public void onAdOpened() {
                    Logger.log("e", tag, "onAdOpened");
                }

                @Override
                public void onAdClicked(String place, String id, String type, String rewarded, String msg) {
                    Logger.log("e", tag, "onAdClicked");

                    blockAdLayer.onClicked(slot, place, id, type, rewarded, msg);
                }

                @Override
                public void onAdClosed() {
                    Logger.log("e", tag, "onAdClosed");
                }
            });

            if (mrecAd != null) {
                // Replaces anything already in the layer, including the fallback view, so the
                // banner is its only child.
                exchangeAdLayer.removeAllViews();
                exchangeAdLayer.addView(mrecAd);

                if ((boolean) mrecAd.getTag(ViewIds.isAdLoad) == false) {
                    try {
                        mrecAd.setTag(ViewIds.isAdLoad, true);
                        mrecAd.loadAd(adRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Each call creates a new native AdView and overwrites nativeAd. Callers that replace an
     * existing one remove and destroy it first.
     */
    public void loadATNativeRequest() {
        if (Applications.preference.getValue("mission_show", false) == true) {
            long t = System.currentTimeMillis();
            // The request time stored here is what exchangeBtnClick compares against its 3000000
            // ms limit. A load failure overwrites it with "1" so the next popup exchange reloads.
            Applications.ePreference.put("lastadmainex_timestamp", t + "");
            nativeAd = new AdView(ExchangeActivity.this);
            String slot = getResources().getString(StringIds.at_native_main_ex);
            nativeAd.setAdUnitId(slot);
            AdRequest adRequest = new AdRequest.Builder().build();
            nativeAd.setAdSize(AdSize.BANNER);
            Bundle b = new Bundle();
            b.putBoolean("isPauseFlag", true);
            nativeAd.setBundle(b);

            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(String place, String id, String type, String rewarded, String msg) {
                    Logger.log("e", tag, "onAdLoaded");

                    // On load, the ad becomes the only child of popupAdLayer and its details are
                    // passed to blockPopupAdLayer.
                    if (popupAdLayer != null && nativeAd != null) {
                        if (popupAdLayer.getChildCount() > 0) {
                            popupAdLayer.removeAllViews();
                        }
                        popupAdLayer.addView(nativeAd);

                        blockPopupAdLayer.onLoaded(slot, place, id, type, rewarded, msg);

                        if (Applications.preference.getValue("e_type", "C").equals("C") == false) {

                            // Positioning waits for the next layout pass of the prize panel. The
                            // listener removes itself at the end, so it runs once per load.
                            prizeLayerBack.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Placements TA1 and ADF use 330 and 300 dp, and all others
                                    // use 350 and 320 dp. popupInner gets adWidth and popupInner2
                                    // gets adHeight, both as widths.
                                    if (place.equals("TA1") || place.equals("ADF")) {
                                        adWidth = 330;
                                        adHeight = 300;
                                    } else {
                                        adWidth = 350;
                                        adHeight = 320;
                                    }

                                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppUtil.dpToPixel(ExchangeActivity.this, adWidth), RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    RelativeLayout.LayoutParams layerLp = new RelativeLayout.LayoutParams(AppUtil.dpToPixel(ExchangeActivity.this, adHeight), RelativeLayout.LayoutParams.WRAP_CONTENT);

                                    // Type "B" keeps the popup at the bottom with a randomly
                                    // chosen 100 or 130 dp margin. On small screens, placements
                                    // other than TA1, TAN and ADF use 90 dp instead.
                                    if (Applications.preference.getValue("e_type", "B").equals("B")) {
                                        popupLayer.setGravity(Gravity.BOTTOM | Gravity.CENTER);

                                        int nextInt = new Random().nextInt(2);
                                        if (nextInt == 1) {
                                            lp.setMargins(0, 0, 0, AppUtil.dpToPx(100));
                                        } else {
                                            lp.setMargins(0, 0, 0, AppUtil.dpToPx(130));
                                        }

                                        if (popupSize.equals("S") && !place.equals("TA1") && !place.equals("TAN") && !place.equals("ADF")) {
                                            lp.setMargins(0, 0, 0, AppUtil.dpToPx(90));
                                        }
                                    } else {
                                        // Other types on small screens centre TA1, TAN and ADF
                                        // placements and put the rest at the top with no margin.
                                        // On large screens the popup is centred with a 140 dp
                                        // bottom margin.
                                        if (popupSize.equals("S") == true) {
                                            if (place.equals("TA1") || place.equals("TAN") || place.equals("ADF")) {
                                                popupLayer.setGravity(Gravity.CENTER);
                                            } else {
                                                popupLayer.setGravity(Gravity.TOP | Gravity.CENTER);
                                            }
                                            lp.setMargins(0, 0, 0, 0);
                                        } else {
                                            popupLayer.setGravity(Gravity.CENTER);
                                            lp.setMargins(0, 0, 0, AppUtil.dpToPx(140));
                                        }
                                    }
                                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                    layerLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                    popupInner.setLayoutParams(lp);
                                    popupInner2.setLayoutParams(layerLp);

                                    prizeLayerBack.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdErrorMsg) {
                    Logger.log("e", tag, "onAdFailedToLoad " + loadAdErrorMsg.getMessage());
                    Applications.ePreference.put("lastadmainex_timestamp", "1");
                }

                @Override
                public void onAdOpened() {
                    Logger.log("e", tag, "onAdOpened");
                }

                @Override
                public void onAdClicked(String place, String id, String type, String rewarded, String msg) {
                    Logger.log("e", tag, "onAdClicked");
                    Applications.analyticsEvent("EX_POP_AD", "");
                    // A click on the popup ad completes the pending exchange just as the confirm
                    // button does.
                    cashExchangeAdClick();

                    blockPopupAdLayer.onClicked(slot, place, id, type, rewarded, msg);
                }

                @Override
                public void onAdClosed() {
                    Logger.log("e", tag, "onAdClosed");
                }
            });

            nativeAd.loadAd(adRequest);
        }
    }

    /**
     * Records and applies the exchange waiting behind the popup, using popupExType and
     * exchangeCount from exchangeBtnClick. It then stamps "1" to force the next reload and counts
     * the click in ad_c_count, clamped at 0 if the count wraps.
     */
    public void cashExchangeAdClick() {
        setExData(popupExType, exchangeCount);
        setEx();

        Applications.ePreference.put("lastadmainex_timestamp", "1");
        int adcCount = Applications.preference.getValue("ad_c_count", 0);
        adcCount = adcCount + 1;
        Applications.preference.put("ad_c_count", Math.max(adcCount, 0));

        // About 100 ms later the popup is hidden, its ad is removed and destroyed, and a new one
        // is preloaded when pre_cex is "Y".
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                popupLayer.setVisibility(View.GONE);
                if (popupAdLayer != null && popupAdLayer.getChildCount() > 0) {
                    popupAdLayer.removeAllViews();
                }

                try {
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (Applications.preference.getValue("pre_cex", "Y").equals("Y")) {
                    loadATNativeRequest();
                }
            }
        }, 100);
    }

    /**
     * Applies the exchange prepared by exchangeBtnClick and must run once per exchange, since a
     * second call deducts again. For example, a balance of 57 with rewardPoint 30 becomes 27, and
     * a budget of 12.5 with rewardCount 3 becomes 15.5. The balance cannot go below zero here,
     * because times limited rewardPoint to the balance.
     */
    public void setEx() {
        Logger.log("e", tag, "point : " + pointBalance + " : " + rewardPoint + " / newGold : " + rewardCount + " / coin : " + coin);

        try {
            // Ends the exchange, so the next tap is accepted.
            if (exchanging == true) {
                exchanging = false;
            }

            pointBalance = pointBalance - rewardPoint;
            Logger.log("e", tag, "nowPoint : " + pointBalance);
            Applications.preference.put("t_point", pointBalance);

            // d_point is read before the balance UI is updated and is adjusted at the end of this
            // method.
            int dPoint = Math.max(0, Applications.preference.getValue("d_point", 0));

            // The budget is stored first and the field is updated after, so both hold the same
            // total.
            double newBudget = budget + rewardCount;
            Applications.ePreference.putNBudget(newBudget);
            Logger.log("e", tag, "gold : " + budget + " : " + rewardCount + " / " + newBudget + " : " + newBudget);
            budget = newBudget;

            boolean isOneExchangeOn = Applications.preference.getValue("is_one_exchange_on", false);
            Logger.log("e", tag, "one_exchange_cnt : " + Applications.preference.getValue("one_exchange_cnt", 0));
            // After an intent-driven ("A") exchange, the one-exchange counter and its on flag are
            // reset.
            if (isOneExchangeOn == true && exchangeType.equals("A")) {
                Applications.preference.put("one_exchange_cnt", 0);
                Applications.preference.put("is_one_exchange_on", false);
            }

            Applications.preference.put("push_s_point", 0);
            Applications.preference.put("push_y_point", 0);
            // Stores the coin count already reduced in exchangeBtnClick. setExBtn then switches
            // multi-exchange mode on or off for the next tap.
            Applications.preference.put("coin", coin);

            setExBtn(coin);

            tvMyPoint.setText(AppUtil.setComma(pointBalance + "", true, false));
            tvMyPoint2.setText(AppUtil.setComma(pointBalance + "", true, false));

            // A positive d_point of at least one unit is reduced by rewardPoint, and a smaller one
            // is set to 0. For example, with u_point 10, d_point 25 minus 10 gives 15, and d_point
            // 5 gives 0. A negative result is stored as is and clamped at the read above.
            if (dPoint > 0) {
                int nPoint = 0;
                if (dPoint >= Integer.parseInt(Applications.preference.getValue("u_point", "10"))) {
                    nPoint = dPoint - rewardPoint;
                }
                Applications.preference.put("d_point", nPoint);
            }
            Applications.setUpdateNoti(ExchangeActivity.this);
        } catch (Exception e) {
            e.printStackTrace();

            if (exchanging == true) {
                exchanging = false;
            }

        }
    }

    /**
     * More than one coin turns on multi-exchange mode, which exchangeBtnClick reads for button
     * taps, and starts the second animation. With 0 or 1 coin the mode is off and the back image
     * is cleared.
     */
    public void setExBtn(int coin) {
        if (coin > 1) {
            Applications.preference.put("is_one_exchange", true);
            ivBackEx.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.ani_ex2));
            animEx2 = (AnimationDrawable) ivBackEx.getDrawable();
            if (animEx2 != null) {
                animEx2.start();
            } else {
                Logger.log("e", tag, "event animation fail.");
            }
        } else {
            Applications.preference.put("is_one_exchange", false);
            ivBackEx.setImageDrawable(null);
        }
    }

    /**
     * Appends one UsageReport holding the local timestamp, type, count (0 for a single exchange),
     * credited amount and deducted points, all as strings. It reads rewardCount and rewardPoint,
     * so every path calls it before setEx and before the next exchange overwrites them. Records
     * stay in exRecords until requestExList runs on pause.
     */
    public void setExData(String type, int ucnt) {
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Logger.log("e", tag, "rd : " + today + ", ut : " + type + ", ucnt : " + ucnt + ", rc : " + rewardCount + ", rp : " + rewardPoint);
        UsageReport record = new UsageReport();
        record.setRd(today);
        record.setUt(type);
        record.setUcnt(ucnt + "");
        record.setRc(((int) rewardCount) + "");
        record.setRp(rewardPoint + "");
        exRecords.add(record);
    }

    /**
     * Called from the video's close callback, so it switches to the UI thread. Any previous bonus
     * dialog is dismissed first. "No" clears exchanging. "Use" shows the loading dialog for 1500
     * ms and then calls requestAfterPoint, whose "ru" reply dismisses this dialog.
     */
    public void showBonusExchange() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bonusDialog != null) {
                    bonusDialog.dismiss();
                }
                bonusDialog = new CashPopDialog(ExchangeActivity.this);
                bonusDialog.setCpTitle(ExchangeActivity.this.getResources().getString(StringIds.video_close_text));
                bonusDialog.setCpCancelButton(ExchangeActivity.this.getResources().getString(StringIds.video_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exchanging = false;
                        bonusDialog.dismiss();
                    }
                });
                bonusDialog.setCpOkButton(ExchangeActivity.this.getResources().getString(StringIds.video_use), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowLoadingProgress();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    HideLoadingProgress();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                requestAfterPoint();
                            }
                        }, 1500);
                    }
                });
                bonusDialog.setCpCancel(false);
                bonusDialog.show();
            }
        });
    }

    /**
     * Sends the "ru" request with the user id, ad id and any pending reward rows. Its parameters
     * are encrypted together with the timestamp in seconds.
     */
    public void requestAfterPoint() {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();

            params.put("a", "ru");
            params.put("u", Applications.preference.getValue("userId", ""));
            params.put("d", Applications.preference.getValue("adId", ""));

            try {
                // setEXRA2 is evaluated twice. Each call clears and refills refKeys from the
                // database rows, so refKeys matches the sent array as long as the rows do not
                // change in between.
                if (setEXRA2() != null) {
                    params.put("exra2", setEXRA2());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();
            String encstr = CryptoUtil.getParam(ExchangeActivity.this, params, ts);
            requestAsyncTask(encstr, "ru", ts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Agents "f", "rpwyc", "rpu" and "exra" add a random query value to the URL. Other agents run
     * on the thread pool, in parallel, when the country is KR and isLoming is false. Otherwise
     * they use execute, which runs tasks one at a time on the default serial executor.
     */
    public void requestAsyncTask(String encstr, String agent, String ts) {
        if (agent.equals("f") || agent.equals("rpwyc") || agent.equals("rpu") || agent.equals("exra")) {
            new AsyncHttpPost(ExchangeActivity.this).execute("http://b.api-host.example/c.html" + "?_z=" + Math.random(), encstr, agent, ts);
        } else {
            if (Applications.getCountry(ExchangeActivity.this).equals("KR") && !Applications.isLoming(ExchangeActivity.this)) {
                new AsyncHttpPost(ExchangeActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://b.api-host.example/c.html", encstr, agent, ts);
            } else {
                new AsyncHttpPost(ExchangeActivity.this).execute("http://b.api-host.example/c.html", encstr, agent, ts);
            }
        }
    }

    /**
     * Called from onPause. Any new records are merged with a batch still waiting for a reply and
     * sent as one "exra" request. If exRecords is empty, nothing is sent, even when sentRecords
     * still holds an unanswered batch.
     */
    public void requestExList() {
        if (exRecords == null) {
            exRecords = new ArrayList<>();
        }
        if (sentRecords == null) {
            sentRecords = new ArrayList<>();
        }
        if (!exRecords.isEmpty() && exRecords.size() > 0) {
            // Older, unacknowledged records go first. For example, 2 waiting plus 3 new gives a
            // batch of 5 in that order.
            exRecords.addAll(0, sentRecords);
            // copy the pending exchange records into the list that is sent to the server
            sentRecords.clear();
            // Copies each record into sentRecords, which stays filled until an "exra" reply
            // arrives and clears it.
            for (int i = 0; i < exRecords.size(); i++) {
                UsageReport record = new UsageReport();
                record.setRd(((UsageReport) exRecords.get(i)).getRd());
                record.setUt(((UsageReport) exRecords.get(i)).getUt());
                record.setUcnt(((UsageReport) exRecords.get(i)).getUcnt());
                record.setRc(((UsageReport) exRecords.get(i)).getRc());
                record.setRp(((UsageReport) exRecords.get(i)).getRp());
                sentRecords.add(record);
            }
            if (!sentRecords.isEmpty() && sentRecords.size() > 0) {
                // exRecords is emptied as soon as the batch is built, so exchanges made while the
                // request is in flight start a new batch.
                exRecords.clear();
                try {
                    HashMap<String, Object> params = new HashMap<String, Object>();

                    params.put("a", "exra");
                    params.put("u", Applications.preference.getValue("userId", ""));
                    params.put("d", Applications.preference.getValue("adId", ""));

                    // Each record is serialized through getJSONObject into the "exra" array.
                    JSONArray arr = new JSONArray();
                    for (int i = 0; i < sentRecords.size(); i++) {
                        arr.put(((UsageReport) sentRecords.get(i)).getJSONObject());
                    }
                    params.put("exra", arr);

                    try {
                        if (setEXRA2() != null) {
                            params.put("exra2", setEXRA2());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Long tsLong = System.currentTimeMillis() / 1000;
                    String ts = tsLong.toString();
                    String encstr = CryptoUtil.getParam(ExchangeActivity.this, params, ts);
                    requestAsyncTask(encstr, "exra", ts);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles replies for "ru" and "exra". If decryption throws, content is parsed as received.
     * "e" and "a" are required, and a missing one throws to the outer catch, which clears
     * exchanging.
     */
    @Override
    public void onTaskComplete(String content, String agent) {
        try {
            content = CryptoUtil.decrypt(agent, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final JSONObject jo = new JSONObject(content);

            String errorCode = jo.getString("e");
            String key = jo.getString("a");

            try {
                // An absent "rbv" sets the version to an empty string.
                Applications.setVersion(jo.getString("rbv"));

            } catch (Exception ee) {
                ee.printStackTrace();
                Applications.setVersion("");
            }

            Logger.log("e", tag, "jo : " + jo);

            // A reply is an error when "e" is non-empty or "a" is empty. For an "exra" error, the
            // waiting batch is dropped. Known codes show a logout dialog, a version popup, a
            // server-text dialog with a FAQ button, or a toast; any other code returns silently.
            if (errorCode == null || errorCode.isEmpty() == false || key == null || key.isEmpty()) {
                if ("exra".equals(key)) {
                    sentRecords.clear();
                }
                if (errorCode != null && errorCode.equals("other_adid")) {
                    popupDialog = new CashPopDialog(this);
                    popupDialog.setCpTitle(getResources().getString(StringIds.logout));
                    popupDialog.setCpDesc(getResources().getString(StringIds.auto_logout));
                    popupDialog.setCpCancel(false);
                    popupDialog.setCpOkButton(getResources().getString(StringIds.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logout();
                        }
                    });
                    popupDialog.show();
                    return;
                } else if (errorCode != null && errorCode.equals("no_user")) {
                    popupDialog = new CashPopDialog(this);
                    popupDialog.setCpTitle(getResources().getString(StringIds.logout));
                    popupDialog.setCpDesc(getResources().getString(StringIds.auto_logout_no_user));
                    popupDialog.setCpCancel(false);
                    popupDialog.setCpOkButton(getResources().getString(StringIds.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logout();
                        }
                    });
                    popupDialog.show();
                    return;
                } else if (errorCode != null && errorCode.equals("error_version")) {
                    // Clearing version_chk_timestamp makes the next version check run regardless
                    // of when the last one ran.
                    AppUtil.versionPopup(this);
                    Applications.preference.put("version_chk_timestamp", "");
                    return;
                } else if (errorCode != null && errorCode.equals("error_iemul")) {
                    String titleString = jo.getString("text");
                    String msgString = jo.getString("msg");

                    popupDialog = new CashPopDialog(this);
                    popupDialog.setCpTitle(titleString);
                    popupDialog.setCpDesc(msgString);
                    popupDialog.setCpCancel(false);
                    popupDialog.setCpOkButton(getResources().getString(StringIds.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupDialog.dismiss();
                        }
                    });
                    popupDialog.setCpCancelButton(getResources().getString(StringIds.btn_faq), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupDialog.dismiss();
                            AppUtil.showSupport(ExchangeActivity.this, false);
                        }
                    });
                    popupDialog.show();
                    return;
                } else if (errorCode != null && errorCode.equals("variable")) {
                    Toast.makeText(this, getResources().getString(StringIds.try_again2), Toast.LENGTH_SHORT).show();
                    return;
                } else if (errorCode != null && errorCode.equals("error_video")) {
                    String error = jo.getString("x");
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            } else if (key.equals("ru")) {
                try {
                    if (refKeys != null && refKeys.isEmpty() == false && refKeys.size() > 0) {
                        Applications.dbHelper.deleteEX(refKeys);
                        refKeys.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (bonusDialog != null) {
                        bonusDialog.dismiss();
                    }
                    // Each value below is required. A missing or non-numeric one throws to the
                    // catch at the end, which clears exchanging and shows no result dialog.
                    int pw = Integer.parseInt(jo.getString("pw"));
                    Applications.preference.put("s_percent", pw);

                    int py = Integer.parseInt(jo.getString("py"));
                    Applications.preference.put("y_percent", py);

                    String eu = jo.getString("eu");
                    Applications.preference.put("u_point", eu);
                    tvExchanged.setText(this.getResources().getString(StringIds.u_point, Applications.preference.getValue("u_point", "10")));

                    String pop = jo.getString("pp");
                    Applications.preference.put("point_pop", pop);

                    String epp = jo.getString("epp");
                    Applications.preference.put("popup_location", epp);

                    int wl = Integer.parseInt(jo.getString("wl"));
                    Applications.preference.put("max_step", wl);

                    int pcnt = Integer.parseInt(jo.getString("pcnt"));
                    // "pcnt" becomes ad_click, which sets how often exchangeBtnClick shows the
                    // popup.
                    Applications.preference.put("ad_click", pcnt);

                    try {
                        // These three flags are read together. A missing one skips the rest of
                        // this block but not the code after it.
                        boolean pgVynValue = jo.getString("pgvyn").equals("Y");
                        String unVynValue = jo.getString("unvyn");
                        String apVynValue = jo.getString("apvyn");

                        if (pgVynValue == true) {
                            Applications.preference.put("pg_on", true);
                        } else {
                            Applications.preference.put("pg_on", false);
                        }
                        if (apVynValue.equals("Y")) {
                            Applications.preference.put("adPie_on", true);
                        } else {
                            Applications.preference.put("adPie_on", false);
                        }
                        if (unVynValue.equals("Y")) {
                            Applications.preference.put("unity_on", true);
                        } else {
                            Applications.preference.put("unity_on", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        boolean pgveVynValue = jo.getString("pgveyn").equals("Y");

                        if (pgveVynValue == true) {
                            Applications.preference.put("pg_error_ok", true);
                        } else {
                            Applications.preference.put("pg_error_ok", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String rc = jo.getString("rc");
                    jo.getString("rm");
                    String cext = jo.getString("cext");

                    // When the result dialog calls procList, the server's "b" and "uc" replace the
                    // local budget and coin count in both storage and fields, and exchanging is
                    // cleared.
                    resultDialog = new PrizeDialog2(ExchangeActivity.this, new EventController() {
                        @Override
                        public void procList() {
                            try {
                                if (exchanging == true) {
                                    exchanging = false;
                                }

                                String b = jo.getString("b");
                                Applications.ePreference.putNBudget(Double.parseDouble(b));
                                budget = Double.parseDouble(b);

                                String uc = jo.getString("uc");
                                Applications.preference.put("coin", Integer.parseInt(uc));
                                coin = Integer.parseInt(uc);
                            } catch (Exception e) {
                                e.printStackTrace();

                                if (exchanging == true) {
                                    exchanging = false;
                                }

                                Logger.log("e", tag, "procList2 ignore" + e);
                            }
                        }
                    });
                    // The dialog text is the server's "rc" value followed by the success string.
                    resultDialog.setRtext(rc + ExchangeActivity.this.getResources().getString(StringIds.exchange_success));
                    resultDialog.setCancelable(false);
                    resultDialog.setCext(cext);

                    String captureEvntSlot = getResources().getString(StringIds.at_native_main_ex);
                    resultDialog.setSlot(captureEvntSlot);

                    resultDialog.show();

                    try {
                        // Optional value; its absence is ignored.
                        String atm_ud = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", atm_ud);
                    } catch (Exception e) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    if (exchanging == true) {
                        exchanging = false;
                    }
                }
            } else if (key.equals("exra")) {
                try {
                    if (refKeys != null && refKeys.isEmpty() == false && refKeys.size() > 0) {
                        Applications.dbHelper.deleteEX(refKeys);
                        refKeys.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sentRecords.clear();

                try {
                    String atm_ud = jo.getString("atm_ud");
                    Applications.ePreference.put("atm_ud", atm_ud);
                } catch (Exception e) {
                }

                try {
                    String popsyn = jo.getString("popsyn");
                    Applications.ePreference.put("popsyn", popsyn);
                } catch (Exception e) {
                }

                try {
                    String poptyn = jo.getString("poptyn");
                    Applications.preference.put("popup_on", poptyn);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // A JSON parse error or a missing required field ends the exchange.
            e.printStackTrace();

            if (exchanging == true) {
                exchanging = false;
            }

            return;
        } finally {
            // The loading dialog is hidden after every reply, including the early returns in the
            // error branch.
            try {
                HideLoadingProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the session through AppUtil.Logout, opens the sign-in screen as a new task with the
     * back stack cleared, and finishes every activity in this task's affinity.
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
     * Can be called from any thread, because the dismissal is posted to the UI thread and happens
     * only if the dialog is showing.
     */
    public void HideLoadingProgress() throws Exception {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only ends the exchange. sentRecords keeps the failed batch, so it is resent with the next
     * batch that has new records.
     */
    @Override
    public void onTaskError(String content, String agent, String errorCode, String errorType) {
        if (exchanging == true) {
            exchanging = false;
        }
    }

    /**
     * Collects the pending reward rows from dbHelper as a JSON array and remembers their keys in
     * refKeys, so a successful reply can delete exactly those rows. It returns null when there are
     * none, so callers leave exra2 out, and it sets e_ex_ref to "Y" when there are some.
     */
    public Object setEXRA2() {
        ArrayList<ReportPayload> rewards = Applications.dbHelper.getExData();
        if (rewards.isEmpty() == false && rewards.size() > 0) {
            if (refKeys == null) {
                refKeys = new ArrayList<>();
            }
            refKeys.clear();
            JSONArray arr = new JSONArray();
            for (int i = 0; i < rewards.size(); i++) {
                refKeys.add(rewards.get(i).getRk());
                arr.put(rewards.get(i).getJSONObject());
            }
            Applications.preference.put("e_ex_ref", "Y");
            return arr;
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Queued exchange records are sent every time the activity pauses, including when it
        // finishes.
        requestExList();

        try {
            // Each ad is paused in its own try, so one failure does not skip the others.
            if (mrecAd != null) mrecAd.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (nativeAd != null) nativeAd.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (videoAd != null) videoAd.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: each ad that exists is resumed in its own try.
        try {
            if (mrecAd != null) mrecAd.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (nativeAd != null) nativeAd.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (videoAd != null) videoAd.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses whichever dialogs are still showing, then destroys each ad that exists, each
        // in its own try.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        if (bonusDialog != null && bonusDialog.isShowing()) {
            bonusDialog.dismiss();
            bonusDialog = null;
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
            resultDialog = null;
        }

        try {
            if (coupangView != null) {
                coupangView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mrecAd != null) {
                mrecAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (videoAd != null) {
                videoAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the in-layout popup is visible, so a pending popup exchange must
        // be finished through its confirm button or its ad.
        boolean popupVisible = false;

        if (popupLayer != null && popupLayer.getVisibility() == View.VISIBLE) {
            popupVisible = true;
        }

        if (popupVisible == false) {
            finish();
        }
    }

    /**
     * One LoadingDialog is created lazily and reused; showing it is posted to the UI thread.
     */
    public void ShowLoadingProgress() {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            this.runOnUiThread(new Runnable() {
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

    @Override
    public void onClick(View view) {
        // Only the exchange button starts anything: a button exchange of type "H" with count 0 and
        // location "btn".
        if (view.getId() == ViewIds.btn_ex) {
            exchangeBtnClick("H", 0, "btn");
        }
    }

    /**
     * messages holds the tips from the intent, sentRecords the batch awaiting a reply, exRecords
     * the records not yet sent, and refKeys the database keys sent as exra2.
     */
    private ArrayList messages, sentRecords, exRecords, refKeys;

    /**
     * Each call creates a new AdVideo with its listener and then calls loadVideo, which loads it
     * if the ufc limit allows. videoRequested and videoFailed are reset here, so a retry starts
     * from a clean state.
     */
    public void loadATVideoRequest() {
        videoRequested = true;
        videoFailed = false;
        videoAd = new AdVideo(this);
        String slot = getResources().getString(StringIds.at_video);
        videoAd.setAdUnitId(slot);

        videoAd.setVideoListener(new VideoListener() {
            @Override
            public void onLoaded(String msg) {
                Logger.log("e", tag, "video onLoaded : " + msg);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdErrorMessage, String msg) {
                // A failed load ends any waiting exchange and marks the failure, so the
                // insufficient-points branch retries through loadVideo.
                Logger.log("e", tag, "video onAdFailedToLoad : " + msg);
                if (exchanging == true) {
                    exchanging = false;
                }
                videoFailed = true;
            }

            @Override
            public void onShow(String msg) {
                Logger.log("e", tag, "video onShow : " + msg);
            }

            @Override
            public void onClick(String msg) {
                Logger.log("e", tag, "video onClick : " + msg);
            }

            // After the video closes, whatever the complete flag, the bonus offer is shown, and
            // 1500 ms later the next video is loaded.
            @Override
            public void onClose(String placement, boolean complete) {
                Logger.log("e", tag, "video onClose : " + placement);
                try {
                    HideLoadingProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showBonusExchange();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideo();
                    }
                }, 1500);
            }

            @Override
            public void onFinish(String msg) {
                Logger.log("e", tag, "video onFinish : " + msg);

                // Finishing playback or failing to show the video both end the waiting exchange
                // and hide the loading dialog.
                if (exchanging == true) {
                    exchanging = false;
                }

                try {
                    HideLoadingProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onShowFail(String msg) {
                Logger.log("e", tag, "video onShowFail : " + msg);

                if (exchanging == true) {
                    exchanging = false;
                }

                try {
                    HideLoadingProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        loadVideo();
    }

    /**
     * Loads a video only while dbHelper.getUFC() is at most the stored ufc limit, which defaults
     * to 10 and stays 10 if the stored value does not parse. For example, with a limit of 10, a
     * count of 10 still loads and 11 does not.
     */
    public void loadVideo() {
        int ufc = 10;
        try {
            ufc = Integer.parseInt(Applications.ePreference.getValue("ufc", "10"));
        } catch (Exception e) {

        }
        if (Applications.dbHelper.getUFC() <= ufc) {
            // With no video object yet, loadATVideoRequest creates one and calls back into this
            // method with videoAd set, so this does not loop.
            if (videoAd != null) {
                videoAd.loadVideo();
            } else {
                loadATVideoRequest();
            }
        }
    }
}
