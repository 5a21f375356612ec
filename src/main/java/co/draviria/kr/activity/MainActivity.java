package co.draviria.kr.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import co.draviria.kr.service.DraviriaServiceMonitor;
import co.draviria.kr.util.Applications;
import co.draviria.kr.view.BlockView;
import com.at.mediation.base.AdVideo;
import com.at.mediation.base.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

import listener.ActivityListener;
import listener.GuideListener;
import listener.TaskListener;

import utils.AppUtils;
import utils.CryptoHelper;
import app.net.Logger;

import cache.CacheFile;

import app.dialog.CashPopDialog;
import app.dialog.ErrorDialog;
import app.dialog.GuideDialog;
import app.dialog.GuideDialog2;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;
import app.dialog.NoticeDialog;
import app.dialog.PrizeDialog2;
import app.dialog.QuizNoticeDialog;
import app.dialog.ReviewDialog;

import app.resources2.AnimRes;
import app.resources2.DrawableIds;
import app.resources2.StringIds;

public class MainActivity extends AppCompatActivity implements TaskListener, GuideListener, View.OnClickListener, ActivityListener {


    private final String logTag = getClass().toString();
    public static Context mContext;

    FirebaseCrashlytics crashlytics;


    private LoadingDialog customLoading;

    private boolean isExchangeEvent = false;
    private View overlayView;

    private CashPopDialog cpDialog, requestDialog;
    private GuideDialog confirmDialog;
    private GuideDialog2 adManager2;
    private ErrorDialog errorDialog;
    private NoticeDialog noticeDialog;
    private PrizeDialog2 prizeDialog;
    private QuizNoticeDialog quizNoticeDialog;
    private NetworkErrorDialog networkErrorDialog;
    private ReviewDialog reviewDialog;

    private AppCompatImageView giftBoxIcon, quizImage;
    private ImageView logoImage, eventIdleIcon, loadingImage, coinImageView, cashImageView;

    private TextView goldText, changePointText, cashText, exchangeType, actionView, closeButton, maxStepText, confirmButton,
            blankText, pointNoteText, blankText2, eventDescText, pointText, deletePointText, blankText3,
            prizeSubMsgText, friendCountText2, friendCountText3;

    private double gold = 0;
    private int lastPoint = 0;

    private RelativeLayout cashButton, exchangeButton, giftLayout, homeLayout, alertLayout, bannerButton, popupLayer,
            exchangeMenuLayout, exchangeLayer, getGoldButton, loadingLayout, eventLayer, abLayer, adContainer, cashLayout,
            adViewContainer, adLayer, clickBlockLayer, bannerLayout, goldCard, exchangeLayout, menuItemLayout, eventButton,
            quizLayout;

    private LinearLayout menuLayout, adBottomLayout, bottomLayout, documentLayout, friendInfoLayer, bottomMenuLayout;

    private boolean hasNewQuiz = false;
    private boolean isLoadingShown = false;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler delayHandler;

    private boolean exchangeClicked = false;

    private boolean isDismissed = false;

    private boolean canBack = false;

    private boolean isBlocked = false;

    private boolean isFirst = true;
    int targetApiLevel = 33;
    boolean atmRequesting = false;
    boolean isFirstStepCleared = false;

    private final long timeoutMillis = 30000L;


    private Applications app;

    private ArrayList accessList;
    private ArrayList alarmList;

    private ArrayList exRefKeys, exRecords, exDataList;


    private BlockView blockView, clickBlockView;

    private DraviriaServiceMonitor serviceMonitor = DraviriaServiceMonitor.monitorService();

    private AnimationDrawable loadingAnimation, rewardAnimation, coinAnimation, cashAnimation;

    private HashMap cacheMap;
    private CacheFile appCache, giftBoxCache, noticeCache, mediationCacheFile;

    private AdView adView, bannerAdView;
    private AdVideo adVideo;

    private boolean isRetryToastShown = false;


    private boolean goldBannerisClicked = false;


    private int adClickCount = 0;
    private int popupCount = 0;
    private boolean adLoadedOnce = false;
    private boolean isBound = false;

    private boolean firstbannerCheckExp = false;
    private boolean isServiceChecked = false;
    private Handler delayHandler2 = new Handler(Looper.getMainLooper());


    /**
     * Fades the view out over 100 ms, then detaches it from its parent. Any exception while
     * setting up the animation is only printed.
     */
    private void fadeOutAndRemove(ImageView view) {
        try {
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setDuration(100);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view may already have been detached before the animation ends. Removal
                    // happens only while it still has a ViewGroup parent.
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                        view.setVisibility(View.GONE);
                    }
                }
            });
            view.startAnimation(fadeOut);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the notice list ("a" = "t") only when the cached copy is missing, unreadable, stale
     * or from another version. On a cache hit nothing is shown or requested.
     */
    private void requestNotice() {
        Logger.log("e", logTag, "requestNotice");

        // the cached notice is reused for an hour if it was saved by this app version
        boolean hasCache = false;
        if (noticeCache.get("noticeCache") != null) {
            try {
                // The buffer is sized from available() and filled by a single read(). This assumes
                // the whole cache entry arrives in one call.
                InputStream inputStream = noticeCache.get("noticeCache").getInputStream();
                int inputStreamLength = inputStream.available();
                byte[] bytes = new byte[inputStreamLength];
                inputStream.read(bytes);
                inputStream.close();

                String cacheStr = new String(bytes);
                Logger.log("e", logTag, cacheStr);

                JSONObject json = new JSONObject(cacheStr);
                // "t" holds a millisecond timestamp as a string. A missing key or a non-numeric
                // value throws and leaves hasCache false.
                long lastUpdateTime = Long.parseLong(json.getString("t"));
                // 60 * 1000 * 60 = 3,600,000 ms, so entries older than one hour count as stale.
                boolean isFresh = (System.currentTimeMillis() - lastUpdateTime) < ((60 * 1000) * 60);

                try {
                    // A cache saved without "v" throws here and is ignored, which forces a fresh
                    // request.
                    if (json.getString("v").equals(AppUtils.getVersion(this))) {
                        hasCache = isFresh;
                    }
                } catch (Exception ignored) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!hasCache) {
            // The progress dialog is shown only for the network path. HideLoadingProgress is its
            // counterpart.
            ShowLoadingProgress();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("u", Applications.preference.getValue("userId", ""));

            hashMap.put("a", "t");
            // The timestamp is in seconds, and the same string goes to both getParam and
            // requestAsyncTask, so the two always agree.
            Long timeStamp = System.currentTimeMillis() / 1000;
            requestAsyncTask(CryptoHelper.getParam(this, hashMap, timeStamp.toString()), "t", timeStamp.toString());
        }
    }

    private static void noOp() {
    }

    /**
     * Synchronized so two refreshes cannot interleave on this activity. It blocks button clicks
     * until HideCustomLoading re-enables them.
     */
    @SuppressWarnings("rawtypes")
    private synchronized void requestInfo(String data) {
        Applications.isHomeRefresh = false;
        Logger.log("e", logTag, "requestInfo " + data);
        try {
            ShowCustomLoading();
        } catch (Exception e) {
            // If the loading animation cannot start, the loading layer is hidden so it does not
            // stay over the screen.
            e.printStackTrace();
            loadingLayout.setVisibility(View.GONE);
        }
        // Buttons stay disabled for the whole request. Only HideCustomLoading turns them back on,
        // and only when rewardAnimation is set.
        btnClickable(false);
        HashMap hashMap = new HashMap();

        hashMap.put("u", Applications.preference.getValue("userId", ""));
        hashMap.put("d", Applications.preference.getValue("adId", ""));
        hashMap.put("adid", Applications.preference.getValue("advertiseId", ""));
        hashMap.put("dt", Applications.preference.getValue("device_token", ""));


        hashMap.put("pnm", Applications.preference.getValue("phoneNm", ""));

        hashMap.put("v", AppUtils.getVersionCode(this) + "");
        hashMap.put("wc", Applications.preference.getValue("s_count", 0) + "");

        try {
            // "exra2" is sent only when setEXRA2 returns a value. A null result or an exception
            // leaves the key out.
            if (setEXRA2() != null) {
                hashMap.put("exra2", setEXRA2());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        hashMap.put("a", "ni");
        hashMap.put("mei", Applications.getImei(this));


        Long timeStamp1 = System.currentTimeMillis() / 1000;
        requestAsyncTask(CryptoHelper.getParam(this, hashMap, timeStamp1.toString()), "ni", timeStamp1.toString());
    }

    /**
     * Requests gift box items ("a" = "gn"). "mi" carries the last gift box id stored in the local
     * database.
     */
    private void requestMyGift() {
        Logger.log("e", logTag, "requestMyGift");

        // the cached gift box is reused for twelve hours if it was saved by this app version
        boolean hasCache = false;
        if (giftBoxCache.get("giftboxNewCache") != null) {
            try {
                InputStream inputStream = giftBoxCache.get("giftboxNewCache").getInputStream();
                int inputStreamLength = inputStream.available();
                byte[] bytes = new byte[inputStreamLength];
                inputStream.read(bytes);
                inputStream.close();

                String cacheStr = new String(bytes);
                Logger.log("e", logTag, cacheStr);

                JSONObject json = new JSONObject(cacheStr);
                long lastUpdateTime = Long.parseLong(json.getString("t"));
                // 60 * 1000 * 720 = 43,200,000 ms, so the gift box cache lasts twelve hours.
                boolean isFresh = (System.currentTimeMillis() - lastUpdateTime) < ((60 * 1000) * 720);

                try {
                    if (json.getString("v").equals(AppUtils.getVersion(this))) {
                        hasCache = isFresh;
                    }
                } catch (Exception ignored) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Applications.isGiftBoxGo forces a request even when a fresh cache exists.
        if (!hasCache || Applications.isGiftBoxGo) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("u", Applications.preference.getValue("userId", ""));
            hashMap.put("mi", Applications.dbHelper.getGiftBoxLastId() + "");
            hashMap.put("a", "gn");

            Long timeStamp = System.currentTimeMillis() / 1000;
            requestAsyncTask(CryptoHelper.getParam(this, hashMap, timeStamp.toString()), "gn", timeStamp.toString());
        }
    }

    /**
     * Last permission step before the guide. It asks for notification access only when the
     * "alarm_popup_yn" preference is on and notifications are disabled. Otherwise it moves on to
     * AppGuidePopupShow.
     */
    public void AccessAlarm() {
        if (Applications.preference.getValue("alarm_popup_yn", false) && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            ImageView view = new ImageView(this);
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.access_description_kr_7));

            cpDialog = new CashPopDialog(this);
            cpDialog.setCpTitle(getResources().getString(StringIds.access_title3));
            cpDialog.setCpDesc(getResources().getString(StringIds.access_sub4));
            cpDialog.setCpView2(view);
            cpDialog.setCpBOkButton(getResources().getString(StringIds.permission_go), v -> {
                try {
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    // From Android O the settings screen reads EXTRA_APP_PACKAGE. Older versions
                    // read "app_package" and "app_uid".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.putExtra("android.provider.extra.APP_PACKAGE", MainActivity.this.getPackageName());
                    } else {
                        intent.putExtra("app_package", MainActivity.this.getPackageName());
                        intent.putExtra("app_uid", MainActivity.this.getApplicationInfo().uid);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 10 marks the return from notification settings. Codes 8 and 100
                    // mark the overlay and usage access screens.
                    MainActivity.this.startActivityForResult(intent, 10);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });
            // The dialog cannot be cancelled, so the user can leave it only through the settings
            // button.
            cpDialog.setCpCancel(false);
            cpDialog.show();
        } else {
            AppGuidePopupShow();
        }
    }

    /**
     * First step of the permission chain: overlay, then usage access, then notifications, then the
     * guide. Each step either shows a blocking dialog or falls through to the next one.
     */
    public void AccessOverLay() {
        // Overlay permission exists only from API 23 (M). Older devices skip straight to the next
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !app.isSystemAlertEnable()) {
            ImageView view = new ImageView(this);
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.access_description_kr2));

            cpDialog = new CashPopDialog(this);
            cpDialog.setCpTitle(getResources().getString(StringIds.overlay_access));
            cpDialog.setCpDesc(getResources().getString(StringIds.overlay_access_desc));
            cpDialog.setCpView2(view);
            cpDialog.setCpBOkButton(getResources().getString(StringIds.allow), v -> {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    // Failures to open the overlay settings screen are swallowed, and the dialog
                    // stays open.
                    startActivityForResult(intent, 8);
                } catch (Exception e) {
                }
            });
            cpDialog.setCpCancel(false);
            cpDialog.show();
        } else {
            AccessPopupShow();
        }
    }

    /**
     * Shown when app.isAccessibilityEnable() is false. It opens the usage access settings screen
     * with request code 100.
     */
    public void AccessPopupShow() {
        if (!app.isAccessibilityEnable()) {
            ImageView view = new ImageView(this);
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.access_description_kr));

            cpDialog = new CashPopDialog(this);
            cpDialog.setCpTitle(getResources().getString(StringIds.access_title2));
            cpDialog.setCpDesc(getResources().getString(StringIds.access_sub3));
            cpDialog.setCpView2(view);
            cpDialog.setCpBOkButton(getResources().getString(StringIds.permission_go), v -> {
                try {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.this.startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });
            cpDialog.setCpCancel(false);
            cpDialog.show();
        } else {
            AccessAlarm();
        }
    }

    public void AppGuidePopupShow() {
        Logger.log("e", logTag, "AppGuidePopupShow");
        Logger.log("e", logTag, "AppGuidePopupShow app_guide : " + Applications.preference.getValue("app_guide", false));
        Logger.log("e", logTag, "service check : " + DraviriaServiceMonitor.check());
        // The guide is shown until the "app_guide" preference becomes true. After that the first
        // step is cleared directly.
        if (!Applications.preference.getValue("app_guide", false)) {
            // First view
            if (confirmDialog == null) {
                // The dialog instance is reused across calls. Listener and cancel settings are
                // reapplied every time.
                confirmDialog = new GuideDialog(this);
            }
            confirmDialog.setCancelable(false);
            confirmDialog.setGuideListener(this);
            confirmDialog.show(getSupportFragmentManager(), "guide");

        } else {
            Logger.log("e", logTag, "DraviriaServiceMonitor.check() : " + DraviriaServiceMonitor.check());


            clearFirstStep();
        }
    }

    public void HideCustomLoading() throws Exception {
        // Posted to the UI thread so callers on other threads can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes repeated calls harmless. Only the first call hides the
                // layer and re-enables buttons, because rewardAnimation is then cleared.
                if (rewardAnimation != null) {
                    loadingLayout.setVisibility(View.GONE);
                    rewardAnimation.stop();
                    btnClickable(true);
                    rewardAnimation = null;
                }
            }
        });
    }

    public void HideLoadingProgress() throws Exception {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (customLoading != null && customLoading.isShowing()) {
                        customLoading.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void Logout() {
        AppUtils.Logout(this);
        Intent loginIntent = new Intent(this, SignActivity.class);
        // CLEAR_TASK together with finishAffinity leaves SignActivity as the only screen, so Back
        // cannot return to this activity after logout.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
        ActivityCompat.finishAffinity(this);
    }

    /**
     * Shows the reward popup and refreshes the displayed gold and points on dismiss. Fields are
     * updated only for values that grew, or for points when Applications.isPointUpdate is set.
     */
    public void ShowCashPopRewardNewDialog(final double newGold, final int newPoint, final boolean updatePoint) {
        Logger.log("e", logTag, "\ngold :" + newGold + "/" + gold + "\npoint :" + newPoint + "/" + lastPoint + "\npoint update : " + Applications.isPointUpdate);
        try {
            // Deltas are taken before the fields change. With gold 100 and newGold 150, gAdd is 50
            // and the cash message is chosen.
            final double gAdd = newGold - gold;
            final int pAdd = newPoint - lastPoint;

            String text = "";
            // If neither value grew and no point update is pending, text stays empty and no field
            // changes.
            if (gAdd > 0 && (pAdd > 0 || Applications.isPointUpdate)) {
                gold = newGold;
                lastPoint = newPoint;
                text = getResources().getString(StringIds.add_cashpoint);
            } else if (gAdd > 0) {
                gold = newGold;
                text = getResources().getString(StringIds.add_cash);
            } else if (pAdd > 0 || Applications.isPointUpdate) {
                lastPoint = newPoint;
                text = getResources().getString(StringIds.add_point);
            }
            try {
                if (adManager2 != null && adManager2.isShowing()) {
                    adManager2.dismiss();
                }
            } catch (Exception ignored) {
            }
            // A new dialog is created only when none exists. The dismiss listener clears
            // adManager2, so the next call builds a fresh one.
            if (adManager2 == null) {
                adManager2 = new GuideDialog2(this, text);
            }
            adManager2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    try {
                        goldRefresh(gold, newGold);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (updatePoint) {
                        pointSetting();
                    } else {
                        pointText.setText(AppUtils.setComma(getPoint() + "", true, false));
                        deletePointText.setText(AppUtils.setComma(getDeletePoint() + "", true, false));
                    }
                    try {
                        coinRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adManager2 = null;
                }
            });
            adManager2.show();
            // The flag is consumed after the popup is shown, so the point message is forced only
            // once.
            Applications.isPointUpdate = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
