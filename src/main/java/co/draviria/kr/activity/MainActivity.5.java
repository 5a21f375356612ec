package co.draviria.kr.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import co.draviria.kr.util.Applications;
import co.draviria.kr.view.BlockView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.TaskListener;
import listener.GuideListener;
import listener.ActivityListener;
import listener.RateListener;

import app.net.CryptoUtil;
import app.net.AppUtil;
import app.net.Logger;
import dialog.RateDialog;
import app.dialog.CashPopDialog;
import dialog.ConfirmDialog;
import dialog.PrizeDialog;
import cache.FileCache;
import cache.CacheEntry2;
import app.resources2.ViewIds;
import app.resources2.LayoutRes;
import app.resources2.StringIds;

/**
 * 메인 화면입니다.
 */
public class MainActivity extends AppCompatActivity implements GuideListener, TaskListener, View.OnClickListener, ActivityListener {

    public static Context mContext;
    private ImageView imageView;
    private RelativeLayout popupLayer;
    private Applications app;
    private TextView textView;
    private FileCache appCache;
    private ArrayList alarmList;
    private CashPopDialog cpDialog;
    FirebaseCrashlytics crashlytics;
    private RelativeLayout abLayer;
    private RelativeLayout adContainer;
    private BlockView blockView;
    private RateDialog dialogT;
    private ConfirmDialog confirmPopup;
    private PrizeDialog prizeDialog;
    private View overlayView;
    private ArrayList exDataList;
    private final String logTag = getClass().toString();
    private boolean dExchangeEvent = false;
    private double gold = 0.0;
    private boolean hasNewQuiz = false;
    private boolean isExchangeClick = false;
    private boolean isDismissed = false;

    private boolean exchangeDialogShowing = false;

    /**
     * Runs the one-shot action carried by the launching intent (exchange, mission exchange, event,
     * quiz or check push); with no such action it may start a bulk exchange instead. The intent is
     * replaced at the end, so the same action never fires again on a later call.
     */
    public void notiExchange(String pk) {

        Logger.log("e", logTag, "notiExchange location : " + pk);

        // Set on every call, before any branch is chosen.
        isDismissed = true;

        if (confirmPopup != null) {

            try {
                // A failure while asking the dialog counts as not showing, so an exchange can
                // still be opened.
                exchangeDialogShowing = confirmPopup.isShowing();
            } catch (Exception e) {
                e.printStackTrace();
                exchangeDialogShowing = false;
            }

        } else {
            exchangeDialogShowing = false;
        }

        boolean isLayoutOn = popupLayer.getVisibility() == View.VISIBLE ? true : false;

        int oneExchangeCnt = Applications.preference.getValue("one_exchange_cnt", 0);
        final int maxOneExchange = Applications.preference.getValue("max_one_exchange", 20);

        // The stored count is capped at max_one_exchange (default 20) and written back. For
        // example, a stored 25 with max 20 becomes 20.
        if (oneExchangeCnt > maxOneExchange) {
            oneExchangeCnt = maxOneExchange;
            Applications.preference.put("one_exchange_cnt", oneExchangeCnt);
        }

        // 일괄환전 설정자가 조건달성여부
        boolean oneExchageOn = false;

        // A bulk exchange is only considered for a count of 2 or more. A count of 0 or 1 leaves
        // the flag false and the preferences untouched.
        if (oneExchangeCnt > 1) {
            // u_point is the unit cost and defaults to "10". A stored value that is not numeric
            // throws out of this method.
            int one_C = Integer.parseInt(Applications.preference.getValue("u_point", "10"));

            // With unit 10 and count 3, at least 30 points are needed. If the points fall short,
            // all bulk-exchange preferences are reset, so later calls skip this path until it is
            // set up again.
            if (getPoint() >= (one_C * oneExchangeCnt)) {
                oneExchageOn = true;
            } else {
                Applications.preference.put("one_exchange_cnt", 0);
                Applications.preference.put("push_s_point", 0);
                Applications.preference.put("push_y_point", 0);
                Applications.preference.put("is_one_exchange_on", false);
            }
        }

        /*
         * Push 타입이 들어왔을 경우
         */

        Intent intent = getIntent();

        Logger.log("e", logTag, "getIntent : " + (intent != null) + "getAction : " + (intent.getAction() != null) + " " + intent.getAction());


        if (intent.getAction() != null && intent.getAction().equals("DRAVIRIA_KR_EXCHANGE")) {

            Logger.log("e", logTag, "noti exchange");

            boolean isPop = popupLayer.getVisibility() == View.VISIBLE ? true : false;
            Logger.log("e", logTag, "popup_layer visible : " + isPop + " / isExchangeClick : " + isExchangeClick + " / isLayoutOn : " + isLayoutOn);
            // These three guards keep a second exchange flow from opening over an exchange click,
            // a confirm dialog or a popup layer that is already up. isLayoutOn is sampled once,
            // before the branch.
            if (!isExchangeClick && !exchangeDialogShowing && !isLayoutOn) {
                exchangeBtnClick("A", 0, "1");
            }

        } else if (intent.getAction() != null && intent.getAction().equals("DRAVIRIA_KR_MISSION_EXCHANGE")) {

            Logger.log("e", logTag, "noti mission");

            // A mission-exchange push does nothing unless the bulk condition above held.
            if (oneExchageOn) {

                // 미션이 켜졌고, E on 이 꺼져있다면, missionexchange 로 바로 이동
                if (Applications.preference.getValue("mission_show", false)
                        && !Applications.preference.getValue("e_on", false)) {


                    goToMissionExchange();
                } else {

                    boolean isPop = popupLayer.getVisibility() == View.VISIBLE ? true : false;

                    Logger.log("e", logTag, "popup_layer visible : " + isPop + " / isExchangeClick : " + isExchangeClick + " / isLayoutOn : " + isLayoutOn);
                    if (!isExchangeClick && !exchangeDialogShowing && !isLayoutOn) {

                        // This re-reads the clamped count written above. It cannot be 0 here,
                        // because a reset turns oneExchageOn off.
                        exchangeBtnClick("A", Applications.preference.getValue("one_exchange_cnt", 0), "2");
                    }
                }
            }
        } else if (intent.getAction() != null && (intent.getAction().equals("DRAVIRIA_KR_NOTI_EVENT_GO") || intent.getAction().equals("DRAVIRIA_KR_NOTI_QUIZ") || intent.getAction().equals("DRAVIRIA_KR_NOTI_CHECK"))) {

            Logger.log("e", logTag, "noti event : " + intent.getAction());

            setEventBtn();

            String strAction = intent.getAction();

            // An event push is rerouted to the D_EX event while dExchangeEvent is set. Quiz and
            // check pushes pass through unchanged.
            if (strAction.equals("DRAVIRIA_KR_NOTI_EVENT_GO") && dExchangeEvent) {

                strAction = "DRAVIRIA_KR_D_EX_EVENT";
            }

            goToEventAnd(strAction);
        } else {

            boolean isPop = popupLayer.getVisibility() == View.VISIBLE ? true : false;

            Logger.log("e", logTag, "popup_layer visible : " + isPop + " / isExchangeClick : " + isExchangeClick + " / isLayoutOn : " + isLayoutOn + " / one_exchange_cnt : " + oneExchangeCnt);
            // A plain launch with no recognised action only auto-exchanges when the bulk condition
            // holds.
            if (!isExchangeClick && !exchangeDialogShowing && !isLayoutOn && oneExchageOn) {

                exchangeBtnClick("A", oneExchangeCnt, "3");
            }
        }

        // Intent 초기화 1회 실행부
        setIntent(new Intent().setAction(null));

    }

    /**
     * Uses the cached notice response when it is under two hours old and was written by the same
     * app version. Otherwise it asks the server with action "np".
     */
    public void noticeRequest() {

        Logger.log("e", logTag, "noticeRequest");

        JSONObject jo2 = null;

        boolean isDone;

        CacheEntry2 ce = appCache.get("noticePopCache");

        if (ce != null) {
            String mstring = "";

            try {
                InputStream is = appCache.get("noticePopCache").getInputStream();
                int length = is.available();
                byte[] buffer = new byte[length];
                is.read(buffer);
                is.close();
                mstring = new String(buffer);
                Logger.log("e", logTag, mstring);
                jo2 = new JSONObject(mstring);
                isDone = true;

                long nowTime = 0;
                long diff = 0;
                nowTime = System.currentTimeMillis();

                // "t" holds a millisecond timestamp. The limit is 60000 * 120 = 7,200,000 ms,
                // which is two hours.
                diff = nowTime - Long.parseLong(jo2.getString("t"));

                if (diff < (60000L * 120)) {
                    isDone = true;
                } else {
                    isDone = false;
                }

                try {
                    // A missing "v" or a different version name invalidates the cache, so an app
                    // update always fetches fresh data.
                    String currentVersionName = jo2.getString("v");
                    if (!currentVersionName.equals(AppUtil.getVersion(MainActivity.this))) {
                        isDone = false;
                    }
                } catch (Exception e) {
                    isDone = false;
                }


            } catch (Exception e) {
                // Any read or parse failure falls back to the network request.
                e.printStackTrace();
                isDone = false;
            }
        } else {
            isDone = false;
        }


        if (isDone) {

            try {
                // "rst" holds the response as a JSON string and is parsed a second time. "quizs",
                // "n", "l" and "cexts" are likewise strings.
                JSONObject message = new JSONObject(jo2.getString("rst"));

                JSONArray qArray = new JSONArray(message.getString("quizs"));
                JSONArray nArray = new JSONArray(message.getString("n"));

                // The list is rebuilt with quizzes first, then notices.
                exDataList.clear();

                for (int i = 0; i < qArray.length(); i++) {

                    JSONObject data = qArray.getJSONObject(i);

                    exDataList.add(data);
                }

                for (int i = 0; i < nArray.length(); i++) {

                    JSONObject data = nArray.getJSONObject(i);

                    exDataList.add(data);
                }

                // This is called before noticeMap and alarmList are rebuilt below. If "l" or
                // "cexts" is missing, the popup has already been shown and only the later steps
                // are skipped.
                showNoticePop();


                JSONArray lArray = new JSONArray(message.getString("l"));

                if (Applications.noticeMap == null) {
                    Applications.noticeMap = new HashMap<>();
                }

                Applications.noticeMap.clear();

                for (int i = 0; i < lArray.length(); i++) {

                    JSONObject l = lArray.getJSONObject(i);
                    // Entries are keyed by "id". A duplicate id keeps the last entry.
                    Applications.noticeMap.put(l.getString("id"), l);
                }

                // While mission_show is on, alarmList keeps its previous contents.
                if (!Applications.preference.getValue("mission_show", false)) {
                    JSONArray cArray = new JSONArray(message.getString("cexts"));

                    if (alarmList == null) {
                        alarmList = new ArrayList();
                    }
                    alarmList.clear();

                    for (int i = 0; i < cArray.length(); i++) {

                        JSONObject c = cArray.getJSONObject(i);
                        alarmList.add(c.getString("ct"));
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            HashMap<String, Object> cpParam = new HashMap<>();

            cpParam.put("u", Applications.preference.getValue("userId", ""));
            cpParam.put("a", "np");

            // The same seconds value is passed both to getParam and to the request.
            Long mTime = System.currentTimeMillis() / 1000;
            String param = CryptoUtil.getParam(MainActivity.this, cpParam, mTime.toString());

            requestAsyncTask(param, "np", mTime.toString());
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.log("e", logTag, "onActivityResult");

        if (requestCode == 100) {
            if (!app.isAccessibilityEnable()) {

                try {
                    Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 100);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();

                    Toast toast = Toast.makeText(MainActivity.this, "error", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 320);//x, y좌표
                    toast.show();


                }
            } else {

                if (cpDialog != null && cpDialog != null && cpDialog.isShowing())
                    cpDialog.dismiss();

                AccessAlarm();
            }
        } else if (requestCode == 8) {
            if (!app.isSystemAlertEnable()) {

                // The overlay settings screen is only opened from API 23. Below that, nothing
                // further happens here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 8);
                    } catch (Exception e) {

                        Toast toast = Toast.makeText(MainActivity.this, "error", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 320);//x, y좌표
                        toast.show();
                    }

                }


            } else if (app.isSystemAlertEnable()) {

                if (cpDialog != null && cpDialog != null && cpDialog.isShowing())
                    cpDialog.dismiss();

                AccessPopupShow();
            }
        } else if (requestCode == 10) {

            // Notification settings are reopened only while alarm_popup_yn is set and
            // notifications are off. Otherwise the app guide follows.
            if (Applications.preference.getValue("alarm_popup_yn", false) && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {

                try {

                    Intent intent = new Intent();

                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

                    // From API 26 the settings screen reads EXTRA_APP_PACKAGE. Older releases read
                    // the "app_package" and "app_uid" extras.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    } else {
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                    }

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 10);


                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {

                if (cpDialog != null && cpDialog != null && cpDialog.isShowing())
                    cpDialog.dismiss();

                AppGuidePopupShow();
            }
        }


    }



    @Override
    public void onBackPressed() {

        // While the popup layer is visible, back does nothing at all.
        boolean isLayoutOn = popupLayer != null && popupLayer.getVisibility() == View.VISIBLE ? true : false;

        Logger.log("e", logTag, "isLayoutOn" + isLayoutOn);

        if (!isLayoutOn) {

            // The rating dialog appears only when review_pop is empty, review is "1" and gold is
            // at least review_cash (default 250). Otherwise back just finishes.
            if (!Applications.preference.getValue("review_pop", "").equals("")
                    || !Applications.preference.getValue("review", "1").equals("1")
                    || gold < Applications.preference.getValue("review_cash", 250)) {

                finish();

            } else {

                dialogT = new RateDialog(this, new RateListener() {

                    @Override
                    public void yes() {

                        Logger.log("e", "yes", "yes");

                        HashMap<String, Object> cpParam = new HashMap<>();

                        cpParam.put("u", Applications.preference.getValue("userId", ""));
                        cpParam.put("a", "mrr");

                        Long mTime = System.currentTimeMillis() / 1000;
                        String param = CryptoUtil.getParam(MainActivity.this, cpParam, mTime.toString());

                        requestAsyncTask(param, "mrr", mTime.toString());

                        // Each of the three choices sends "mrr" and sets review_pop, so the dialog
                        // is never offered again.
                        Applications.preference.put("review_pop", "show");
                        dialogT.dismiss();

                        try {

                            // The install referrer, matched case-insensitively, chooses which
                            // store page is opened.
                            if (Applications.preference.getValue("ins_ref", "").matches("(?i)^com.skt.skaf.*")) {

                                String appPackageName = getResources().getString(StringIds.one_store);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(appPackageName));
                                startActivity(intent);
                            } else {

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                                startActivity(intent);
                            }

                        } catch (ActivityNotFoundException e) {
                        }

                        // This runs even when no store app could handle the intent, because that
                        // exception is ignored above.
                        finish();
                    }

                    @Override
                    public void no() {

                        Logger.log("e", "no", "no");

                        HashMap<String, Object> cpParam = new HashMap<>();
                        cpParam.put("u", Applications.preference.getValue("userId", ""));
                        cpParam.put("a", "mrr");

                        Long mTime = System.currentTimeMillis() / 1000;
                        String param = CryptoUtil.getParam(MainActivity.this, cpParam, mTime.toString());

                        requestAsyncTask(param, "mrr", mTime.toString());

                        Applications.preference.put("review_pop", "show");
                        dialogT.dismiss();

                        finish();
                    }

                    @Override
                    public void bad() {

                        Logger.log("e", "bad", "bad");

                        HashMap<String, Object> cpParam = new HashMap<>();
                        cpParam.put("u", Applications.preference.getValue("userId", ""));
                        cpParam.put("a", "mrr");

                        Long mTime = System.currentTimeMillis() / 1000;
                        String param = CryptoUtil.getParam(MainActivity.this, cpParam, mTime.toString());

                        requestAsyncTask(param, "mrr", mTime.toString());


                        Applications.preference.put("review_pop", "show");
                        dialogT.dismiss();

                        // Unlike yes and no, this choice does not finish the activity.
                        AppUtil.showSupport(MainActivity.this, true);
                    }
                });

                dialogT.show();
            }
        }
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == ViewIds.layer_my_cash) {

            goToHistory();

        } else if (id == ViewIds.btn_get_gold || id == ViewIds.btn_get_gold2) {

            goToMission();

        } else if (id == ViewIds.btn_store || id == ViewIds.btn_store2) {

            goToStore();

        } else if (id == ViewIds.btn_setting || id == ViewIds.btn_setting2 || id == ViewIds.btn_setting3) {

            goToSetting();

        } else if (id == ViewIds.btn_link || id == ViewIds.btn_link2 || id == ViewIds.btn_link3) {

            try {

                String onestore = "https://invite.example/onestore";
                String playstore = "http://invite.example/playstore";

                String shareBody;
                String marketUrl;

                // The same referrer test as the rating flow picks the invite link.
                if (Applications.preference.getValue("ins_ref", "").matches("(?i)^com.skt.skaf.*")) {

                    marketUrl = onestore;

                } else {

                    marketUrl = playstore;
                }

                // invite_msg takes cpid twice and invite_cash1 (default 100) as text. The market
                // link is appended after the message.
                shareBody = getResources().getString(StringIds.invite_msg, Applications.preference.getValue("cpid", ""), Applications.preference.getValue("cpid", "")
                        , ("" + Applications.preference.getValue("invite_cash1", 100)))
                        + marketUrl;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                Intent chooserIntent = Intent.createChooser(sharingIntent, getResources().getString(StringIds.invite_friends));

                try {

                    // The chooser is used when a handler resolves. Otherwise the direct start
                    // throws ActivityNotFoundException, which is ignored. Any other failure shows
                    // the not-supported toast.
                    if (sharingIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(chooserIntent);
                    } else {

                        startActivity(sharingIntent);
                    }

                } catch (ActivityNotFoundException e) {
                }


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, getResources().getString(StringIds.ist_not_supported), Toast.LENGTH_SHORT).show();
            }

        } else if (id == ViewIds.btn_event) {

            // An unfinished quiz sends the event button to the quiz instead of the event list.
            if (Applications.dbHelper.getQuizNotComplete()) {
                goToEventAnd("DRAVIRIA_KR_NOTI_QUIZ");
            } else {
                goToEvent();
            }
        } else if (id == ViewIds.btn_news) {

            goNewspic();

        } else if (id == ViewIds.exchange_btn) {

            // A new quiz takes over the exchange button once, clearing quiz_new. The exchange
            // opens only when there is no new quiz.
            if (hasNewQuiz) {

                Applications.preference.put("quiz_new", false);
                goToQuiz();
                quizOff();

            } else {


                exchangeBtnClick("H", 0, "btn");
            }


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_main);

        Logger.log("e", logTag, "onCreate");

        // This runs before the package check, so it also runs when the alert path is taken.
        getFileATMCache();

        // All further setup runs only when the package-name digest matches one of these two
        // values. Otherwise an alert is shown whose confirm logs out.
        if (CryptoUtil.MD5(getPackageName()).equals("dcba7e7df79e6c7fbb9aea522e74d9e7")
                || CryptoUtil.MD5(getPackageName()).equals("e0f44a7ba22cfbd6c1a649b7c6c8bb70")) {

            app = (Applications) getApplication();

            crashlytics = FirebaseCrashlytics.getInstance();

            mContext = MainActivity.this;

            abLayer = findViewById(ViewIds.ab_layer);

            adContainer = findViewById(ViewIds.main_ad_layer);

            blockView = findViewById(ViewIds.block_main_ad_layer);


            // With no stored userId, the activity logs out and stops. No further setup runs.
            if (Applications.preference.getValue("userId", "").equals("")) {

                Logout();
                return;
            }

            // On API 29 and above, with an advertising id stored, a zero or zero-prefixed id is
            // replaced by a random "Z"-prefixed UUID. That UUID is created once and kept. Any
            // other id is copied into adId.
            if ((Build.VERSION.SDK_INT >= 29) && !Applications.preference.getValue("advertiseId", "").equals("")) {

                if (Applications.preference.getValue("advertiseId", "").equals("00000000-0000-0000-0000-000000000000")
                        || Applications.preference.getValue("advertiseId", "").startsWith("00000000")
                ) {

                    if (Applications.preference.getValue("adId", "").equals("")) {
                        String dsf = "Z" + UUID.randomUUID().toString();
                        Applications.preference.put("adId", dsf);
                    }
                } else {
                    Applications.preference.put("adId", Applications.preference.getValue("advertiseId", ""));
                }

            } else {

                // Below API 29, or with no advertising id, adId comes from the numeric subscriber
                // id minus 402. A null or non-numeric id leaves 0.
                try {

                    TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    long subscriberId = 0;
                    if (telManager.getSubscriberId() != null) {
                        boolean isNumber = Pattern.matches("^[0-9]+$", telManager.getSubscriberId());

                        if (isNumber) {
                            subscriberId = Long.parseLong(telManager.getSubscriberId()) - 402;
                        }
                    }

                    // Any zero result blocks here, whatever the SIM state. The dialog cannot be
                    // cancelled, and OK finishes the activity.
                    if ((telManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT && subscriberId == 0)
                            || subscriberId == 0) {

                        if (cpDialog == null) {
                            cpDialog = new CashPopDialog(MainActivity.this);
                        }

                        cpDialog.setCpTitle(getResources().getString(StringIds.usim_title));
                        cpDialog.setCpDesc(getResources().getString(StringIds.usim_detail));

                        cpDialog.setCpOkButton(getResources().getString(StringIds.ok), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        cpDialog.setCpCancel(false);
                        cpDialog.show();

                        // Returning here skips checkAlarm, the cache loads and firstInit.
                        return;
                    } else {
                        Applications.preference.put("adId", Long.toString(subscriberId));
                    }

                } catch (Exception e) {
                    // A failure here, such as a denied phone-state permission, leaves adId
                    // unchanged and setup continues.
                    e.printStackTrace();
                }
            }


            checkAlarm();

            getNoticePopFileCache();

            getGiftBoxFileNewCache();

            getNoticeFileCache();

            firstInit();

            AccessOverLay();


            Applications.ePreference.put("lastadmain_timestamp", "1");

        } else {
            // 위변조 알럿 표시
            cpDialog = new CashPopDialog(MainActivity.this);

            cpDialog.setCpTitle(getResources().getString(StringIds.rooting));

            cpDialog.setCpOkButton(getResources().getString(StringIds.confirm), new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (cpDialog != null) {
                        cpDialog.dismiss();
                    }
                    Logout();
                }
            });
            cpDialog.setCpCancel(false);
            cpDialog.show();
        }
    }

}
