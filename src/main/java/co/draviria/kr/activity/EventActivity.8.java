package co.draviria.kr.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.EventListAdapter;
import cache.CacheEntry;
import cache.CacheFile;
import cache.CacheManager;
import co.draviria.kr.util.ADActivity;
import co.draviria.kr.util.Applications;
import com.at.mediation.base.AdView;
import com.at.mediation.base.LoadAdError;
import com.at.mediation.base.VideoListener;
import com.google.firebase.messaging.FirebaseMessaging;
import app.net.AppUtil;
import app.net.CryptoUtil;
import app.net.Logger;
import app.dialog.CashPopDialog;
import app.dialog.ErrorDialog;
import app.dialog.LotteryDialog;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import listener.EventClickListener;
import listener.EventController;
import listener.TaskListener;
import app.db.EventConfig;
import model.LotteryInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import app.resources2.StringIds;

/**
 * Screen for the event and lottery features. onTaskComplete takes the encrypted server replies,
 * decrypts them and branches on the action code "a": "el" is the event list, "nv" is version info,
 * "er" is a lottery result, "exf" is an exchange ticket update and "ni" is user and config info.
 */
public class EventActivity extends ADActivity implements View.OnClickListener, TaskListener, EventClickListener {

    private final String logTag = this.getClass().toString();
    private final Handler popupHandler;
    private final long createdTime;
    private RelativeLayout backButtonLayer;
    private ImageView eventAnimImage;
    private ImageView eventOffIcon;
    private TextView statusText;
    private LotteryInfo lotteryInfo;
    // 현재 가지고 있는 포인트
    private TextView pointText;
    private TextView cashPointText;
    private AdView atAdView;
    private LinearLayout adBannerLayout;
    private RelativeLayout bannerLayout;
    private RelativeLayout adLayer2;
    private EventListAdapter eventAdapter;
    private ArrayList eventList;
    private EventConfig eventInfo;
    private CacheFile eventCache;
    private CacheFile mediationCache;
    private CashPopDialog alertDialog;

    private LotteryDialog exchangeDialog;
    private TextView exTitleText;
    private TextView exTitleText2;
    private RelativeLayout exGravityLayout;
    private ErrorDialog errorDialog2;
    private boolean isShowExHelp = false;

    private View loadingView;
    private boolean loadContent = true;

    private TextView marqueeText;

    private AdView bottomAd;

    private LinearLayout listLayout;

    private AnimationDrawable btnAnimation;

    private boolean isRefreshing = false;
    private boolean isRefreshing2 = false;
    // 비디오 광고 로딩을 기다리는 중인지 여부
    private boolean isPopupPending;
    /**
     * Set when a video load fails. The next lottery result reads it and clears it, then shows its
     * popup without waiting.
     */
    private boolean adLoadFailed;
    /**
     * The lottery reply kept until the video fails, or closes. It is cleared after use, so each
     * reply is shown or finished at most once.
     */
    private JSONObject pendingPopup;
    private String eventPopName = "";
    int requestCode = 33;
    /**
     * How long, in milliseconds, a result waits for the video ad before it is shown without one.
     */
    private long popupDelay;
    private boolean isVideoShowing;

    /**
     * Holds the "ct" values from "cexts" in the last event list reply that carried a ticket.
     */
    private ArrayList cextList;

    /**
     * Handles every reply from the server. Any exception that reaches the outer catch hides the
     * loading view, except during "er", where needHideView has been cleared.
     */
    @Override
    public void onTaskComplete(String id, String params) {
        String rst = id;
        // If decryption throws, rst still holds the id string, and that string is what gets parsed
        // as JSON below.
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
            // "e" and "a" are both required. A reply missing either one goes straight to the outer
            // catch.
            error = jo.getString("e");
            action = jo.getString("a");

            try {
                // "rbv" is optional. When it is absent, the stored version is reset to an empty
                // string rather than left at its old value.
                Applications.setVersion(jo.getString("rbv"));
            } catch (Exception e) {
                e.printStackTrace();
                Applications.setVersion("");
            }

            Logger.log("e", logTag, "error : " + jo.getString("e") + " /action : " + jo.getString("a"));

            // Any non-empty error code, or an empty action, takes the error path. The switch below
            // only runs when "e" is empty and "a" is set.
            if (error == null || !error.isEmpty() || action == null || action.isEmpty()) {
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
                    // The toast sits 320 px above the bottom edge. Every lottery error toast here
                    // uses the same offset.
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
                    // This branch needs lotteryInfo to be set, because the message text comes from
                    // its term message.
                    Toast toast = Toast.makeText(this, lotteryInfo.getTermMsg(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 320);
                    toast.show();
                    return;
                }
                if (error != null && error.equals("lottery_more")) {
                    HideLoadingProgress();
                    // With mission_show on, the user gets a dialog that can lead to the mission
                    // screen. Otherwise only a short toast is shown.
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
                                // ticket_view is written before goToMission runs, so the mission
                                // screen can read it when it opens.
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
                if (error != null && error.equals("lottery_more_time")) {
                    HideLoadingProgress();
                    // 남은 시간(초)을 시:분 형태로 표시
                    long remainTime = jo.getLong("x");
                    String hour;
                    // remainTime is in seconds, and the division is on longs, so Math.floor
                    // changes nothing. For x = 3725: hour = 3725 / 3600 = 1, giving "01:", and
                    // minute = 3725 / 60 % 60 = 2, giving "02", so the message shows "01:02". For
                    // x = 600 only "10" is shown, for x = 3600 only "01:", and for x = 45 both
                    // parts are empty and lottery_later is used.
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
                    // The cached event list is dropped and reloaded, so the screen picks up the
                    // server's current state after a time-limit rejection.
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
                            // The dialog is closed before the support screen opens, so it does not
                            // stay behind that screen.
                            errorDialog2.dismiss();
                            AppUtil.showSupport(EventActivity.this, false);
                        }
                    });
                    errorDialog2.show();
                    return;
                }
                // An error code not matched above ends here with no message, and the loading
                // progress stays as it is.
                return;
            }

            switch (action) {
                case "el": {
                    Logger.log("e", logTag, "action_get_event");
                    Logger.log("e", logTag, "jo : " + jo.getString("el"));

                    // 교환소 전체 리스트 리프레시
                    try {
                        // Stored entries for the current list are deleted before the list is
                        // cleared. Reversing the two calls would pass an empty list to deleteEX.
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
                            // The bottom ad is requested only when missions are shown and no
                            // bottom ad exists yet, so a repeat reply does not load a second one.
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
                    // The decrypted reply is cached before the list is built from it, so a later
                    // screen load can reuse it.
                    setFileCache(rst);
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
                        // A TextView only scrolls in marquee mode while it is selected and
                        // single-line, so all three calls are needed together.
                        marqueeText.setSelected(true);
                        marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        marqueeText.setSingleLine();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 교환권 결과 처리
                    try {
                        // Any missing ticket field throws out of this block. That skips refreshEx
                        // and the rest of the ticket handling, but keeps e_ex_s_on set to true.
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
                            Applications.preference.put("e_ex_ref_time", jo.getInt("ex_retime"));
                            String ex_pp = jo.getString("ex_pp");
                            String ex_bp = jo.getString("ex_bp");
                            long ex_ntime = jo.getInt("ex_ntime");

                            // Only "T", "M" and "B" change the popup gravity. Any other value
                            // leaves the previous gravity in place.
                            if (ex_pp.equals("T")) {
                                exGravityLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                            } else if (ex_pp.equals("M")) {
                                exGravityLayout.setGravity(Gravity.CENTER);
                            } else if (ex_pp.equals("B")) {
                                exGravityLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            }

                            // This reads e_ex_ad_on as written from this same reply above. The
                            // button position from ex_bp is applied only while the bottom ad is
                            // off.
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

                            // The eventInfo setters must run before this call, so that refreshEx
                            // sees the new ticket values.
                            refreshEx();

                            try {
                                if (cextList == null) {
                                    cextList = new ArrayList<>();
                                }
                                // The list is cleared and then refilled with every "ct" value from
                                // "cexts". A parse error part way through leaves the entries read
                                // up to that point.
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
                                // If ex_btnds is not an integer, the delay flag above is still
                                // written, but the stored delay time keeps its old value.
                                Applications.preference.put("e_exchange_delay_time", Integer.parseInt(ex_btnds));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // 교환권 없음.
                            Applications.preference.put("e_ex_s_on", false);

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

                    // This runs only after the list, the ticket state and super_point_type have
                    // all been stored.
                    onResumeCheker();
                    break;
                }
                case "nv": {
                    String versionName = jo.getString("v_n");
                    String versionPackage = jo.getString("v_p");
                    // v_c must be an integer string, or the whole reply goes to the outer catch
                    // before anything is stored.
                    int versionCode = Integer.parseInt(jo.getString("v_c"));

                    Applications.ePreference.put("version_n", "" + versionName);
                    Applications.ePreference.put("version_p", "" + versionPackage);
                    Applications.ePreference.put("version_c", "" + versionCode);

                    try {
                        String versionStoreLink = jo.getString("v_u");
                        Applications.ePreference.put("version_u", "" + versionStoreLink);
                    } catch (Exception e) {
                    }

                    // The update popup appears only when the installed version code is lower than
                    // the one from the server. An equal code shows nothing.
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
                case "er": {
                    // 이 단계의 오류는 로딩 화면을 그대로 둔다
                    needHideView = false;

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
                            // Unlike "el" and "ni", this branch loads the bottom ad without
                            // checking mission_show.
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

                    // s_prize, rtext, rstext and limitType are required. A missing one ends the
                    // branch in the outer catch, and the loading view stays up because
                    // needHideView is false.
                    String prize = jo.getString("s_prize");
                    String rtext = jo.getString("rtext");

                    String rstext = jo.getString("rstext");

                    String limitType = jo.getString("limitType");

                    try {
                        String noti = jo.getString("noti");
                        if (noti.equals("Y")) {
                            long exTime = jo.getInt("ex_time");
                            // ex_time is in seconds. For example, ex_time = 3600 puts afterTime
                            // one hour from now, in milliseconds. afterTime is only used for the
                            // hour check below; the alarm itself is scheduled with exTime.
                            long afterTime = System.currentTimeMillis() + 1000L * exTime;

                            int notiId = jo.getInt("notiid");

                            if (limitType.equals("4")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("HH"); //time formatter 설정
                                Date timestamp = new Date(afterTime);

                                int checkDate = Integer.parseInt(sdf.format(timestamp));

                                // For limitType "4", the alarm is scheduled only when the fire
                                // time falls between 07:00 and 23:59 in the device's time zone. A
                                // fire time of 05:30 gives "05", which is 5, so no alarm is set.
                                if (checkDate > 6) {
                                    scheduleEventAlarm(noti, exTime, getResources().getString(StringIds.g_title), getResources().getString(StringIds.g_desc), notiId);
                                }
                            } else {
                                scheduleEventAlarm(noti, exTime, "", getResources().getString(StringIds.event_reset), notiId);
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
                        Applications.preference.put("coin", Integer.parseInt(uc));

                        // The point values have their own try block, so a missing "np" or "cp"
                        // does not undo the gold and coin values already stored.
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

                    setFileCache(rst);

                    // 비디오 광고 처리
                    if (jo.getString("popType").equals("video")) {
                        // This is the fallback for when the video does not load within popupDelay.
                        // It drops the pending state and shows the result directly.
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                isPopupPending = false;
                                showPopup(jo);
                            }
                        };

                        // The result is kept so the video callbacks can show it, or finish the
                        // event, once the ad fails or closes.
                        pendingPopup = jo;
                        // 비디오 광고 설정
                        initVideo2(new VideoListener() {
                            @Override
                            public void onLoaded(String id) {
                                Logger.log("e", logTag, "video onLoaded : " + id);

                                // onLoaded only acts while the screen is still waiting. Once the
                                // timeout has fired, a late load is ignored.
                                if (isPopupPending) {
                                    isPopupPending = false;

                                    EventActivity.setVideoReady(EventActivity.this, true);

                                    try {
                                        // The timeout is cancelled so the result popup does not
                                        // also appear on top of the video.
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

                                // This marks the video as showing and removes the loading view
                                // that was shown while the ad was requested.
                                EventActivity.setVideoShowing(EventActivity.this, true);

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

                                // The flag is kept so that the next lottery result skips waiting
                                // if this load has already failed.
                                adLoadFailed = true;

                                if (isPopupPending) {
                                    isPopupPending = false;
                                    try {
                                        popupHandler.removeCallbacks(runnable);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The result is shown at once instead of waiting for the
                                    // timeout. pendingPopup is cleared so it is not used a second
                                    // time.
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

                                // Both video flags are reset before the event is finished, so the
                                // next result starts from a clean state.
                                EventActivity.setVideoReady(EventActivity.this, false);
                                EventActivity.setVideoShowing(EventActivity.this, false);

                                // Closing the video finishes the event with the stored result.
                                // This is the video branch's counterpart to procList in the dialog
                                // branch.
                                setFinishEvent(pendingPopup);
                                pendingPopup = null;
                            }
                        }, getResources().getString(StringIds.at_video_rps), false);

                        loadVideo2("rps");

                        try {
                            // 로딩 화면 보여주기
                            ShowLoadingProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 보여줄 광고가 있는지 확인
                        if (isShowVideo2()) {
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
                        exchangeDialog.setPrize(prize);
                        exchangeDialog.setRtext(rtext);
                        exchangeDialog.setRstext(rstext);

                        // 광고 표시
                        String test = getResources().getString(StringIds.at_native_event);

                        try {
                            // limitType "4" uses a separate native ad slot in the result dialog.
                            if (limitType.equals("4")) {
                                test = getResources().getString(StringIds.at_native_event_gr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        exchangeDialog.setSlot(test);

                        try {
                            exchangeDialog.setAniTime(jo.getInt("ani_time"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        exchangeDialog.setIsLoading(true);
                        // The dialog cannot be dismissed by back press or by tapping outside. It
                        // closes through its own flow, which ends in procList.
                        exchangeDialog.setCancelable(false);
                        exchangeDialog.show();

                        Applications.analyticsEvent("EVENT_POP", eventPopName);
                    }

                    // Set after every lottery result, so that the home screen refreshes.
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
                        // Both e_ex_s_on and e_ex_on follow ex_yn. Any ticket field missing below
                        // throws into the empty catch and skips the cache and UI updates.
                        String ex_status = jo.getString("ex_yn");
                        if (ex_status.equals("Y")) {
                            Applications.preference.put("e_ex_s_on", true);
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
                        // ex_btnds must be an integer string. If it is not, the rest of this block
                        // is skipped.
                        Applications.preference.put("e_exchange_delay_time", Integer.parseInt(ex_btnds));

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
                                // The cached entry wraps the earlier reply under "rst". Only the
                                // ticket fields are replaced, and everything else in the cached
                                // reply is kept.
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

                                // Writing the entry back means a later load from the cache shows
                                // the updated ticket without a new request.
                                eventCache.put("eventCache", CacheEntry.create(newCache));
                                Logger.log("e", "newCacheRst", newCache + "");


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        isShowExHelp = false;
                        backButtonLayer.setVisibility(View.VISIBLE);
                        eventOffIcon.setVisibility(View.GONE);
                        eventAnimImage.setVisibility(View.VISIBLE);

                        // The cast assumes the image's drawable is an AnimationDrawable. A missing
                        // drawable is only logged, and the status text is still updated.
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

                        // super_point_type defaults to "C". With missions shown and any other
                        // type, the super point screen opens instead of the exchange result.
                        if (Applications.preference.getValue("mission_show", false)
                                && !Applications.preference.getValue("super_point_type", "C").equals("C")) {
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

                                        // The ad is requested again only when more than 30,000 ms
                                        // have passed since the stored request time. A request
                                        // made 10 s ago therefore blocks a new one.
                                        if (time - realLastMrecRequest > (30 * 1000)) {
                                            loadMrec();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // The remaining count is ex_dcnt minus ex_proc, with a floor of 0. For
                            // example, 10 - 3 shows "7" and 10 - 12 shows "0".
                            showExResult(eventInfo.getEx_title(), AppUtil.setComma("" + Math.max(0, eventInfo.getEx_dcnt() - eventInfo.getEx_proc()), false, false));
                            // Both refresh markers are cleared only after the result has been
                            // shown.
                            Applications.preference.put("e_ex_ref", "N");
                            isRefreshing2 = false;
                        }
                    } catch (Exception e) {
                    }

                    try {
                        String tktString = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", tktString);
                    } catch (Exception e) {

                    }

                    try {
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

                    // "b" and "uc" are required. A missing one ends the branch in the outer catch,
                    // which hides the loading view.
                    String b = jo.getString("b");
                    String uc = jo.getString("uc");
                    Applications.preference.put("coin", Integer.parseInt(uc));
                    setGold(Double.parseDouble(b));

                    // One try block covers all of these settings. The first missing or non-numeric
                    // field stops the rest, and values stored before it are kept.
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
                        // The same "np" value is shown in both point views.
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

                    // The comparison must run before "friends" is overwritten below. A changed
                    // referral count drops the cached InviteCashPop entry.
                    if (!n.equals(Applications.preference.getValue("friends", "0"))) {
                        // The cache manager is initialized before it is used, in case it has not
                        // been set up yet.
                        CacheManager.initialize(this);

                        if (CacheManager.getInstance().has("InviteCashPop")) {
                            CacheManager.getInstance().get("InviteCashPop").clear();
                        }
                    }

                    // "p" is stored below as friend_cash.
                    String p = jo.getString("p");

                    //  redeemcode
                    Applications.preference.put("redeemcode", Long.toString(Long.parseLong(Applications.preference.getValue("userId", "")), 36));
                    // N : referral count
                    Applications.preference.put("friends", n);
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

                    // An empty "o" counts the same as "1" and turns the ad popup on.
                    if (jo.getString("o").equals("1") || jo.getString("o").equals("")) {
                        Applications.preference.put("ad_pop", true);
                        Applications.ePreference.put("time_pop", "Y");
                    } else {
                        Applications.preference.put("ad_pop", false);
                        Applications.ePreference.put("time_pop", "N");
                    }

                    // An empty "m" counts as "1". The FCM topic subscription follows the same
                    // flag.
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
                    Applications.preference.put("cnt_coin_popup", Integer.parseInt(ronm));

                    // popup_option_type is "1" when ropoor is "Y", and "2" otherwise.
                    if (jo.getString("ropoor").equals("Y")) {
                        Applications.ePreference.put("popup_option_type", "1");
                    } else {
                        Applications.ePreference.put("popup_option_type", "2");
                    }

                    if (jo.getString("pmyn").equals("Y")) {
                        Applications.preference.put("p_alarm", true);

                        // 날짜 차이에 따른 알람하기
                        if (!Applications.preference.getValue("p_alarm_off_time", "").equals("") && Applications.preference.getValue("p_alarm_on", false)) {
                            Calendar c = Calendar.getInstance();
                            c.setTime(new Date());

                            SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");

                            // A stored date that does not match yyyyMMdd throws ParseException to
                            // the outer catch, and the remaining settings are not stored.
                            Date d2 = format1.parse(Applications.preference.getValue("p_alarm_off_time", ""));

                            Calendar cDate = Calendar.getInstance();
                            cDate.setTime(d2);

                            //in milliseconds
                            long diff = c.getTimeInMillis() - cDate.getTimeInMillis();

                            long diffDays = diff / 1000L / 86400L;

                            // This compares against the p_alarm_time stored earlier. The new "pmc"
                            // value is written only after this check.
                            if (diffDays > Applications.preference.getValue("p_alarm_time", 2)) {
                                Applications.startPointAlarm(this, 1);
                            }
                        }

                    } else {
                        Applications.preference.put("p_alarm", false);
                        // Turning the setting off also cancels any point alarm that is already
                        // scheduled.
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
                        // All six settings share one try block. A missing key stops the ones after
                        // it.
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
                        JSONArray quiz_hpl = jo.getJSONArray("quizs");
                        AppUtil.setQuizData(quiz_hpl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 출석체크 사용 여부
                    try {
                        Applications.preference.put("check_on", jo.getString("dc_yn").equals("Y"));
                        // The attendance check is marked complete only when the feature is on,
                        // today's check is done, and it has not already been marked.
                        if (jo.getString("dc_yn").equals("Y")) {
                            if (jo.getString("dc_today").equals("Y")) {
                                if (!Applications.dbHelper.getAttendanceCheckComplete()) {
                                    Applications.dbHelper.setAttendanceCheckComplete();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        int configH_chg = jo.getInt("h_chg");
                        // The server defaults are always stored, but the user's current values are
                        // seeded only when both are still 0.
                        Applications.preference.put("e_pop_change_default", configH_chg);
                        int configH_fix = jo.getInt("h_fix");
                        Applications.preference.put("e_pop_fix_default", configH_fix);

                        int tryTurn = Applications.preference.getValue("e_pop_change", 0);
                        int tryFixed = Applications.preference.getValue("e_pop_fix", 0);

                        if (tryTurn == 0 && tryFixed == 0) {
                            // Default
                            Applications.preference.put("e_pop_change", configH_chg);
                            Applications.preference.put("e_pop_fix", configH_fix);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The loading view is hidden only after every setting has been processed.
                    HideLoadingProgress();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The loading view stays up for a failed "er" reply. Every other failure hides it
            // here.
            if (needHideView) {
                HideLoadingProgress();
                loadingView.setVisibility(View.GONE);
            }
        }

    }
}
