package co.draviria.kr.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import cache.CacheEntry;
import cache.CacheFile;
import cache.CacheManager;
import co.draviria.kr.util.Applications;
import com.at.mediation.base.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import app.dialog.CashPopDialog;
import app.dialog.ErrorDialog;
import app.dialog.GuideDialog2;
import app.dialog.PrizeDialog2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import listener.ActivityListener;
import listener.EventController;
import listener.GuideListener;
import listener.TaskListener;
import model.ExchangeItem;

import org.json.JSONArray;
import org.json.JSONObject;

import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.net.AppUtil;
import app.net.CryptoUtil;
import app.net.Logger;

/**
 * Main screen. Besides wiring the views, it applies each server reply to the stored preferences,
 * the local database and the visible balances.
 */
public class MainActivity extends AppCompatActivity implements ActivityListener, GuideListener, View.OnClickListener, TaskListener {

    private CacheFile noticeCache;                  // 새 공지 캐쉬파일
    private CacheFile giftBoxCache;                 // 새 선물함 캐쉬파일
    private CacheFile appCache;                     // 새 공지팝업 캐쉬파일

    private final String logTag = this.getClass().toString();
    private ErrorDialog cashDialog;
    private TextView pointText, deletePointText, goldText;

    private ArrayList exRefKeys;                    // 참조키 -> 삭제용

    private CashPopDialog requestDialog;
    private boolean exchangeClicked = false;
    private PrizeDialog2 confirmPopup;

    private ArrayList accessList, exDataList;

    private CashPopDialog cpDialog;
    boolean forceAdLoad;
    private boolean isFirstStepCleared = false, adLoadedOnce = false;
    private ArrayList alarmList, exRecords;
    private GuideDialog2 adManager2;
    FirebaseCrashlytics crashlytics;
    private RelativeLayout loadingLayout;
    private RelativeLayout mrecLayout;
    private RelativeLayout missionLayout, newsMissionLayout, homeTabLayout, newsTabLayout, newsMenuLayout, menuLayout, basicMenuLayout, newsLayout, menuItemLayout, basicMenuItemLayout, newsMenuItemLayout;
    private LinearLayout missionMenuLayout, missionItemLayout1, missionItemLayout2, missionItemLayout3;
    private ImageView coinImageView;
    private TextView blankText, blankText2, blankText3;
    private TextView cashText, inviteDescText;
    private AnimationDrawable cashAnimation, coinAnimation;

    private AdView mrecAdView;

    /**
     * Last gold amount applied on screen, compared against the server "b" value.
     */
    private double gold = 0;
    /**
     * Point total from the last non-popup update, compared against the server "np" value.
     */
    private int lastPoint = 0;

    /**
     * Handles every server reply. The reply is decrypted with key and must carry "e" (result) and
     * "a" (action). An empty "e" together with a non-empty "a" counts as success and is dispatched
     * by action; anything else goes to the error branch. JSONObject.getString throws when a key is
     * absent, so a required key that is not wrapped in its own try aborts the remaining steps of
     * its branch. The finally block still runs in that case.
     */
    @Override
    public void onTaskComplete(String jsonStr, String key) {
        Logger.log("e", logTag, "onTaskComplete");

        try {
            // If decryption throws, jsonStr keeps the received text and is parsed as it is.
            jsonStr = CryptoUtil.decrypt(key, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String result, action;

        try {
            JSONObject jo = new JSONObject(jsonStr);
            // A missing "e" or "a" jumps straight to the outer catch; no branch runs.
            result = jo.getString("e");
            action = jo.getString("a");

            try {
                // "rbv" is optional; when it is absent an empty version is stored instead of
                // keeping the old one.
                Applications.setVersion(jo.getString("rbv"));
            } catch (Exception e) {
                e.printStackTrace();
                Applications.setVersion("");
            }
            Logger.log("e", logTag, "jo : " + jo);
            // Success requires an empty result string and a non-empty action.
            if (result != null && result.isEmpty() && action != null && !action.isEmpty()) { // 정상 처리인 경우
                if (action.equals("ni")) {
                    try {
                        // The keys are cleared only after deleteEX returns. If it throws, they
                        // stay in the list for a later reply.
                        if (exRefKeys != null && !exRefKeys.isEmpty() && exRefKeys.size() > 0) {
                            Applications.dbHelper.deleteEX(exRefKeys);
                            exRefKeys.clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // If the helper fails, the loading layout is hidden directly, so the
                        // screen never stays blocked.
                        HideCustomLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingLayout.setVisibility(View.GONE);
                    }

                    // These four keys are required for "ni". A missing one skips every later step
                    // of this action.
                    String gameMoney = jo.getString("b");
                    String n_point = jo.getString("np");
                    String coin = jo.getString("uc");
                    String delete_point = jo.getString("cp");

                    // Created lazily so the emptiness test below never meets a null list.
                    if (exRecords == null) {
                        exRecords = new ArrayList();
                    }
                    // Pending exchanges are folded into the server totals. Their rc amounts are
                    // added to gold, and their rp and ucnt amounts are subtracted from points and
                    // coins. Example: b=1000 and one pending item with rc=300 shows 1300; np=500
                    // with rp=200 stores 300.
                    if (!exRecords.isEmpty() && exRecords.size() > 0) {
                        // 처리 중인 환전 내역을 금액, 포인트, 코인에 반영
                        int exGold = 0;
                        int exPoint = 0;
                        int exCoin = 0;
                        for (int i = 0; i < exRecords.size(); i++) {
                            // Each item field must parse as an int. A non-numeric value, or one
                            // beyond int range such as "3000000000", throws NumberFormatException
                            // and skips the rest of this action.
                            exGold += Integer.parseInt(((ExchangeItem) exRecords.get(i)).getRc());
                            exPoint += Integer.parseInt(((ExchangeItem) exRecords.get(i)).getRp());
                            exCoin += Integer.parseInt(((ExchangeItem) exRecords.get(i)).getUcnt());
                        }
                        Logger.log("e", logTag, "exGold : " + exGold + " / exPoint : " + exPoint + " / exCoin : " + exCoin);

                        int totalGold = Integer.parseInt(gameMoney) + exGold;
                        double budget = totalGold;
                        Applications.ePreference.putNBudget(budget);
                        cashText.setText(AppUtil.setComma("" + totalGold, false, false));
                        gold = budget;

                        int totalPoint = Integer.parseInt(n_point) - exPoint;
                        Applications.preference.put("t_point", totalPoint);
                        pointText.setText(AppUtil.setComma("" + getPoint(), true, false));

                        int totalCoin = Integer.parseInt(coin) - exCoin;
                        Applications.preference.put("coin", totalCoin);
                        coinRefresh();

                        // A negative "cp" leaves both the stored d_point and its text untouched.
                        if (Integer.parseInt(delete_point) >= 0) {
                            // u_point is stored as a string (see the "eu" handling), so it is
                            // parsed here with "10" as the fallback.
                            int uPoint = Integer.parseInt(Applications.preference.getValue("u_point", "10"));
                            int deletePoint;
                            // deletePoint keeps the pending-adjusted value only while the server
                            // cp is at least u_point, and is otherwise forced to 0. With u_point
                            // 10, cp=50 and exPoint=20 give 30, and cp=5 gives 0.
                            if (Integer.parseInt(delete_point) >= uPoint) {
                                deletePoint = Integer.parseInt(delete_point) - exPoint;
                            } else {
                                deletePoint = 0;
                            }
                            Applications.preference.put("d_point", deletePoint);
                            deletePointText.setText(AppUtil.setComma("" + deletePoint, true, false));
                        }
                    } else {
                        // Without pending exchanges, the server values are stored unchanged.
                        Applications.preference.put("d_point", Integer.parseInt(delete_point));
                        Applications.preference.put("coin", Integer.parseInt(coin));

                        // Read before any write so the comparison below can tell whether gold
                        // grew.
                        double savedGameMoney = getGold();

                        // mission_show is read here before this same response overwrites it
                        // further down, so this check uses the value stored by the previous
                        // response. The reward popup path runs only if three things hold: the
                        // first step is cleared, mission mode was on, and one of these is true:
                        // the server gold is above the gold field, the server points are above
                        // lastPoint, or isPointUpdate is set. This path updates neither the gold
                        // field nor lastPoint.
                        if (isFirstStepCleared && Applications.preference.getValue("mission_show", false) && (Double.parseDouble(gameMoney) > gold || Integer.parseInt(n_point) > lastPoint || Applications.isPointUpdate)) {
                            Applications.ePreference.putNBudget(Double.parseDouble(gameMoney));
                            Applications.preference.put("t_point", Integer.parseInt(n_point));
                            ShowCashPopRewardNewDialog(Double.parseDouble(gameMoney), Integer.parseInt(n_point), false);
                        } else {
                            // "reward" is passed only when the server amount exceeds the locally
                            // saved amount; an equal or smaller amount passes an empty tag.
                            if (savedGameMoney < Double.parseDouble(gameMoney)) {
                                setGold(Double.parseDouble(gameMoney), "reward");
                            } else {
                                setGold(Double.parseDouble(gameMoney), "");
                            }
                            // lastPoint advances only on this path, and it is the baseline for the
                            // next reply's point comparison.
                            lastPoint = Integer.parseInt(n_point);
                            pointText.setText(AppUtil.setComma("" + getPoint(), true, false));
                            deletePointText.setText(AppUtil.setComma("" + Integer.parseInt(delete_point), true, false));
                            coinRefresh();
                        }
                    }

                    Applications.setUpdateNoti(this);

                    // All of these keys share one try. The first missing or non-numeric value
                    // stops the rest, and the later preferences keep their previous values.
                    try {
                        String timePopOption = jo.getString("tgo");
                        Applications.ePreference.put("time_pop_option", timePopOption);
                        String on_max = jo.getString("mxg");
                        Applications.preference.put("on_max_point", Integer.parseInt(on_max));
                        String timePerGold = jo.getString("prg");
                        Applications.ePreference.put("time_per_gold", timePerGold);
                        String timePopGoToApp = jo.getString("tpga");
                        Applications.ePreference.put("time_pop_gotoapp", timePopGoToApp);
                        String pointPopGoToApp = jo.getString("mpga");
                        Applications.ePreference.put("point_pop_gotoapp", pointPopGoToApp);
                        String pointPopOnOff = jo.getString("bof");
                        Applications.ePreference.put("point_pop_onoff", pointPopOnOff);

                        String ratio_play = jo.getString("pw");
                        Applications.preference.put("s_percent", Integer.parseInt(ratio_play));
                        String ratio_watch = jo.getString("py");
                        Applications.preference.put("y_percent", Integer.parseInt(ratio_watch));
                        String ratio_share = jo.getString("pf");
                        Applications.preference.put("off_percent", Integer.parseInt(ratio_share));
                        String off_max = jo.getString("mxf");
                        Applications.preference.put("off_max_point", Integer.parseInt(off_max));

                        String off_popup = jo.getString("offpopyn");
                        Applications.preference.put("is_off_popup", off_popup.equals("Y"));
                        String off_count = jo.getString("roffm");
                        Applications.preference.put("off_popup_cnt", Integer.parseInt(off_count));
                        String step_count = jo.getString("pwp");
                        Applications.preference.put("step_popup_cnt", Integer.parseInt(step_count));

                        String coinPoint = jo.getString("eu");
                        Applications.preference.put("u_point", coinPoint);
                        // The label reads back the u_point just stored, falling back to "10".
                        goldText.setText(getResources().getString(StringIds.u_point, Applications.preference.getValue("u_point", "10")));

                        String adto = jo.getString("pp");
                        Applications.preference.put("point_pop", adto);
                        String adms = jo.getString("adms");
                        Applications.preference.put("ad_delay", Integer.parseInt(adms));
                        String oex = jo.getString("oex");
                        Applications.preference.put("max_one_exchange", Integer.parseInt(oex));
                        String popup_location = jo.getString("epp");
                        Applications.preference.put("popup_location", popup_location);
                        String popup_location_cnt = jo.getString("epu");
                        Applications.preference.put("popup_location_cnt", Integer.parseInt(popup_location_cnt));
                        String wl = jo.getString("wl");
                        Applications.preference.put("max_step", Integer.parseInt(wl));

                        String inviteCash1 = jo.getString("fic");
                        String inviteCash2 = jo.getString("frc");
                        String reviewCash = jo.getString("rvc");
                        String joinCash = jo.getString("jtc");
                        Applications.preference.put("invite_cash1", Integer.parseInt(inviteCash1));
                        Applications.preference.put("invite_cash2", Integer.parseInt(inviteCash2));
                        Applications.preference.put("review_cash", Integer.parseInt(reviewCash));
                        Applications.preference.put("join_cash", Integer.parseInt(joinCash));

                        String adcount = jo.getString("pcnt");
                        Applications.preference.put("ad_click", Integer.parseInt(adcount));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The ad destroy keys are optional, and a failure is ignored silently.
                    try {
                        String adDestroyYn = jo.getString("isadc");
                        String adDestroyTime = jo.getString("adct");
                        Applications.ePreference.put("ad_destroy_yn", adDestroyYn);
                        Applications.ePreference.put("ad_destroy_time", adDestroyTime);
                    } catch (Exception e) {

                    }

                    // "n" is required. It is compared with the stored count before the store
                    // below, so the invite cache is cleared only when the count actually changes.
                    String friends = jo.getString("n");
                    if (!friends.equals(Applications.preference.getValue("friends", "0"))) {
                        CacheManager.initialize(this);
                        if (CacheManager.getInstance().has("InviteCashPop")) {
                            CacheManager.getInstance().get("InviteCashPop").clear();
                        }
                    }

                    String friendCash = jo.getString("p");
                    // The redeem code is userId written in base 36, e.g. "12345" becomes "9ix". An
                    // empty or non-numeric userId makes parseLong throw, which skips the rest of
                    // "ni".
                    Applications.preference.put("redeemcode", Long.toString(Long.parseLong(Applications.preference.getValue("userId", "")), 36));
                    Applications.preference.put("friends", friends);

                    try {
                        // Reads back the count stored just above; a parse or format failure shows
                        // "0" instead.
                        int friendNum = Integer.parseInt(Applications.preference.getValue("friends", "0"));
                        // The two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY exists only
                        // from API 24 (N); older devices use the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            inviteDescText.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(friendNum)), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            inviteDescText.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(friendNum))));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        inviteDescText.setText(getResources().getString(StringIds.title_invite_sub_desc, "0"));
                    }

                    Applications.preference.put("friend_cash", friendCash);
                    Applications.preference.put("cpid", jo.getString("id"));
                    Applications.preference.put("birth", jo.getString("y"));
                    Applications.preference.put("location", jo.getString("l"));
                    Applications.preference.put("gender", jo.getString("g"));
                    Applications.preference.put("marriage", jo.getString("i"));
                    Applications.preference.put("friendcode", jo.getString("f"));
                    Applications.preference.put("review", jo.getString("r"));
                    Applications.preference.put("mission", jo.getString("h"));

                    // "wc" and "mbad" are required and are read before the optional keys that
                    // follow.
                    String wc = jo.getString("wc");
                    // Captured before the mission_show write below, so it holds the previous
                    // response's value. The mrec load at the wc == "Y" branch uses it to fire only
                    // when mission mode turns on.
                    boolean missionShown = Applications.preference.getValue("mission_show", false);
                    String mbad = jo.getString("mbad");
                    Logger.log("e", logTag, "wc : " + wc);

                    // The value stored here decides which layout variant the mission branches
                    // pick. If the key is absent, the previously stored value (default "N")
                    // decides.
                    try {
                        String newsYn = jo.getString("newsyn");
                        Applications.ePreference.put("news_yn", newsYn);
                    } catch (Exception e) {

                    }

                    // Required keys; a missing one stops the rest of "ni".
                    String adMediation = jo.getString("ad_mdat");
                    String ufc = jo.getString("ufc");
                    Applications.ePreference.put("ad_mediation", adMediation);
                    Applications.ePreference.put("ufc", ufc);

                    try {
                        String atm_u = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", atm_u);
                    } catch (Exception e) {

                    }

                    try {
                        String popsy = jo.getString("popsyn");
                        Applications.ePreference.put("popsyn", popsy);
                    } catch (Exception e) {

                    }

                    // Optional. If it is absent, the previous f_mission_show value is the one the
                    // non-mission branch reads.
                    try {
                        String mission = jo.getString("misyn");
                        Applications.preference.put("f_mission_show", mission.equals("Y"));
                    } catch (Exception e) {

                    }

                    // "wc" == "Y" turns mission mode on and hides the blank spacers. news_yn then
                    // selects the home or the news variant of the tabs and menus.
                    if (wc.equals("Y")) {
                        Applications.preference.put("mission_show", true);
                        mrecLayout.setVisibility(View.VISIBLE);
                        missionMenuLayout.setVisibility(View.VISIBLE);
                        missionItemLayout1.setVisibility(View.VISIBLE);
                        missionItemLayout2.setVisibility(View.VISIBLE);
                        missionItemLayout3.setVisibility(View.VISIBLE);
                        blankText.setVisibility(View.GONE);
                        blankText2.setVisibility(View.GONE);
                        blankText3.setVisibility(View.GONE);
                        if (Applications.ePreference.getValue("news_yn", "N").equals("N")) {
                            newsLayout.setVisibility(View.GONE);
                            homeTabLayout.setVisibility(View.VISIBLE);
                            newsTabLayout.setVisibility(View.GONE);
                            missionLayout.setVisibility(View.VISIBLE);
                            newsMissionLayout.setVisibility(View.GONE);
                            newsMenuLayout.setVisibility(View.GONE);
                            menuLayout.setVisibility(View.VISIBLE);
                            basicMenuLayout.setVisibility(View.GONE);
                            menuItemLayout.setVisibility(View.VISIBLE);
                            basicMenuItemLayout.setVisibility(View.GONE);
                            newsMenuItemLayout.setVisibility(View.INVISIBLE);
                        } else {
                            newsLayout.setVisibility(View.VISIBLE);
                            homeTabLayout.setVisibility(View.GONE);
                            newsTabLayout.setVisibility(View.VISIBLE);
                            missionLayout.setVisibility(View.GONE);
                            newsMissionLayout.setVisibility(View.VISIBLE);
                            newsMenuLayout.setVisibility(View.VISIBLE);
                            menuLayout.setVisibility(View.GONE);
                            basicMenuLayout.setVisibility(View.GONE);
                            menuItemLayout.setVisibility(View.GONE);
                            basicMenuItemLayout.setVisibility(View.GONE);
                            newsMenuItemLayout.setVisibility(View.VISIBLE);
                        }
                        // The mrec loads only on the switch into mission mode and only while no ad
                        // view exists yet.
                        if (!missionShown && mrecAdView == null) {
                            loadMrec();
                        }
                    } else {
                        // Mission mode off. The spacers become INVISIBLE rather than GONE, so they
                        // keep their space. f_mission_show and news_yn then choose among three
                        // menu layouts.
                        Applications.preference.put("mission_show", false);
                        mrecLayout.setVisibility(View.GONE);
                        missionLayout.setVisibility(View.GONE);
                        newsMissionLayout.setVisibility(View.GONE);
                        missionItemLayout1.setVisibility(View.GONE);
                        missionItemLayout2.setVisibility(View.GONE);
                        missionItemLayout3.setVisibility(View.GONE);
                        blankText.setVisibility(View.INVISIBLE);
                        blankText2.setVisibility(View.INVISIBLE);
                        blankText3.setVisibility(View.INVISIBLE);
                        if (Applications.preference.getValue("f_mission_show", false)) {
                            missionMenuLayout.setVisibility(View.VISIBLE);
                            if (Applications.ePreference.getValue("news_yn", "N").equals("N")) {
                                newsLayout.setVisibility(View.GONE);
                                homeTabLayout.setVisibility(View.VISIBLE);
                                newsTabLayout.setVisibility(View.GONE);
                                missionLayout.setVisibility(View.VISIBLE);
                                newsMissionLayout.setVisibility(View.GONE);
                                newsMenuLayout.setVisibility(View.GONE);
                                menuLayout.setVisibility(View.VISIBLE);
                                basicMenuLayout.setVisibility(View.GONE);
                                menuItemLayout.setVisibility(View.VISIBLE);
                                basicMenuItemLayout.setVisibility(View.GONE);
                                newsMenuItemLayout.setVisibility(View.INVISIBLE);
                            } else {
                                newsLayout.setVisibility(View.VISIBLE);
                                homeTabLayout.setVisibility(View.GONE);
                                newsTabLayout.setVisibility(View.VISIBLE);
                                missionLayout.setVisibility(View.GONE);
                                newsMissionLayout.setVisibility(View.VISIBLE);
                                newsMenuLayout.setVisibility(View.VISIBLE);
                                menuLayout.setVisibility(View.GONE);
                                basicMenuLayout.setVisibility(View.GONE);
                                menuItemLayout.setVisibility(View.GONE);
                                basicMenuItemLayout.setVisibility(View.GONE);
                                newsMenuItemLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (Applications.ePreference.getValue("news_yn", "N").equals("N")) {
                            newsLayout.setVisibility(View.GONE);
                            homeTabLayout.setVisibility(View.VISIBLE);
                            newsTabLayout.setVisibility(View.GONE);
                            newsMenuLayout.setVisibility(View.GONE);
                            menuLayout.setVisibility(View.GONE);
                            basicMenuLayout.setVisibility(View.VISIBLE);
                            missionMenuLayout.setVisibility(View.GONE);
                            menuItemLayout.setVisibility(View.GONE);
                            basicMenuItemLayout.setVisibility(View.VISIBLE);
                            newsMenuItemLayout.setVisibility(View.GONE);
                        } else {
                            newsLayout.setVisibility(View.VISIBLE);
                            homeTabLayout.setVisibility(View.GONE);
                            newsTabLayout.setVisibility(View.VISIBLE);
                            newsMenuLayout.setVisibility(View.GONE);
                            menuLayout.setVisibility(View.VISIBLE);
                            basicMenuLayout.setVisibility(View.GONE);
                            missionMenuLayout.setVisibility(View.VISIBLE);
                            menuItemLayout.setVisibility(View.VISIBLE);
                            basicMenuItemLayout.setVisibility(View.GONE);
                            newsMenuItemLayout.setVisibility(View.INVISIBLE);
                        }

                        // mbad_show makes loadMrec run once per "Y" streak. A "mbad" other than
                        // "Y" resets the flag, so the next "Y" loads again.
                        if (mbad.equals("Y")) {
                            mrecLayout.setVisibility(View.VISIBLE);
                            if (!Applications.preference.getValue("mbad_show", false)) {
                                Applications.preference.put("mbad_show", true);
                                loadMrec();
                            }
                        } else {
                            mrecLayout.setVisibility(View.GONE);
                            Applications.preference.put("mbad_show", false);
                        }
                    }

                    // "o" equal to "1" or empty enables ad_pop and time_pop; any other value
                    // disables both.
                    if (!jo.getString("o").equals("1") && !jo.getString("o").equals("")) {
                        Applications.preference.put("ad_pop", false);
                        Applications.ePreference.put("time_pop", "N");
                    } else {
                        Applications.preference.put("ad_pop", true);
                        Applications.ePreference.put("time_pop", "Y");
                    }

                    // Same rule for "m": "1" or empty subscribes to the topic, and any other value
                    // unsubscribes and turns cash_pop_alarm off.
                    if (!jo.getString("m").equals("1") && !jo.getString("m").equals("")) {
                        Applications.preference.put("cash_pop_alarm", false);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(Applications.getTopicId(1));
                    } else {
                        Applications.preference.put("cash_pop_alarm", true);
                        FirebaseMessaging.getInstance().subscribeToTopic(Applications.getTopicId(1));
                    }

                    if (jo.getString("cex").equals("Y"))
                        Applications.preference.put("cash_add", true);
                    else
                        Applications.preference.put("cash_add", false);

                    String coinPopupYn = jo.getString("ronyn");
                    String coinPopupCnt = jo.getString("ronm");
                    if (coinPopupYn.equals("Y"))
                        Applications.preference.put("is_coin_popup", true);
                    else
                        Applications.preference.put("is_coin_popup", false);
                    Applications.preference.put("cnt_coin_popup", Integer.parseInt(coinPopupCnt));

                    // "Y" maps to option type "1"; any other value maps to "2".
                    if (jo.getString("ropoor").equals("Y"))
                        Applications.ePreference.put("popup_option_type", "1");
                    else
                        Applications.ePreference.put("popup_option_type", "2");

                    // Optional; if it is absent, the stored gid is kept.
                    try {
                        String gid = jo.getString("gid");
                        Applications.preference.put("gid", gid);
                    } catch (Exception e) {

                    }

                    // Unlike gid, a missing ta_l or ta_i overwrites the stored value with an empty
                    // string.
                    try {
                        String tcadL = jo.getString("ta_l");
                        Applications.preference.put("tcad_l", tcadL);
                    } catch (Exception e) {
                        Applications.preference.put("tcad_l", "");
                    }

                    try {
                        String tcadI = jo.getString("ta_i");
                        Applications.preference.put("tcad_i", tcadI);
                    } catch (Exception e) {
                        Applications.preference.put("tcad_i", "");
                    }

                    // p_alarm_off_time must match yyyyMMdd. A ParseException here aborts the
                    // remaining "ni" steps.
                    if (jo.getString("pmyn").equals("Y")) {
                        Applications.preference.put("p_alarm", true);
                        if (!Applications.preference.getValue("p_alarm_off_time", "").equals("") && Applications.preference.getValue("p_alarm_on", false)) {
                            Calendar now = Calendar.getInstance();
                            now.setTime(new Date());
                            Date offDate = new SimpleDateFormat("yyyyMMdd").parse(Applications.preference.getValue("p_alarm_off_time", ""));
                            Calendar offDay = Calendar.getInstance();
                            offDay.setTime(offDate);
                            // 알람을 끈 뒤 지난 일수가 기준을 넘으면 알람 재시작
                            if ((now.getTimeInMillis() - offDay.getTimeInMillis()) / 1000L / 86400L > Applications.preference.getValue("p_alarm_time", 2)) {
                                Applications.startPointAlarm(this, 1);
                            }
                        }
                    } else {
                        Applications.preference.put("p_alarm", false);
                        Applications.cancelPointAlarm(this);
                    }
                    // "pmt" and "pmc" are required. "pmc" must be an integer string.
                    Applications.preference.put("p_alarm_txt", jo.getString("pmt"));
                    Applications.preference.put("p_alarm_time", Integer.parseInt(jo.getString("pmc")));

                    try {
                        String pgv, unv, apv;
                        pgv = jo.getString("pgvyn");
                        unv = jo.getString("unvyn");
                        apv = jo.getString("apvyn");
                        if (pgv.equals("Y"))
                            Applications.preference.put("pg_on", true);
                        else
                            Applications.preference.put("pg_on", false);

                        if (apv.equals("Y"))
                            Applications.preference.put("adPie_on", true);
                        else
                            Applications.preference.put("adPie_on", false);

                        if (unv.equals("Y"))
                            Applications.preference.put("unity_on", true);
                        else
                            Applications.preference.put("unity_on", false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String exy = jo.getString("exy");
                        // getInt accepts a number or a numeric string. Otherwise it throws, and
                        // the ex flags below keep their old values.
                        jo.getInt("ex_retime");
                        Applications.preference.put("e_ex_ref_time", jo.getInt("ex_retime"));
                        if (exy.equals("Y"))
                            Applications.preference.put("e_ex_on", true);
                        else
                            Applications.preference.put("e_ex_on", false);

                        if (jo.getString("ex_b_ad_yn").equals("Y"))
                            Applications.preference.put("e_ex_ad_on", true);
                        else
                            Applications.preference.put("e_ex_ad_on", false);

                        if (jo.getString("ex_b_ad_c_yn").equals("Y"))
                            Applications.preference.put("e_ex_ad_block_on", true);
                        else
                            Applications.preference.put("e_ex_ad_block_on", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Applications.preference.put("super_point_type", jo.getString("ex_s_type"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // PG 오류시 광고 운영 여부
                    try {
                        if (jo.getString("pgveyn").equals("Y"))
                            Applications.preference.put("pg_error_ok", true);
                        else
                            Applications.preference.put("pg_error_ok", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String appto = jo.getString("poptyn");
                        Applications.preference.put("popup_on", appto);
                    } catch (Exception e) {

                    }

                    try {
                        String ext = jo.getString("ncex_yn");
                        Applications.preference.put("e_on", ext.equals("Y"));
                        String type = jo.getString("ncex_st");
                        Applications.preference.put("e_type", type);

                        String adEvt = jo.getString("ncex_ad_yn");
                        Applications.preference.put("e_b_ad", adEvt.equals("Y"));
                        String adClk = jo.getString("ncex_clk_yn");
                        Applications.preference.put("e_b_ad_block_on", adClk.equals("Y"));

                        String popUp = jo.getString("ncex_pp");
                        Applications.preference.put("e_popup_location", popUp);
                        String buttonPos = jo.getString("ncex_bp");
                        Applications.preference.put("e_btn_location", buttonPos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String ktv = jo.getString("ktv");
                        Applications.preference.put("ktv", ktv);
                    } catch (Exception e) {

                    }

                    try {
                        String popLoad = jo.getString("poppload");
                        Applications.preference.put("poppload", popLoad.equals("Y"));
                        String ploadPtime = jo.getString("pload_ptime");
                        Applications.preference.put("poppload_ms", "" + ploadPtime);
                    } catch (Exception e) {

                    }

                    try {
                        String prePop = jo.getString("pre_pop");
                        Applications.preference.put("pre_pop", prePop);
                        String preEx = jo.getString("pre_ex");
                        Applications.preference.put("pre_ex", preEx);
                        String preCex = jo.getString("pre_cex");
                        Applications.preference.put("pre_cex", preCex);
                        String preScreen = jo.getString("pre_screen");
                        Applications.preference.put("pre_screen", preScreen);
                    } catch (Exception e) {

                    }

                    try {
                        String offtimesetyn = jo.getString("offtimesetyn");
                        Applications.preference.put("offtimesetyn", offtimesetyn.equals("Y"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String alarmPopUp = jo.getString("alaram_yn");
                        Applications.preference.put("alarm_popup_yn", alarmPopUp.equals("Y"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The quiz badge turns on only when quiz_new is set and the database still
                    // reports an incomplete quiz.
                    try {
                        AppUtil.setQuizData(jo.getJSONArray("quizs"));

                        if (Applications.preference.getValue("quiz_new", false) && Applications.dbHelper.getQuizNotComplete()) {
                            quizOn();
                        } else {
                            quizOff();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    setEventBtn();
                    try {
                        Applications.preference.put("check_on", jo.getString("dc_yn").equals("Y"));

                        // Attendance is marked only when both dc_yn and dc_today are "Y", and only
                        // if it is not already marked.
                        if (jo.getString("dc_yn").equals("Y") && jo.getString("dc_today").equals("Y")) {
                            boolean check = Applications.dbHelper.getAttendanceCheckComplete();
                            if (!check) {
                                Applications.dbHelper.setAttendanceCheckComplete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        int changeDefault = jo.getInt("h_chg");
                        Applications.preference.put("e_pop_change_default", changeDefault);
                        int fixDefault = jo.getInt("h_fix");
                        Applications.preference.put("e_pop_fix_default", fixDefault);
                        int popChange = Applications.preference.getValue("e_pop_change", 0);
                        int popFix = Applications.preference.getValue("e_pop_fix", 0);
                        // The server defaults are always refreshed. The working values are seeded
                        // from them only while both are still 0: stored 0 and 0 with server 3 and
                        // 5 become 3 and 5, while stored 0 and 4 stay as they are.
                        if (popChange == 0 && popFix == 0) {
                            Applications.preference.put("e_pop_change", changeDefault);
                            Applications.preference.put("e_pop_fix", fixDefault);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 최초 1회 또는 요청이 있을 때만 광고 로드
                    if (forceAdLoad || !adLoadedOnce) {
                        adLoadedOnce = true;
                        loadATAd();
                    }
                } else if (action.equals("np")) {

                    // Entries from "quizs" come first and entries from "n" follow. getString on an
                    // array value returns its JSON text, which is parsed again here.
                    exDataList.clear();
                    if (jo.has("quizs")) {
                        JSONArray ja = new JSONArray(jo.getString("quizs"));
                        for (int i = 0; i < ja.length(); i++) {
                            exDataList.add(ja.getJSONObject(i));
                        }
                    }

                    if (jo.has("n")) {
                        JSONArray ja2 = new JSONArray(jo.getString("n"));
                        for (int i = 0; i < ja2.length(); i++) {
                            exDataList.add(ja2.getJSONObject(i));
                        }
                    }

                    // The popup is shown after the list is built but before noticeMap is rebuilt
                    // below.
                    showNoticePop();

                    if (jo.has("l")) {
                        JSONArray ja3 = new JSONArray(jo.getString("l"));

                        // The map is rebuilt from scratch on each reply. Duplicate ids keep the
                        // last entry.
                        if (Applications.noticeMap == null) {
                            Applications.noticeMap = new HashMap<>();
                        }
                        Applications.noticeMap.clear();
                        for (int i = 0; i < ja3.length(); i++) {
                            JSONObject jo2 = ja3.getJSONObject(i);
                            Applications.noticeMap.put(jo2.getString("id"), jo2);
                        }
                    }


                    // "cexts" is required only while mission mode is off; in mission mode
                    // alarmList keeps its previous contents.
                    if (!Applications.preference.getValue("mission_show", false)) {
                        JSONArray ce = new JSONArray(jo.getString("cexts"));
                        if (alarmList == null) {
                            alarmList = new ArrayList();
                        }
                        alarmList.clear();

                        for (int i = 0; i < ce.length(); i++) {
                            JSONObject ceo = ce.getJSONObject(i);
                            alarmList.add(ceo.getString("ct"));
                        }
                    }

                    // The cache entry holds the time, the app version and the decrypted reply
                    // text, because jsonStr was replaced by its decrypted form at the top.
                    JSONObject npCache = new JSONObject();
                    npCache.put("t", System.currentTimeMillis());
                    npCache.put("v", AppUtil.getVersion(MainActivity.this));
                    npCache.put("rst", jsonStr);

                    appCache.put("noticePopCache", CacheEntry.create(npCache.toString()));

                    try {
                        String atm_u = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", atm_u);
                    } catch (Exception e) {

                    }
                } else if (action.equals("gn")) {
                    // "gn": existing rows matching the new gifts are deleted before insertion. An
                    // empty array skips both steps, but the cache is still rewritten.
                    JSONArray newGift = new JSONArray(jo.getString("gifts"));
                    if (newGift.length() > 0) {
                        Logger.log("e", logTag, newGift.toString());

                        Applications.dbHelper.deleteGiftBox(newGift);
                        Applications.dbHelper.insertGiftBox(newGift);
                    }

                    JSONObject gbCache = new JSONObject();
                    gbCache.put("t", System.currentTimeMillis());
                    gbCache.put("v", AppUtil.getVersion(MainActivity.this));
                    gbCache.put("rst", jsonStr);

                    giftBoxCache.put("giftboxNewCache", CacheEntry.create(gbCache.toString()));

                    // isGiftBoxGo is consumed once, so the navigation happens for a single reply
                    // only.
                    if (Applications.isGiftBoxGo) {
                        Applications.isGiftBoxGo = false;
                        goToGiftBox();
                    }
                } else if (action.equals("t")) {
                    // "t": every reply rewrites the notice cache with the time, version and reply
                    // text.
                    JSONArray newNotice = new JSONArray(jo.getString("n"));
                    Applications.dbHelper.insertNewNotice(newNotice);
                    Applications.dbHelper.getNoticeNewCnt("1");
                    Applications.dbHelper.getNoticeNewCnt("2");
                    JSONObject noticeCacheObj = new JSONObject();
                    noticeCacheObj.put("t", System.currentTimeMillis());
                    noticeCacheObj.put("v", AppUtil.getVersion(MainActivity.this));
                    noticeCacheObj.put("rst", jsonStr);

                    noticeCache.put("noticeCache", CacheEntry.create(noticeCacheObj.toString()));
                } else if (action.equals("nv")) {
                    String pVer, nVer;
                    int checkCode;
                    nVer = jo.getString("v_n");
                    pVer = jo.getString("v_p");
                    // "v_c" must be an integer string. The update popup appears only when the
                    // installed version code is lower.
                    checkCode = Integer.parseInt(jo.getString("v_c"));

                    Applications.ePreference.put("version_n", "" + nVer);
                    Applications.ePreference.put("version_p", "" + pVer);
                    Applications.ePreference.put("version_c", "" + checkCode);

                    // "v_u" is optional; if it is absent, the stored value is kept.
                    try {
                        String storeUrl = jo.getString("v_u");
                        Applications.ePreference.put("version_u", "" + storeUrl);
                    } catch (Exception e) {

                    }
                    if (AppUtil.getVersionCode(MainActivity.this) < checkCode) {
                        AppUtil.versionPopup(MainActivity.this);
                    }

                    try {
                        String atm_u = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", atm_u);
                    } catch (Exception e) {

                    }
                } else if (action.equals("ru")) {
                    // "ru": the exchange result. Its preference keys are read outside any try, so
                    // a missing one aborts before the confirm popup is shown.
                    try {
                        if (exRefKeys != null && !exRefKeys.isEmpty() && exRefKeys.size() > 0) {
                            Applications.dbHelper.deleteEX(exRefKeys);
                            exRefKeys.clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (requestDialog != null) {
                        requestDialog.dismiss();
                    }

                    String ratio_watch, ratio_play, on_max, ratio_share, off_max, off_popup;
                    int on_count;
                    ratio_play = jo.getString("pw");
                    Applications.preference.put("s_percent", Integer.parseInt(ratio_play));
                    ratio_watch = jo.getString("py");
                    Applications.preference.put("y_percent", Integer.parseInt(ratio_watch));
                    on_max = jo.getString("mxg");
                    Applications.preference.put("on_max_point", Integer.parseInt(on_max));

                    ratio_share = jo.getString("pf");
                    Applications.preference.put("off_percent", Integer.parseInt(ratio_share));
                    off_max = jo.getString("mxf");
                    Applications.preference.put("off_max_point", Integer.parseInt(off_max));

                    off_popup = jo.getString("offpopyn");
                    Applications.preference.put("is_off_popup", off_popup.equals("Y"));

                    on_count = Integer.parseInt(jo.getString("roffm"));
                    Applications.preference.put("off_popup_cnt", on_count);

                    Applications.preference.put("step_popup_cnt", Integer.parseInt(jo.getString("pwp")));

                    String coinPoint = jo.getString("eu");
                    Applications.preference.put("u_point", coinPoint);
                    goldText.setText(getResources().getString(StringIds.u_point, Applications.preference.getValue("u_point", "10")));

                    String adto = jo.getString("pp");
                    Applications.preference.put("point_pop", adto);
                    String popup_location = jo.getString("epp");
                    Applications.preference.put("popup_location", popup_location);
                    String wl = jo.getString("wl");
                    Applications.preference.put("max_step", Integer.parseInt(wl));

                    String adcount = jo.getString("pcnt");
                    Applications.preference.put("ad_click", Integer.parseInt(adcount));

                    try {
                        String pgv, unv, apv;
                        pgv = jo.getString("pgvyn");
                        unv = jo.getString("unvyn");
                        apv = jo.getString("apvyn");
                        if (pgv.equals("Y"))
                            Applications.preference.put("pg_on", true);
                        else
                            Applications.preference.put("pg_on", false);

                        if (apv.equals("Y"))
                            Applications.preference.put("adPie_on", true);
                        else
                            Applications.preference.put("adPie_on", false);

                        if (unv.equals("Y"))
                            Applications.preference.put("unity_on", true);
                        else
                            Applications.preference.put("unity_on", false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (jo.getString("pgveyn").equals("Y"))
                            Applications.preference.put("pg_error_ok", true);
                        else
                            Applications.preference.put("pg_error_ok", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String adct = jo.getString("rc");
                    // Read only to require the key; a missing "rm" throws before the popup
                    // appears.
                    jo.getString("rm");
                    String cash_limit = jo.getString("cext");

                    // procList reads "b" and "uc" from this reply when it is called, not now. The
                    // requesting flag is cleared on both the success and the failure path.
                    confirmPopup = new PrizeDialog2(MainActivity.this, new EventController() {
                        @Override
                        public void procList() {
                            try {
                                if (isRequesting(MainActivity.this)) {
                                    setRequesting(MainActivity.this, false);
                                }

                                String gameMoney = jo.getString("b");
                                if (getGold() < Double.parseDouble(gameMoney)) {
                                    setGold(Double.parseDouble(gameMoney), "reward");
                                } else {
                                    setGold(Double.parseDouble(gameMoney), "");
                                }

                                String coin = jo.getString("uc");
                                Applications.preference.put("coin", Integer.parseInt(coin));
                                coinRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (isRequesting(MainActivity.this)) {
                                    setRequesting(MainActivity.this, false);
                                }
                                Logger.log("e", getClassName(MainActivity.this), "procList2 ignore" + e);
                            }

                        }
                    });

                    // The "rc" text is placed in front of the success message.
                    confirmPopup.setRtext(adct + getResources().getString(StringIds.exchange_success));
                    // Not cancelable, so the dialog must be closed through its own controls.
                    confirmPopup.setCancelable(false);
                    confirmPopup.setCext(cash_limit);
                    String slot = getResources().getString(StringIds.at_native_main_ex);
                    confirmPopup.setSlot(slot);
                    confirmPopup.show();

                    try {
                        String atm_u = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", atm_u);
                    } catch (Exception e) {

                    }
                } else if (action.equals("rpwyc")) {

                    // The date uses the device time zone and is also the key for the reset rows
                    // below.
                    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

                    Logger.log("e", logTag,
                            "point action\ns_date : " + Applications.preference.getValue("s_date", "")
                                    + "\ny point : " + Applications.preference.getValue("y_point", 0)
                                    + "\nc point : " + Applications.preference.getValue("c_point", 0)
                                    + "\ns point : " + Applications.preference.getValue("s_point", 0)
                                    + "\noff point : " + Applications.preference.getValue("off_point", 0)
                                    + "\ndb data : " + Applications.dbHelper.getNewPointChk(Applications.preference.getValue("s_date", "")));

                    HideCustomLoading();

                    try {
                        if (exRefKeys != null && !exRefKeys.isEmpty() && exRefKeys.size() > 0) {
                            Applications.dbHelper.deleteEX(exRefKeys);
                            exRefKeys.clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String rbv = Applications.preference.getValue("rb_ver", "");

                    // Falls back to the installed version code when rb_ver is empty or not
                    // numeric.
                    int version = 0;
                    if (rbv.equals("")) {
                        version = AppUtil.getVersionCode(this);
                    } else {
                        try {
                            version = Integer.parseInt(rbv);
                        } catch (Exception e) {
                            e.printStackTrace();
                            version = AppUtil.getVersionCode(this);
                        }
                    }

                    Logger.log("e", logTag, "rbv : " + rbv);
                    Logger.log("e", logTag, "version : " + version);

                    // The request record is inserted at most once, and the point list is cleared
                    // only when the version is at least 5159.
                    if (version >= 5159) {
                        boolean isCheckDone = Applications.dbHelper.getRequestChk();
                        if (!isCheckDone) {
                            Applications.dbHelper.insertRequest(today, true);
                        }
                        Applications.dbHelper.deletePointList();
                    }

                    // Unlike "ni", these keys are read without a try, so a missing one stops the
                    // rest of "rpwyc".
                    String ratio_watch, ratio_play, ratio_share, on_max, off_max, off_popup, coinPoint;
                    String gameMoney = jo.getString("b");
                    ratio_play = jo.getString("pw");
                    Applications.preference.put("s_percent", Integer.parseInt(ratio_play));
                    ratio_watch = jo.getString("py");
                    Applications.preference.put("y_percent", Integer.parseInt(ratio_watch));
                    on_max = jo.getString("mxg");
                    Applications.preference.put("on_max_point", Integer.parseInt(on_max));

                    ratio_share = jo.getString("pf");
                    Applications.preference.put("off_percent", Integer.parseInt(ratio_share));
                    off_max = jo.getString("mxf");
                    Applications.preference.put("off_max_point", Integer.parseInt(off_max));

                    off_popup = jo.getString("offpopyn");
                    Applications.preference.put("is_off_popup", off_popup.equals("Y"));

                    int on_count = Integer.parseInt(jo.getString("roffm"));
                    Applications.preference.put("off_popup_cnt", on_count);

                    Applications.preference.put("step_popup_cnt", Integer.parseInt(jo.getString("pwp")));

                    coinPoint = jo.getString("eu");
                    Applications.preference.put("u_point", coinPoint);

                    String adto = jo.getString("pp");
                    Applications.preference.put("point_pop", adto);
                    String n_point = jo.getString("np");
                    String delete_point = jo.getString("cp");
                    Applications.preference.put("d_point", Integer.parseInt(delete_point));
                    // Snapshot of the current counters together with today's date, taken before
                    // any reset below.
                    Applications.preference.put("s_chk_point", Applications.preference.getValue("s_point", 0));
                    Applications.preference.put("y_chk_point", Applications.preference.getValue("y_point", 0));
                    Applications.preference.put("c_chk_point", Applications.preference.getValue("c_point", 0));
                    Applications.preference.put("off_chk_point", Applications.preference.getValue("off_point", 0));
                    Applications.preference.put("chk_date", today);

                    String adms = jo.getString("adms");
                    Applications.preference.put("ad_delay", Integer.parseInt(adms));
                    String oex = jo.getString("oex");
                    Applications.preference.put("max_one_exchange", Integer.parseInt(oex));
                    String rs = jo.getString("reset");
                    // A reset zeroes today's rows in the database first and then the in-memory
                    // data.
                    if (rs.equals("Y")) {
                        Applications.dbHelper.setNewPoint(today, "0", "0", "0");
                        Applications.dbHelper.setOffPoint(today, "0");
                        dataReset();
                    }

                    String wl = jo.getString("wl");
                    Applications.preference.put("max_step", Integer.parseInt(wl));

                    try {
                        String atm_u = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", atm_u);
                    } catch (Exception e) {

                    }

                    try {
                        String popsy = jo.getString("popsyn");
                        Applications.ePreference.put("popsyn", popsy);
                    } catch (Exception e) {

                    }

                    try {
                        String pgv, unv, apv;
                        pgv = jo.getString("pgvyn");
                        unv = jo.getString("unvyn");
                        apv = jo.getString("apvyn");
                        if (pgv.equals("Y"))
                            Applications.preference.put("pg_on", true);
                        else
                            Applications.preference.put("pg_on", false);

                        if (apv.equals("Y"))
                            Applications.preference.put("adPie_on", true);
                        else
                            Applications.preference.put("adPie_on", false);

                        if (unv.equals("Y"))
                            Applications.preference.put("unity_on", true);
                        else
                            Applications.preference.put("unity_on", false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // PG 오류시 광고 운영 여부
                    try {
                        if (jo.getString("pgveyn").equals("Y"))
                            Applications.preference.put("pg_error_ok", true);
                        else
                            Applications.preference.put("pg_error_ok", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String appto = jo.getString("poptyn");
                        Applications.preference.put("popup_on", appto);
                    } catch (Exception e) {

                    }

                    try {
                        String mission = jo.getString("misyn");
                        Applications.preference.put("f_mission_show", mission.equals("Y"));
                    } catch (Exception e) {

                    }

                    try {
                        String ext = jo.getString("ncex_yn");
                        Applications.preference.put("e_on", ext.equals("Y"));
                        String type = jo.getString("ncex_st");
                        Applications.preference.put("e_type", type);

                        String adEvt = jo.getString("ncex_ad_yn");
                        Applications.preference.put("e_b_ad", adEvt.equals("Y"));
                        String adClk = jo.getString("ncex_clk_yn");
                        Applications.preference.put("e_b_ad_block_on", adClk.equals("Y"));

                        String popUp = jo.getString("ncex_pp");
                        Applications.preference.put("e_popup_location", popUp);
                        String buttonPos = jo.getString("ncex_bp");
                        Applications.preference.put("e_btn_location", buttonPos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String popLoad = jo.getString("poppload");
                        Applications.preference.put("poppload", popLoad.equals("Y"));
                        String ploadPtime = jo.getString("pload_ptime");
                        Applications.preference.put("poppload_ms", ploadPtime + "");
                    } catch (Exception e) {

                    }

                    try {
                        String prePop = jo.getString("pre_pop");
                        Applications.preference.put("pre_pop", prePop);
                        String preEx = jo.getString("pre_ex");
                        Applications.preference.put("pre_ex", preEx);
                        String preCex = jo.getString("pre_cex");
                        Applications.preference.put("pre_cex", preCex);
                        String preScreen = jo.getString("pre_screen");
                        Applications.preference.put("pre_screen", preScreen);
                    } catch (Exception e) {

                    }

                    try {
                        String offtimesetyn = jo.getString("offtimesetyn");
                        Applications.preference.put("offtimesetyn", offtimesetyn.equals("Y"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String alarmPopUp = jo.getString("alaram_yn");
                        Applications.preference.put("alarm_popup_yn", alarmPopUp.equals("Y"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        AppUtil.setQuizData(jo.getJSONArray("quizs"));

                        if (Applications.preference.getValue("quiz_new", false) && Applications.dbHelper.getQuizNotComplete()) {
                            quizOn();
                        } else {
                            quizOff();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    setEventBtn();
                    try {
                        Applications.preference.put("check_on", jo.getString("dc_yn").equals("Y"));

                        if (jo.getString("dc_yn").equals("Y") && jo.getString("dc_today").equals("Y")) {
                            boolean check = Applications.dbHelper.getAttendanceCheckComplete();
                            if (!check) {
                                Applications.dbHelper.setAttendanceCheckComplete();
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The same reward decision as in "ni". Here the popup gets true as its last
                    // argument, and the non-reward path refreshes the view through pointSetting.
                    double savedGameMoney = getGold();

                    if (isFirstStepCleared && Applications.preference.getValue("mission_show", false) && (Double.parseDouble(gameMoney) > gold || Integer.parseInt(n_point) > lastPoint || Applications.isPointUpdate)) {

                        Applications.ePreference.putNBudget(Double.parseDouble(gameMoney));

                        Applications.preference.put("t_point", Integer.parseInt(n_point));

                        ShowCashPopRewardNewDialog(Double.parseDouble(gameMoney), Integer.parseInt(n_point), true);

                    } else {
                        if (savedGameMoney < Double.parseDouble(gameMoney)) {
                            setGold(Double.parseDouble(gameMoney), "reward");
                        } else {
                            setGold(Double.parseDouble(gameMoney), "");
                        }

                        lastPoint = Integer.parseInt(n_point);
                        pointSetting();
                    }

                    Applications.setUpdateNoti(MainActivity.this);
                    notiExchange("1");
                } else if (action.equals("exra")) {
                    try {
                        if (exRefKeys != null && !exRefKeys.isEmpty() && exRefKeys.size() > 0) {
                            Applications.dbHelper.deleteEX(exRefKeys);
                            exRefKeys.clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    accessList.clear();
                    try {
                        String atm = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", atm);
                    } catch (Exception e) {

                    }

                    try {
                        String popsy = jo.getString("popsyn");
                        Applications.ePreference.put("popsyn", popsy);
                    } catch (Exception e) {

                    }

                    try {
                        String appto = jo.getString("poptyn");
                        Applications.preference.put("popup_on", appto);
                    } catch (Exception e) {

                    }
                }
            } else { // 에러인 경우
                // Both logout cases show a non-cancelable dialog whose only button logs out.
                if (result != null && result.equals("other_adid")) {
                    cpDialog = new CashPopDialog(MainActivity.this);
                    cpDialog.setCpTitle(getResources().getString(StringIds.logout));
                    cpDialog.setCpDesc(getResources().getString(StringIds.auto_logout));
                    cpDialog.setCpCancel(false);
                    cpDialog.setCpOkButton(getResources().getString(StringIds.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logout();
                        }
                    });
                    cpDialog.show();
                } else if (result != null && result.equals("no_user")) {
                    cpDialog = new CashPopDialog(MainActivity.this);
                    cpDialog.setCpTitle(getResources().getString(StringIds.logout));
                    cpDialog.setCpDesc(getResources().getString(StringIds.auto_logout_no_user));
                    cpDialog.setCpCancel(false);
                    cpDialog.setCpOkButton(getResources().getString(StringIds.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logout();
                        }
                    });
                    cpDialog.show();
                } else if (result != null && result.equals("error_version")) {
                    // Clearing the timestamp leaves no stored version-check time.
                    AppUtil.versionPopup(MainActivity.this);
                    Applications.preference.put("version_chk_timestamp", "");
                } else if (result != null && result.equals("error_iemul")) {
                    String title, desc;
                    // "text" and "msg" are required; if either is missing, no dialog is shown.
                    title = jo.getString("text");
                    desc = jo.getString("msg");
                    cashDialog = new ErrorDialog(MainActivity.this);
                    cashDialog.setCpTitle(title);
                    cashDialog.setCpDesc(desc);
                    cashDialog.setCpCancel(false);
                    cashDialog.setCpOkButton(getResources().getString(StringIds.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cashDialog.dismiss();
                        }
                    });
                    cashDialog.setCpCancelButton(getResources().getString(StringIds.btn_faq), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cashDialog.dismiss();
                            AppUtil.showSupport(MainActivity.this, false);
                        }
                    });
                    cashDialog.show();
                } else if (result != null && result.equals("variable")) {
                    Toast.makeText(MainActivity.this, getResources().getString(StringIds.try_again2), Toast.LENGTH_SHORT).show();
                } else if (result != null && result.equals("error_video")) {
                    String msg;

                    msg = jo.getString("x");
                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // exchangeClicked is reset only when processing throws. A successful reply leaves it
            // unchanged.
            if (exchangeClicked) {
                exchangeClicked = false;
            }
        } finally {
            // Runs after every action and error, and also after parse failures, so the buttons and
            // loading views are always restored.
            btnClickable(true);

            try {
                HideCustomLoading();
            } catch (Exception e) {
                e.printStackTrace();
                loadingLayout.setVisibility(View.GONE);
            }

            try {
                HideLoadingProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The preference is written on the calling thread, while the view work is posted to the UI
     * thread, so this may be called from a background thread.
     */
    public void exchangeSetting(final int exchange_unit) {
        Applications.preference.put("is_one_exchange", true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                coinImageView.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, DrawableIds.exchange_ani2));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    MainActivity.getExchangeCountText(MainActivity.this).setText(Html.fromHtml("<u>" + getResources().getString(StringIds.one_exchange_cnt, exchange_unit + "").replaceAll("\n", "<br>") + "</u>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    // Newlines are turned into <br> because HTML rendering collapses them, and the
                    // whole text is underlined.
                    MainActivity.getExchangeCountText(MainActivity.this).setText(Html.fromHtml("<u>" + getResources().getString(StringIds.one_exchange_cnt, exchange_unit + "").replaceAll("\n", "<br>") + "</u>"));
                }

                MainActivity activity = MainActivity.this;
                // The cast requires the exchange drawable to be an AnimationDrawable; any other
                // drawable throws ClassCastException.
                MainActivity.setEventAnimation(activity, (AnimationDrawable) coinImageView.getDrawable());

                if (MainActivity.getEventAnimation(MainActivity.this) != null) {
                    MainActivity.getEventAnimation(MainActivity.this).start();
                } else {
                    Logger.log("e", getClassName(MainActivity.this), "event animation fail.");
                }
            }
        });
    }
}
