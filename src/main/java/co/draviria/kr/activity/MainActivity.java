/*
 * Home screen of a points-and-cash reward app. Nearly all state lives in Applications.preference
 * and Applications.ePreference; the gold and lastPoint fields only remember what was last drawn.
 * onCreate checks the package digest, derives the device id into adId, opens the file caches and
 * binds the views. It then runs the permission chain AccessOverLay → AccessPopupShow → AccessAlarm
 * → AppGuidePopupShow → clearFirstStep, and clearFirstStep wires the screen and fires the first
 * requests. Every request goes through requestAsyncTask, and onTaskComplete(String, String)
 * decrypts the reply and dispatches on its "a" action code. Each onResume runs onResumeCheker,
 * which compares the points stored in the database with the last synced checkpoints and calls
 * either requestPoint or notiExchange. Exchanges change points and cash locally at once (setEx),
 * queue a UsageReport (setExData), and report it later through requestExList or the exra2 payload
 * from setEXRA2.
 */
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

import app.net.Logger;

import cache.CacheFile;

import app.dialog.CashPopDialog;
import app.dialog.ErrorDialog;
import app.dialog.GuideDialog;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;
import app.dialog.NoticeDialog;
import app.dialog.PrizeDialog2;
import app.dialog.PrizeMessageDialog;
import app.dialog.QuizNoticeDialog;
import app.dialog.ReviewDialog;

import app.resources2.AnimRes;
import app.resources2.DrawableIds;
import app.resources2.StringIds;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.widget.Toast;
import app.db.NoticeInfo;
import app.net.AppUtil;
import app.resources2.ColorRes;
import co.draviria.kr.util.NotiReceiver;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import android.text.Html;
import co.draviria.kr.R;
import java.util.Map;
import kr.alreto.offerwall.NewspicOfferwall;
import cache.CacheManager;
import app.net.CryptoUtil;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CoupangView;
import com.at.mediation.base.LoadAdError;
import com.at.mediation.base.VideoListener;
import app.resources2.ViewIds;
import android.telephony.TelephonyManager;
import java.util.UUID;
import java.util.regex.Pattern;
import org.json.JSONArray;
import listener.RateListener;
import cache.FileCache;
import app.resources2.LayoutRes;
import android.os.AsyncTask;
import app.db.ReportPayload;
import app.db.TrackingPayload;
import app.db.UsageReport;
import app.net.AsyncHttpPost;
import java.util.Calendar;
import cache.CacheEntry;
import android.util.DisplayMetrics;
import app.db.ActionParam;
import java.util.Iterator;
import listener.QuizNoticeListener;
import com.google.firebase.messaging.FirebaseMessaging;
import listener.EventController;
import model.ExchangeItem;
/**
 * Acts as the listener for its own HTTP tasks (onTaskComplete/onTaskError), for the first-run
 * guide (dialogDismiss) and for the home buttons (onClick), and exposes point getters through
 * ActivityListener. Views are bound in firstInit and in onCreate, and click listeners are attached
 * in init, so methods that touch views assume that setup has already run.
 */
public class MainActivity extends AppCompatActivity implements TaskListener, GuideListener, View.OnClickListener, ActivityListener {


    /**
     * Logging tag built from the runtime class name, used by every Logger call in this activity.
     */
    private final String logTag = getClass().toString();
    /**
     * Static handle to the live activity. onCreate sets it and onDestroy clears it, so readers
     * elsewhere must allow for null once the activity is gone.
     */
    public static Context mContext;

    FirebaseCrashlytics crashlytics;


    private LoadingDialog customLoading;

    private boolean isExchangeEvent = false;
    private View overlayView;

    private CashPopDialog cpDialog, requestDialog;
    private GuideDialog confirmDialog;
    private PrizeMessageDialog prizeMessageDialog;
    private ErrorDialog errorDialog;
    private NoticeDialog noticeDialog;
    private PrizeDialog2 prizeDialog;
    private QuizNoticeDialog quizNoticeDialog;
    private NetworkErrorDialog networkErrorDialog;
    private ReviewDialog reviewDialog;

    private AppCompatImageView giftBoxIcon, quizImage;
    private ImageView logoImage, eventIdleIcon, loadingImage, coinImageView, cashImageView;

    private TextView goldText, changePointText, friendCountText, exchangeType, stepCountText, closeButton, maxStepText, confirmButton,
            blankText, pointNoteText, blankText2, eventDescText, pointText, deletePointText, blankText3,
            prizeSubMsgText, friendCountText2, friendCountText3;

    /**
     * Last cash value shown on screen. onResume and the "ni"/"rpwyc" replies compare the stored
     * budget with it to decide whether to show the reward dialog or just animate the counter.
     */
    private double gold = 0;
    /**
     * Last point total shown. It is compared with the stored t_point the same way gold is, and is
     * updated by ShowCashPopRewardNewDialog and by the non-dialog reply paths.
     */
    private int lastPoint = 0;

    private RelativeLayout cashButton, exchangeButton, giftLayout, homeLayout, alertLayout, bannerButton, popupLayer,
            exchangeMenuLayout, exchangeLayer, getGoldButton, loadingLayout, eventLayer, abLayer, adContainer, cashLayout,
            adLayer, clickBlockLayer, bannerLayout, goldCard, exchangeLayout, eventButton,
            quizLayout;

    private LinearLayout alertBackLayout, adBottomLayout, bottomLayout, documentLayout, friendInfoLayer, bottomMenuLayout;

    /**
     * Set by quizOn and cleared by quizOff. While true, the exchange button opens the quiz screen
     * instead of exchanging.
     */
    private boolean hasNewQuiz = false;
    /**
     * Cleared when leaving for the mission screen. onResumeCheker sets it true only for
     * DRAVIRIA_KR_INTENT, DRAVIRIA_KR_INTENT_POINT and CAY_AD, and a DRAVIRIA_KR_REWARD launch
     * reads it to choose between the mission screen and staying home.
     */
    private boolean isLoadingShown = false;

    /**
     * Main-looper handler that delays hiding the progress dialog and starting the rewarded video
     * or the "ru" request after a dialog button.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posts the 4000 ms reset of isBlocked in loadMrec.
     */
    private Handler delayHandler = new Handler(Looper.getMainLooper());

    /**
     * Re-entry guard for exchangeBtnClick. It is set when an exchange starts and cleared by setEx,
     * by goToExchange, by the video callbacks, by the bonus dialog's cancel, and by every error
     * path, so each exit must clear it or the button stops responding.
     */
    private boolean exchangeClicked = false;

    /**
     * Set by notiExchange. The next exchangeBtnClick posts a one-second reset of this flag and of
     * exchangeClicked.
     */
    private boolean isDismissed = false;

    /**
     * True for ad_delay ms after an exchange that showed the popup. While it is set, further
     * exchanges skip the popup and only play the small reward animation.
     */
    private boolean canBack = false;

    /**
     * Throttle for loadMrec: while true, calls return at once; it is cleared 4 s after the call
     * that set it.
     */
    private boolean isBlocked = false;

    /**
     * Result of the popup decision inside exchangeBtnClick: true means the full prize popup is
     * shown for this exchange.
     */
    private boolean isFirst = true;
    int targetApiLevel = 33;
    /**
     * Keeps getATM to one mediation-config request at a time. It is cleared in setATM's finally
     * block, or straight away when the cached config is still current.
     */
    boolean atmRequesting = false;
    /**
     * Set once clearFirstStep has run. The reward dialog in onResume and in the "ni"/"rpwyc"
     * replies is shown only after that point.
     */
    boolean isFirstStepCleared = false;

    private final long timeoutMillis = 30000L;


    private Applications app;

    /**
     * Last batch of exchange reports sent with "exra". requestExList puts it in front of the next
     * batch, and the "exra" reply clears it, whether the reply is a success or an error.
     */
    private ArrayList accessList;
    /**
     * Tip strings from the "cexts" array of the notice-popup data. A random one is shown in the
     * prize popup when missions are off, and the list is passed to ExchangeActivity.
     */
    private ArrayList alarmList;

    /**
     * exRecords holds local exchanges not yet reported. exRefKeys holds the database keys of the
     * rows sent in exra2, deleted once a reply succeeds. exDataList is the queue of quiz and
     * notice popups consumed by showNoticePop.
     */
    private ArrayList exRefKeys, exRecords, exDataList;


    /**
     * Receive the bottom banner's onLoaded and onClicked callbacks.
     */
    private BlockView blockView, clickBlockView;

    /**
     * Obtained when the activity is constructed. clearFirstStep uses it to schedule the service
     * alarm.
     */
    private DraviriaServiceMonitor serviceMonitor = DraviriaServiceMonitor.monitorService();

    /**
     * rewardAnimation holds the loading frame animation. It is non-null only while
     * ShowCustomLoading's layout is up, which is how HideCustomLoading knows there is something to
     * hide.
     */
    private AnimationDrawable loadingAnimation, rewardAnimation, coinAnimation, cashAnimation;

    /**
     * Failed requests waiting for a retry, keyed by param+action+type and holding ActionParam
     * values. showErrorNetwork fills it, and the retry or cancel button empties it.
     */
    private HashMap cacheMap;
    /**
     * File caches made lazily by the get*Cache methods in onCreate. requestNotice, requestMyGift,
     * noticeRequest and the reply handlers dereference them, so they must exist before those run.
     */
    private CacheFile appCache, giftBoxCache, noticeCache, mediationCacheFile;

    private AdView adView, bannerAdView;
    private AdVideo adVideo;

    /**
     * Limits the "try again" toast to one per 3 seconds while the network is down.
     */
    private boolean isRetryToastShown = false;


    private boolean goldBannerisClicked = false;


    /**
     * Countdown that spaces out prize popups. It is seeded with ad_click + 1 when a popup exchange
     * happens and lowered by one on each exchange until it reaches 0.
     */
    private int adClickCount = 0;
    /**
     * Counted on every exchange that skips the popup. Its parity is the argument given to
     * setRewardPointLayer.
     */
    private int popupCount = 0;
    /**
     * Makes the "ni" reply call loadATAd only the first time in this activity's life, unless
     * forceAdLoad is set.
     */
    private boolean adLoadedOnce = false;
    /**
     * Becomes true once loadATMrecRequest has started a load. onResume refreshes the bottom banner
     * only after that.
     */
    private boolean isBound = false;

    private boolean firstbannerCheckExp = false;
    private boolean isServiceChecked = false;
    /**
     * Replaced with a new handler on each popup exchange and used to post the reset of canBack
     * after ad_delay ms.
     */
    private Handler delayHandler2 = new Handler(Looper.getMainLooper());


    /**
     * Fades the view from opaque to clear in 100 ms with an accelerating curve, then detaches it
     * from its parent. setRewardPointLayer calls it 900 ms after adding the one-shot reward
     * animation.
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
                    // The parent check keeps a view that is already detached from being removed
                    // twice; in that case the view keeps its visibility.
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
     * Refreshes the notice list with action "t" unless the cached copy is fresh. The cache entry
     * is JSON with "t" (save time in ms), "v" (app version) and "rst" (the whole reply), written
     * by the "t" branch of onTaskComplete.
     */
    private void requestNotice() {
        Logger.log("e", logTag, "requestNotice");

        // the cached notice is reused for an hour if it was saved by this app version
        boolean hasCache = false;
        if (noticeCache.get("noticeCache") != null) {
            try {
                InputStream inputStream = noticeCache.get("noticeCache").getInputStream();
                // The buffer is sized from available() and filled with one read, so the entry is
                // treated as one in-memory block.
                int inputStreamLength = inputStream.available();
                byte[] bytes = new byte[inputStreamLength];
                inputStream.read(bytes);
                inputStream.close();

                String cacheStr = new String(bytes);
                Logger.log("e", logTag, cacheStr);

                JSONObject json = new JSONObject(cacheStr);
                long lastUpdateTime = Long.parseLong(json.getString("t"));
                // Fresh means younger than 60 × 60 000 = 3 600 000 ms. An entry saved 50 minutes
                // earlier (3 000 000 ms) counts as fresh; one saved 61 minutes earlier does not.
                boolean isFresh = (System.currentTimeMillis() - lastUpdateTime) < ((60 * 1000) * 60);

                // A missing "v" or a different app version leaves hasCache false, so a new build
                // always fetches again.
                try {
                    if (json.getString("v").equals(AppUtil.getVersion(this))) {
                        hasCache = isFresh;
                    }
                } catch (Exception ignored) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!hasCache) {
            // The progress dialog shown here is not hidden by this method; onTaskComplete's
            // finally block calls HideLoadingProgress.
            ShowLoadingProgress();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("u", Applications.preference.getValue("userId", ""));

            hashMap.put("a", "t");
            // One seconds-based timestamp goes both into the signed parameters and into the
            // request call, so both carry the same value.
            Long timeStamp = System.currentTimeMillis() / 1000;
            requestAsyncTask(CryptoUtil.getParam(this, hashMap, timeStamp.toString()), "t", timeStamp.toString());
        }
    }

    /**
     * Empty callback handed to the fallback banner in loadMrec.
     */
    private static void noOp() {
    }

    /**
     * Sends the "ni" account refresh. It shows the in-layout loading animation and disables the
     * main buttons. Loading is hidden and buttons re-enabled by onTaskComplete's finally block or
     * by onTaskError. The data argument is only logged, to name the caller.
     */
    @SuppressWarnings("rawtypes")
    private synchronized void requestInfo(String data) {
        // Clears the home-refresh flag so onResumeCheker does not ask for "ni" again until
        // something sets it, such as goNewspic.
        Applications.isHomeRefresh = false;
        Logger.log("e", logTag, "requestInfo " + data);
        try {
            ShowCustomLoading();
        } catch (Exception e) {
            e.printStackTrace();
            // If starting the animation fails, the loading layout is hidden so the screen is not
            // left covered.
            loadingLayout.setVisibility(View.GONE);
        }
        // Buttons stay disabled until the reply or error arrives.
        btnClickable(false);
        HashMap hashMap = new HashMap();

        hashMap.put("u", Applications.preference.getValue("userId", ""));
        hashMap.put("d", Applications.preference.getValue("adId", ""));
        hashMap.put("adid", Applications.preference.getValue("advertiseId", ""));
        hashMap.put("dt", Applications.preference.getValue("device_token", ""));


        hashMap.put("pnm", Applications.preference.getValue("phoneNm", ""));

        hashMap.put("v", AppUtil.getVersionCode(this) + "");
        // Sends today's step count stored in s_count.
        hashMap.put("wc", Applications.preference.getValue("s_count", 0) + "");

        try {
            // Each setEXRA2 call rebuilds exRefKeys from the database and sets e_ex_ref to "Y".
            // The array from the second call is the one sent, and the "ni" reply deletes those
            // rows.
            if (setEXRA2() != null) {
                hashMap.put("exra2", setEXRA2());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        hashMap.put("a", "ni");
        // Action code "ni" selects the account branch of onTaskComplete, which applies balances
        // and server settings.
        hashMap.put("mei", Applications.getImei(this));


        Long timeStamp1 = System.currentTimeMillis() / 1000;
        // The same seconds value is used for signing and passed to the request.
        requestAsyncTask(CryptoUtil.getParam(this, hashMap, timeStamp1.toString()), "ni", timeStamp1.toString());
    }

    /**
     * Fetches new gift-box items with action "gn" unless the cache is fresh, using the same JSON
     * layout (t, v, rst) as requestNotice.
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
                // 60 000 × 720 = 43 200 000 ms, which is twelve hours. A cache saved eight hours
                // ago is reused.
                boolean isFresh = (System.currentTimeMillis() - lastUpdateTime) < ((60 * 1000) * 720);

                try {
                    if (json.getString("v").equals(AppUtil.getVersion(this))) {
                        hasCache = isFresh;
                    }
                } catch (Exception ignored) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Applications.isGiftBoxGo forces the request even with a fresh cache. It is set when a
        // DRAVIRIA_KR_GIFT intent arrives, and the "gn" reply then opens the gift-box screen.
        if (!hasCache || Applications.isGiftBoxGo) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("u", Applications.preference.getValue("userId", ""));
            // "mi" carries the highest gift id already stored, built from getGiftBoxLastId.
            hashMap.put("mi", Applications.dbHelper.getGiftBoxLastId() + "");
            hashMap.put("a", "gn");

            Long timeStamp = System.currentTimeMillis() / 1000;
            requestAsyncTask(CryptoUtil.getParam(this, hashMap, timeStamp.toString()), "gn", timeStamp.toString());
        }
    }

    /**
     * Third step of the permission chain. It prompts only when the server flag alarm_popup_yn is
     * on and notifications are off for this app; otherwise it moves on to AppGuidePopupShow.
     * Settings are opened with request code 10, and onActivityResult reopens them until the
     * condition clears.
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
                    // API 26 and above read the standard package extra; older releases read the
                    // app_package and app_uid extras.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.putExtra("android.provider.extra.APP_PACKAGE", MainActivity.this.getPackageName());
                    } else {
                        intent.putExtra("app_package", MainActivity.this.getPackageName());
                        intent.putExtra("app_uid", MainActivity.this.getApplicationInfo().uid);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 10 routes the return into the notification branch of
                    // onActivityResult.
                    MainActivity.this.startActivityForResult(intent, 10);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });
            cpDialog.setCpCancel(false);
            cpDialog.show();
        } else {
            AppGuidePopupShow();
        }
    }

    /**
     * First step of the permission chain, called from onCreate. On API 23 and above, when
     * app.isSystemAlertEnable() is false, it shows a prompt that opens the overlay-permission
     * screen for this package with request code 8. Otherwise it goes straight to AccessPopupShow.
     */
    public void AccessOverLay() {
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
                    // The "package:" URI opens the overlay setting for this app only.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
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
     * Second step of the chain. When app.isAccessibilityEnable() is false, it prompts and opens
     * the usage-access settings with request code 100. Otherwise it continues to AccessAlarm.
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
                    // onActivityResult with code 100 checks again and either reopens these
                    // settings or dismisses the prompt and calls AccessAlarm.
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

    /**
     * Last step of the chain. If the app_guide preference is still false, it shows the guide
     * dialog with this activity as listener; dialogDismiss then records the flag and calls
     * clearFirstStep. Otherwise it calls clearFirstStep directly.
     */
    public void AppGuidePopupShow() {
        Logger.log("e", logTag, "AppGuidePopupShow");
        Logger.log("e", logTag, "AppGuidePopupShow app_guide : " + Applications.preference.getValue("app_guide", false));
        Logger.log("e", logTag, "service check : " + DraviriaServiceMonitor.check());
        if (!Applications.preference.getValue("app_guide", false)) {
            // First view
            if (confirmDialog == null) {
                // One GuideDialog instance is kept and reused if this runs again.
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

    /**
     * Hides the in-layout loading animation on the UI thread and re-enables the buttons. Because
     * it checks and then nulls rewardAnimation, a second call, or a call with nothing showing,
     * does nothing.
     */
    public void HideCustomLoading() throws Exception {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardAnimation != null) {
                    loadingLayout.setVisibility(View.GONE);
                    rewardAnimation.stop();
                    btnClickable(true);
                    rewardAnimation = null;
                }
            }
        });
    }

    /**
     * Dismisses the customLoading dialog on the UI thread when it is showing. This method acts on
     * customLoading only, and any exception is printed.
     */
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

    /**
     * Clears the stored session through AppUtil.Logout, opens SignActivity with
     * CLEAR_TOP|CLEAR_TASK, plays the slide-back animation, and closes every activity in this task
     * with finishAffinity.
     */
    public void Logout() {
        AppUtil.Logout(this);
        Intent loginIntent = new Intent(this, SignActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
        ActivityCompat.finishAffinity(this);
    }

    /**
     * Shows the reward message after cash or points rose, and updates gold and lastPoint to the
     * new values. The text depends on what changed. Cash up and points up (or isPointUpdate) gives
     * add_cashpoint; cash only gives add_cash; points only gives add_point. For example, gold 100
     * → 150 with points unchanged at 30 gives gAdd = 50 and pAdd = 0, so add_cash is used and gold
     * becomes 150.
     */
    public void ShowCashPopRewardNewDialog(final double newGold, final int newPoint, final boolean updatePoint) {
        Logger.log("e", logTag, "\ngold :" + newGold + "/" + gold + "\npoint :" + newPoint + "/" + lastPoint + "\npoint update : " + Applications.isPointUpdate);
        try {
            final double gAdd = newGold - gold;
            final int pAdd = newPoint - lastPoint;

            String text = "";
            // If neither value rose and isPointUpdate is false, text stays empty and the dialog is
            // still built and shown.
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
                if (prizeMessageDialog != null && prizeMessageDialog.isShowing()) {
                    prizeMessageDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            // A new dialog is created only when none exists. The dismiss listener clears
            // prizeMessageDialog, so the next call builds a fresh one.
            if (prizeMessageDialog == null) {
                prizeMessageDialog = new PrizeMessageDialog(this, text);
            }
            // The screen refresh runs when the dialog closes, reading gold as it stands at that
            // moment. updatePoint picks between the full pointSetting (which also redraws steps)
            // and redrawing just the two point labels.
            prizeMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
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
                        pointText.setText(AppUtil.setComma(getPoint() + "", true, false));
                        deletePointText.setText(AppUtil.setComma(getDeletePoint() + "", true, false));
                    }
                    try {
                        coinRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clearing the field here lets the next call build a new dialog with its own
                    // text.
                    prizeMessageDialog = null;
                }
            });
            prizeMessageDialog.show();
            // Reset after showing, so the next comparison needs a fresh rise.
            Applications.isPointUpdate = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The applications, headerLayout, footerLayout and paramMap fields are not read in this class.
     * progressDialog is the LoadingDialog used by ShowLoadingProgress, and confirmPopup holds the
     * PrizeDialog2 from the "ru" reply.
     */
    private Applications applications;
    private RelativeLayout headerLayout;
    private LinearLayout footerLayout;
    private LoadingDialog progressDialog;
    /**
     * nativeAdView is the ad shown inside the prize popup; videoAd is the rewarded video offered
     * when points are short.
     */
    private AdView nativeAdView;
    private PrizeDialog2 confirmPopup;
    private HashMap paramMap;
    private RelativeLayout mainLayout;
    private AdVideo videoAd;
    private RelativeLayout menuLayout;
    private boolean isBackPressed = false;
    private double exchangeRate = 0.0;
    private int exchangeAmount = 0;
    private boolean exchangeDialogShowing = false;
    /**
     * Limits the "need more points" toast to one per 3 seconds.
     */
    private boolean isAnimating = false;

    /**
     * Shows the full-screen loading layout and starts its frame animation on the UI thread. The
     * animation is kept in rewardAnimation, which is what HideCustomLoading checks. This assumes
     * loadingImage's background is an AnimationDrawable.
     */
    public void ShowCustomLoading() throws Exception {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.VISIBLE);
                rewardAnimation = (AnimationDrawable) loadingImage.getBackground();
                rewardAnimation.start();
            }
        });
    }

    /**
     * Creates the LoadingDialog once and shows it on the UI thread. It is used around the "t"
     * request and before a video or bonus request starts.
     */
    public void ShowLoadingProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDialog.show();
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
     * Turns clicking on or off for seven controls: the cash card, the two mission/menu entries,
     * the cash layout, the link menu, the event button and the exchange button. It is called with
     * false while requests run.
     */
    public void btnClickable(boolean b) {
        goldCard.setClickable(b);
        getGoldButton.setClickable(b);
        menuLayout.setClickable(b);
        cashLayout.setClickable(b);
        exchangeMenuLayout.setClickable(b);
        cashButton.setClickable(b);
        exchangeButton.setClickable(b);
    }


    /**
     * Called when the native ad in the prize popup is clicked. Setting lastadmain_timestamp to "1"
     * makes the 50-minute age check in exchangeBtnClick treat the ad as stale. The ad_c_count
     * counter is sent later as adcnt by requestPoint.
     */
    public void cashExchangeAdClick() {
        Applications.ePreference.put("lastadmain_timestamp", "1");
        Logger.log("e", logTag, "ad exchange onClick");
        int ad_c_count = Applications.preference.getValue("ad_c_count", 0) + 1;
        // Math.max keeps the stored count at 0 or above. An increment that overflows to a negative
        // value is stored as 0.
        Applications.preference.put("ad_c_count", Math.max(ad_c_count, 0));
        // After 100 ms the popup is closed and its ad destroyed. A new native ad is preloaded only
        // when pre_cex is "Y".
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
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
                Applications.ePreference.put("lastadmain_timestamp", "1");
                if (Applications.preference.getValue("pre_cex", "Y").equals("Y")) {
                    loadATNativeRequest();
                }
            }
        }, 100);
    }

    /**
     * Schedules one wake-up alarm per stored alarm notice, each delivering the EVENTNOTI broadcast
     * to NotiReceiver at the notice's ex_time in epoch milliseconds. The notice id is the
     * PendingIntent request code, so each notice gets its own alarm, and cancelling first replaces
     * any earlier copy instead of stacking a duplicate.
     */
    public void checkAlarm() {
        try {
            ArrayList list = Applications.dbHelper.getAlarmNoti();
            Logger.log("e", "alarm size", list.size() + "");
            if (!list.isEmpty() && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    NoticeInfo n = (NoticeInfo) list.get(i);
                    // A non-numeric id or time throws, which the outer catch handles; the
                    // remaining notices in the list are then skipped.
                    int code = Integer.parseInt(n.getNotiid());
                    long tm = Long.parseLong(n.getEx_time());
                    Intent intent = new Intent(MainActivity.this, NotiReceiver.class);
                    intent.setAction("co.draviria.kr.EVENTNOTI");
                    intent.putExtra("ltitle", n.getTitle());
                    intent.putExtra("msg", n.getMessage());
                    intent.putExtra("notiid", code);
                    intent.putExtra("check", "ok");
                    PendingIntent pendingIntent;
                    // FLAG_IMMUTABLE exists from API 23; later Android releases require a
                    // mutability flag on every PendingIntent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingIntent = PendingIntent
                                .getBroadcast(MainActivity.this, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent
                                .getBroadcast(MainActivity.this, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    try {
                        am.cancel(pendingIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // RTC_WAKEUP fires at wall-clock time even while the device sleeps.
                    am.set(AlarmManager.RTC_WAKEUP, tm, pendingIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once the permission chain and guide are done. It starts the foreground service if the
     * monitor reports it stopped, wires the screen in init, and fires the gift, notice and
     * notice-popup requests. It then schedules the service alarm and opens any stored quiz invite.
     */
    public void clearFirstStep() {
        isFirstStepCleared = true;
        if (!DraviriaServiceMonitor.check())
            ContextCompat.startForegroundService(this, new Intent().setAction("co.draviria.kr.service.RUNNER").setPackage(getPackageName()));
        // init must run before the requests, because their replies touch the click listeners and
        // layout state that init prepares.
        init();
        requestMyGift();
        requestNotice();
        noticeRequest();
        serviceMonitor.alarm(getApplicationContext());
        String inviteName = Applications.preference.getValue("quiz_invite_name", "");
        String inviteId = Applications.preference.getValue("quiz_invite_id", "");
        // An invite opens the quiz detail with slot "SHR". Both invite preferences are cleared on
        // either branch, so an invite is acted on only once.
        if (!inviteName.equals("") || !inviteId.equals("")) {
            goToQuizDetail(inviteId, "SHR", inviteName);
            Applications.preference.put("quiz_invite_name", "");
            Applications.preference.put("quiz_invite_id", "");
        } else {
            Applications.preference.put("quiz_invite_name", "");
            Applications.preference.put("quiz_invite_id", "");
        }
    }

    /**
     * Picks the exchange button style from the coin count. More than 1 coin shows the bulk label
     * with that count (coin 3 → exchangeSetting(3), is_one_exchange true); 0 or 1 shows the
     * single-exchange label.
     */
    public void coinRefresh() throws Exception {
        int a = getCoin();
        if (a > 1) {
            exchangeSetting(a);
        } else {
            exchangeSetting();
        }
    }

    /**
     * Day rollover. It zeroes every daily counter and sync checkpoint and stamps s_date, y_date
     * and chk_date with today as yyyy-MM-dd. It then redraws points and updates the notification.
     * onResumeCheker calls it when the stored day changes, and the "rpwyc" reply calls it when the
     * server asks for a reset.
     */
    public void dataReset() {
        Logger.log("e", logTag, "data Reset!");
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

    /**
     * Guide dialog callback. Recording app_guide keeps the guide from showing again, then startup
     * continues. If dismiss throws, the flag and clearFirstStep are skipped for this call.
     */
    @Override
    public void dialogDismiss() {
        Logger.log("e", logTag, "dialogDismiss");
        try {
            confirmDialog.dismiss();
            Applications.preference.put("app_guide", true);
            clearFirstStep();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts points into cash on the spot and decides how the result is shown. type "H" comes
     * from the home button, "A" from notiExchange. exchangeCount asks for a bulk count, and
     * exchangePoint is only logged or passed on. With no network it shows a throttled toast and
     * does nothing else.
     */
    public void exchangeBtnClick(String type, int exchangeCount, String exchangePoint) {
        Logger.log("e", logTag, "exchangeBtnClick " + exchangePoint);
        Logger.log("e", logTag, "isConnected : " + AppUtil.isNetworkAvailable(MainActivity.this));
        if (AppUtil.isNetworkAvailable(this)) {
            // After notiExchange has run, a one-second reset of isDismissed and exchangeClicked is
            // posted. The current call is not blocked by it.
            if (isDismissed) {
                try {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isDismissed = false;
                            exchangeClicked = false;
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    isDismissed = false;
                    exchangeClicked = false;
                }
            }
            // confirmPopup is the result dialog from the "ru" reply; while it shows, no new
            // exchange starts.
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

            // An exchange starts only when none is in progress, no result dialog is up and the
            // prize popup is hidden.
            if (!exchangeClicked && !exchangeDialogShowing && !isRewardClick) {
                exchangeClicked = true;
                // With the server flag e_on set, the whole exchange is handed to ExchangeActivity.
                if (Applications.preference.getValue("e_on", false)) {
                    goToExchange(type, exchangeCount, exchangePoint);
                } else {
                    // u_point is the number of points per exchange unit, stored as a string with
                    // default "10".
                    int u_point = Integer.parseInt(Applications.preference.getValue("u_point", "10"));
                    int exCount = 0;
                    int cur_point = getPoint();
                    int cur_coin = getCoin();
                    Logger.log("e", logTag, "Point/ExchangeCnt) " + cur_point + " : " + exCount);
                    // exCount is how many whole units the balance covers: 35 points with u_point
                    // 10 gives exCount 3. Below u_point it stays 0, and the code goes to the video
                    // offer.
                    if (u_point <= cur_point) {
                        exCount = cur_point / u_point;
                    }
                    if (exCount > 0) {
                        if (canBack && adClickCount != 0) {
                            btnClickable(false);
                        }
                        int exchange_cnt = 0;
                        // Home-button bulk mode, when is_one_exchange is set: take min(exCount,
                        // coins), treat a result of 1 or less as a single exchange (0), and take
                        // those coins away. For example, exCount 3 with 5 coins gives 3, leaving 2
                        // coins.
                        if (type.equals("H")) {
                            if (Applications.preference.getValue("is_one_exchange", false)) {
                                int mCoin = getCoin();
                                exchange_cnt = (exCount >= mCoin) ? mCoin : exCount;
                                if (exchange_cnt <= 1)
                                    exchange_cnt = 0;
                                cur_coin -= exchange_cnt;
                            }
                        } else if (type.equals("A")) {
                            cur_coin = getCoin();
                            if (exchangeCount > 1) {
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
                        // For a bulk exchange the points taken become u_point × count and the cash
                        // becomes count: 3 units at 10 points take 30 points and give 3 cash.
                        // Otherwise 1 cash for u_point points.
                        if (exchange_cnt > 1) {
                            amount = exchange_cnt;
                            int a = u_point * exchange_cnt;
                            u_point = a;
                            msg = getResources().getString(StringIds.lottery_win1, "" + (int) amount, "" + (int) amount);
                        } else
                            msg = getResources().getString(StringIds.lottery_win2, "" + (int) amount);
                        int today_point = Applications.preference.getValue("today_u_point", 0);
                        // today_u_point adds up the points exchanged today and is compared below
                        // with popup_location_cnt.
                        int today_u_point = today_point + u_point;
                        Applications.preference.put("today_u_point", today_u_point);
                        // The record is queued first, then setEx applies the deduction, cash and
                        // coins locally and clears exchangeClicked.
                        setExData(type, exchange_cnt, amount, u_point);
                        setEx(cur_point, u_point, amount, cur_coin);
                        RelativeLayout.LayoutParams RelLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        Logger.log("e", logTag, "popup location : " + Applications.preference.getValue("popup_location", ""));
                        // popup_location chooses top, middle or bottom, with centre as the
                        // default. With missions on, the popup moves to the top once today's
                        // exchanged points reach popup_location_cnt (default 100). With missions
                        // off it is centred.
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
                        if (!Applications.preference.getValue("mission_show", false))
                            RelLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        alertLayout.setLayoutParams(RelLayoutParam);

                        // ad_delay comes from the server field adms and defaults to 1500 ms.
                        long delaytTime = Applications.preference.getValue("ad_delay", 1500);
                        Logger.log("e", logTag, "isFinishAdDelay : " + canBack + " / delaytTime : " + delaytTime);
                        // Only the first exchange, while canBack is false and adClickCount is 0,
                        // takes the popup path. It arms canBack, seeds the countdown and posts
                        // the reset of canBack after ad_delay ms (default 1500). Later exchanges skip
                        // the popup while either one is still set.
                        if (canBack || adClickCount != 0) {
                            // Either guard still set means no popup this time.
                            isFirst = false;
                        } else {
                            // Seeds the countdown. With ad_click 2 it becomes 3 and is lowered to
                            // 2 at the end of this call, then 1 and 0 on the next two exchanges.
                            // The fourth exchange shows the popup again, once ad_delay has also
                            // passed.
                            adClickCount = Applications.preference.getValue("ad_click", 0) + 1;
                            canBack = true;
                            isFirst = true;
                            try {
                                delayHandler2 = new Handler(Looper.getMainLooper());
                                delayHandler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.log("e", logTag, "ad delay finish");
                                        canBack = false;
                                    }
                                }, delaytTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                                canBack = false;
                            }

                            // 50 × 60 × 1000 = 3 000 000 ms. An empty timestamp is treated as
                            // exactly that age, which is not strictly greater, so no reload. The
                            // value "1", written after a click, a failure or the confirm button,
                            // always triggers one.
                            if (Applications.preference.getValue("mission_show", false)) {
                                // Reload the native ad once the last one is older than 50 minutes
                                long currentTime = System.currentTimeMillis();
                                String adTime = Applications.ePreference.getValue("lastadmain_timestamp", "");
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
                        // With missions on, the popup shows the win background, the ad area and
                        // the confirm button, and counts p_count, which requestPoint sends as
                        // adimp. With missions off, it shows a random tip from alarmList, or
                        // pop_tip when the list is empty, and the close button.
                        if (isFirst) {
                            pointNoteText.setText(msg);
                            if (Applications.preference.getValue("mission_show", false)) {
                                alertBackLayout.setBackground(ContextCompat.getDrawable(this, DrawableIds.bg_win));
                                pointNoteText.setBackgroundColor(ContextCompat.getColor(this, ColorRes.event_back_win_1));
                                prizeSubMsgText.setVisibility(View.GONE);
                                adLayer.setVisibility(View.VISIBLE);
                                int popup_count = Applications.preference.getValue("p_count", 0) + 1;
                                Applications.preference.put("p_count", Math.max(popup_count, 0));
                                confirmButton.setVisibility(View.VISIBLE);
                                closeButton.setVisibility(View.GONE);
                                Applications.analyticsEvent("EX_POP", "");
                            } else {
                                alertBackLayout.setBackground(getResources().getDrawable(DrawableIds.main_round_white));
                                pointNoteText.setBackground(null);
                                // The loop sets the text only at alarmIdx, which gives the same
                                // result as alarmList.get(alarmIdx).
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
                            // The layers are shown on the UI thread, and the native ad is resumed
                            // because the popup is now visible.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    popupLayer.setVisibility(View.VISIBLE);
                                    clickBlockLayer.setVisibility(View.VISIBLE);
                                    alertLayout.setVisibility(View.VISIBLE);
                                    Logger.log("e", logTag, "atNativeAdView : " + nativeAdView);
                                    if (nativeAdView != null) {
                                        nativeAdView.resume();
                                    }
                                }
                            });
                        } else {
                            // Without a popup, popupCount's parity picks the argument for the
                            // short reward animation, and buttons are re-enabled straight away.
                            popupCount++;
                            if (popupCount % 2 == 0) {
                                setRewardPointLayer(true);
                            } else {
                                setRewardPointLayer(false);
                            }
                            btnClickable(true);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    popupLayer.setVisibility(View.GONE);
                                    clickBlockLayer.setVisibility(View.GONE);
                                    alertLayout.setVisibility(View.GONE);
                                }
                            });
                        }
                        Logger.log("e", logTag, "ad_click : " + adClickCount);
                        // The countdown only goes down while it lies in 1..ad_click+1. Any other
                        // value resets it to 0, so a changed ad_click setting cannot leave it
                        // stuck.
                        if (adClickCount > 0 && adClickCount <= Applications.preference.getValue("ad_click", 0) + 1) {
                            adClickCount--;
                        } else {
                            adClickCount = 0;
                        }
                    } else {
                        // Not enough points. If a rewarded video is loaded, offer it; "yes" shows
                        // progress for 1 s, counts one view with setUFC and plays it. Closing the
                        // video leads to showBonusExchange and the "ru" request.
                        if (videoAd != null && videoAd.getStatus() == AdVideo.AdVideoStatus.LOADED) {
                            cpDialog = new CashPopDialog(this);
                            cpDialog.setCpTitle(getResources().getString(StringIds.more_point));
                            cpDialog.setCpDesc(getResources().getString(StringIds.video_start_text));
                            cpDialog.setCpCancelButton(getResources().getString(StringIds.hold), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling the offer frees the exchange guard.
                                    exchangeClicked = false;
                                    if (cpDialog != null)
                                        cpDialog.dismiss();
                                }
                            });
                            cpDialog.setCpOkButton(getResources().getString(StringIds.btn_yes), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (cpDialog != null)
                                        cpDialog.dismiss();
                                    ShowLoadingProgress();
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                HideLoadingProgress();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Applications.analyticsEvent("EX_VIDEO_POP", "");
                                            Applications.dbHelper.setUFC();
                                            videoAd.showVideo();
                                        }
                                    }, 1000);
                                }
                            });
                            cpDialog.setCpCancel(false);
                            cpDialog.show();
                        } else {
                            // With no video ready, the guard is cleared, a throttled toast is
                            // shown and a video load starts for next time.
                            exchangeClicked = false;
                            if (!isAnimating) {
                                isAnimating = true;
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.log("e", logTag, "run");
                                        isAnimating = false;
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
            // Network down: one toast every 3 seconds at most.
            if (!isRetryToastShown) {
                isRetryToastShown = true;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("e", logTag, "run");
                        isRetryToastShown = false;
                    }
                }, 3000);
                Toast.makeText(MainActivity.this, getResources().getString(StringIds.try_again3), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Chooses the exchange-event action in goToEvent and notiExchange. blockPopupAdLayer receives
     * the popup ad's callbacks.
     */
    private boolean dExchangeEvent = false;
    private LinearLayout friendInfoLayer3;
    private BlockView blockPopupAdLayer;

    /**
     * Binds the home views by id, creates the working lists, shows the exchange unit label and the
     * coin mode, and tags crash reports with the user id. It runs in onCreate after the caches and
     * before AccessOverLay. abLayer, adContainer and blockView are bound earlier in onCreate.
     */
    public void firstInit() {
        exDataList = new ArrayList();
        alarmList = new ArrayList();
        exRecords = new ArrayList();
        accessList = new ArrayList();

        pointText = findViewById(R.id.point);
        deletePointText = findViewById(R.id.delete_point);
        changePointText = findViewById(R.id.change_point);
        // The label is filled with the u_point preference, default "10".
        changePointText.setText(getResources().getString(R.string.u_point, Applications.preference.getValue("u_point", "10")));

        stepCountText = findViewById(R.id.step_cnt);
        maxStepText = findViewById(R.id.max_step);

        exchangeMenuLayout = findViewById(R.id.btn_link);
        bannerButton = findViewById(R.id.btn_link2);
        newsExchangeLayout = findViewById(R.id.btn_link3);
        friendInfoLayer1 = findViewById(R.id.layer_friend_info);
        friendInfoLayer2 = findViewById(R.id.layer_friend_info2);
        friendInfoLayer3 = findViewById(R.id.layer_friend_info3);

        blankText = findViewById(R.id.blank);
        blankText2 = findViewById(R.id.blank2);
        blankText3 = findViewById(R.id.blank3);

        friendCountText = findViewById(R.id.friend_cnt);
        friendCountText2 = findViewById(R.id.friend_cnt2);
        friendCountText3 = findViewById(R.id.friend_cnt3);

        goldText = findViewById(R.id.tv_my_cash);


        loadingImage = findViewById(R.id.loadingIv);
        loadingLayout = findViewById(R.id.loading_layout);


        goldCard = findViewById(R.id.layer_my_cash);
        getGoldButton = findViewById(R.id.btn_get_gold);
        getGoldNewsButton = findViewById(R.id.btn_get_gold2);
        storeLayout = findViewById(R.id.btn_store);
        newsMenuLayout = findViewById(R.id.btn_store2);

        coinImageView = findViewById(R.id.exchange_front);
        cashImageView = findViewById(R.id.exchange_btn_effect);
        exchangeButton  = findViewById(R.id.exchange_btn);
        cashLayout = findViewById(R.id.btn_setting);
        menuLayout = findViewById(R.id.btn_setting2);
        giftLayout = findViewById(R.id.btn_setting3);
        bottomLayout = findViewById(R.id.btns_layer);

        cashButton = findViewById(R.id.btn_event);
        eventIdleIcon = findViewById(R.id.iv_event);
        logoImage = findViewById(R.id.iv_event_ani);
        homeLayout = findViewById(R.id.btn_news);
        exchangeType = findViewById(R.id.exchange_type);

        popupLayer = findViewById(R.id.popup_layer);
        adLayer = findViewById(R.id.ad_layer);
        blockPopupAdLayer = findViewById(R.id.block_popup_ad_layer);
        // Shares the popup layer through a static field; onDestroy clears it.
        Applications.popView = popupLayer;
        alertLayout = findViewById(R.id.prize_layer);
        alertBackLayout = findViewById(R.id.prize_layer_back);
        pointNoteText = findViewById(R.id.tv_prize_msg);
        prizeSubMsgText = findViewById(R.id.tv_prize_ssmsg);

        confirmButton = findViewById(R.id.btn_confirm);
        closeButton = findViewById(R.id.btn_confirm2);
        clickBlockLayer = findViewById(R.id.click_block_layer);
        bannerLayout = findViewById(R.id.reward_point_layer);
        quizImage = findViewById(R.id.iv_quiz);
        exchangeLayer = findViewById(R.id.layer_exchange);
        adBottomLayout = findViewById(R.id.layer_quiz);
        eventLayer = findViewById(R.id.layer_event);
        eventDescText = findViewById(R.id.tv_event_desc);
        giftBoxIcon = findViewById(R.id.iv_quiz2);

        // Draws the coin-mode label now that exchangeType and coinImageView are bound.
        try {
            coinRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

        crashlytics.setUserId(Applications.preference.getValue("userId", ""));
    }


    /**
     * Text for the friend count. From 0 to 999 it returns the stored "friends" preference string,
     * not _cnt. From 1000 up it shows _cnt / 1000 cut to one decimal: 12 345 → 123 → "12.3"
     * followed by the friend_num suffix, and 1000 → "1.0". A negative count gives "9.9" with the
     * suffix.
     */
    public String friendCnt(int _cnt) {
        String friendTxtUnit = getResources().getString(R.string.friend_num);

        if( _cnt >= 0 && _cnt < 1000) {
            return Applications.preference.getValue("friends","0");
        } else if (_cnt >= 1000){
            // Shows the count in units of the friend_num suffix with one decimal place
            String _tempCount = String.valueOf(_cnt/100);
            StringBuffer sb = new StringBuffer();
            sb.append(_tempCount.substring(0, _tempCount.length() -1 )).append(".").append(_tempCount.substring(_tempCount.length() -1));

            return sb.toString() + friendTxtUnit;
        } else {
            return "9.9" + friendTxtUnit;

        }

    }

    /**
     * Points due to expire, read from d_point and clamped at 0.
     */
    @Override
    public int getDeletePoint() {
        return Math.max(0, Applications.preference.getValue("d_point", 0));
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Cash balance as stored in ePreference; it can differ from the gold field until the screen is
     * refreshed.
     */
    public double getGold() {
        return Applications.ePreference.getNBudget();
    }

    /**
     * Every go* method hides the popup, the touch blocker and the alert layout before leaving, so
     * a popup is not still showing on return. This one opens the store with a slide-left
     * transition.
     */
    public void goToStore() {
        runOnUiThread(new Runnable() {
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
            }
        });

        startActivity(new Intent(this, StoreActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    public void goToEvent() {
        runOnUiThread(new Runnable() {
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
            }
        });

        // dExchangeEvent picks the exchange-event action for the event screen.
        if (dExchangeEvent) {
            startActivity(new Intent(this, EventActivity.class).setAction("DRAVIRIA_KR_EX_EVENT"));
        } else
            startActivity(new Intent(this, EventActivity.class));

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Opens the event screen with a given action such as DRAVIRIA_KR_NOTI_QUIZ, so it lands on the
     * matching tab or flow.
     */
    public void goToEventAnd(String eventAction) {
        runOnUiThread(new Runnable() {
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
            }
        });

        startActivity(new Intent(this, EventActivity.class).setAction(eventAction));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * Single-exchange mode. It clears is_one_exchange, swaps the coin image for the exchange_ani
     * animation and starts it, and underlines the exchange label. Html ignores line breaks, so
     * "\n" is rewritten to <br>. API 24 and above use the overload with flags.
     */
    public void exchangeSetting() {
        Applications.preference.put("is_one_exchange", false);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                coinImageView.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.exchange_ani));
                cashAnimation = (AnimationDrawable) coinImageView.getDrawable();
                if (cashAnimation != null) {
                    cashAnimation.start();
                } else {
                    Logger.log("e", logTag, "event animation fail.");
                }


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    exchangeType.setText(Html.fromHtml("<u>" + getResources().getString(R.string.exchange).replaceAll("\n", "<br>") + "</u>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    exchangeType.setText(Html.fromHtml("<u>" + getResources().getString(R.string.exchange).replaceAll("\n", "<br>") + "</u>"));
                }
            }
        });

    }

    /**
     * Hands the exchange to ExchangeActivity with the type, count and origin extras, plus the tip
     * list as gOnList. exchangeClicked is cleared here because this screen does not finish the
     * exchange itself.
     */
    public void goToExchange(String exchangePoint, int position, String exchangetype) {


        runOnUiThread(new Runnable() {
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
            }
        });

        Intent intent = new Intent(this, ExchangeActivity.class);
        intent.putExtra("type", exchangePoint);
        intent.putExtra("ucnt", position);
        intent.putExtra("location", exchangetype);

        if (alarmList != null) {
            intent.putExtra("gOnList", alarmList);
        }
        exchangeClicked = false;
        startActivity(intent);
        overridePendingTransition(R.anim.noting, R.anim.noting);
    }

    public void goToSetting() {
        runOnUiThread(new Runnable() {
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
            }
        });
        startActivity(new Intent(this, SettingActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Opens the cash history. goToHistory is an alias used by the cash card click.
     */
    public void goHistory() {
        runOnUiThread(new Runnable() {
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
            }
        });

        startActivity(new Intent(this, HistoryActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToHistory() {
        goHistory();
    }

    /**
     * Opens the offerwall. isHomeRefresh is set so the return trip runs requestInfo in
     * onResumeCheker, when no bulk exchange is waiting. The request carries the user id, a
     * signature from CryptoUtil.MD5, the "NP"+cpid code and the app version.
     */
    public void goNewspic() {
        NewspicOfferwall.setTestMode(false);
        Applications.isHomeRefresh = true;
        Map params = new HashMap<>();
        params.put("userId", Applications.preference.getValue("userId", ""));
        // Signature: MD5 of the user id followed by the offerwall secret
        params.put("s", CryptoUtil.MD5(Applications.preference.getValue("userId", "") + "YOUR_NEWSPIC_SECRET"));
        params.put("np", "NP" + Applications.preference.getValue("cpid", ""));
        params.put("vn", AppUtil.getVersion(this));
        NewspicOfferwall.setParameters(params);
        NewspicOfferwall.openOfferwall(this);
    }

    public void goToSend() {
        runOnUiThread(new Runnable() {
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
            }
        });
        startActivity(new Intent(this, SendActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Returns the gift-box cache, creating the named cache with size 4096 through CacheManager the
     * first time. getNoticeFileCache, getNoticePopFileCache and getFileATMCache follow the same
     * pattern.
     */
    public CacheFile getGiftBoxFileNewCache() {
        if (giftBoxCache == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("giftboxNewCache")) {
                CacheManager.getInstance().create("giftboxNewCache", 4096);
            }
            giftBoxCache = CacheManager.getInstance().get("giftboxNewCache");
        }
        return giftBoxCache;
    }

    public void goToGiftBox() {
        runOnUiThread(new Runnable() {
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
            }
        });
        startActivity(new Intent(this, GiftBoxNewActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToMission() {
        runOnUiThread(new Runnable() {
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
            }
        });
        // Cleared so a later DRAVIRIA_KR_REWARD launch does not reopen the mission screen by
        // itself.
        isLoadingShown = false;
       startActivity(new Intent(this, MissionActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Same as goToMission but without a transition. onResumeCheker uses it when a launch intent
     * sends the user straight to missions.
     */
    public void goToMissionNoAnim() {
        runOnUiThread(new Runnable() {
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
            }
        });
        isLoadingShown = false;
        startActivity(new Intent(this, MissionActivity.class));
        overridePendingTransition(0,0);
    }

    /**
     * Opens missions with the mission-exchange action, used by notiExchange when a bulk exchange
     * is ready and missions are on.
     */
    public void goToMissionExchange() {
        Logger.log("e", logTag, "goToMissionExchange");
        runOnUiThread(new Runnable() {
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
            }
        });
        isLoadingShown = false;
        startActivity(new Intent(this, MissionActivity.class).setAction("DRAVIRIA_KR_MISSION_EXCHANGE"));
        overridePendingTransition( 0, 0);
    }


    /**
     * Daily step ceiling from max_step, default 10000. The "ni", "ru" and "rpwyc" replies update
     * it from "wl".
     */
    public int getMaxStep() {
        return Applications.preference.getValue("max_step", 10000);
    }

    public void getNoticeFileCache() {
        if (noticeCache == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("noticeCache")) {
                CacheManager.getInstance().create("noticeCache", 4096);
            }
            noticeCache = CacheManager.getInstance().get("noticeCache");
        }
    }

    public void getNoticePopFileCache() {
        if (appCache == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("noticePopCache")) {
                CacheManager.getInstance().create("noticePopCache", 4096);
            }
            appCache = CacheManager.getInstance().get("noticePopCache");
        }
    }

    public void getFileATMCache() {
        Logger.log("e", logTag, "getATM getFileATMCache");
        if (mediationCacheFile == null) {

            CacheManager.initialize(this);

            if (!CacheManager.getInstance().has("mediationCache")) {
                CacheManager.getInstance().create("mediationCache", 4096);
            }
            mediationCacheFile = CacheManager.getInstance().get("mediationCache");
        }
    }

    /**
     * Keeps the ad-mediation config current. The cached reply is reused only while its "ud" equals
     * the atm_ud preference and it was saved by this app version. The server sends atm_ud in many
     * replies, so a new value forces a fetch: cached "7" with preference "8" refetches, while
     * matching values skip the request. The reply arrives in setATM through requestAsyncTaskATM.
     */
    public void getATM() {
        if (mediationCacheFile == null) {
            getFileATMCache();
        }

        // atmRequesting prevents a second fetch while one is in flight; onResume calls this on
        // every resume.
        if (!atmRequesting) {
            atmRequesting = true;

            // The cached mediation data is reused only when its "ud" and app version still match
            boolean isLatest = false;
            if (mediationCacheFile.get("mediationCache") != null) {
                try {
                    InputStream stream = mediationCacheFile.get("mediationCache").getInputStream();
                    byte[] buffer = new byte[stream.available()];
                    stream.read(buffer);
                    stream.close();
                    String ch1 = new String(buffer);
                    Logger.log("e", logTag, "getATM " + ch1);

                    JSONObject jsonObject = new JSONObject(ch1);

                    // "rst" holds the whole decrypted reply as a string, so it is parsed a second
                    // time.
                    JSONObject root = new JSONObject(jsonObject.getString("rst"));
                    if(root.getString("ud").equals(Applications.ePreference.getValue("atm_ud", ""))) {
                        try {
                            if (jsonObject.getString("v").equals(AppUtil.getVersion(this))) {
                                isLatest = true;
                            } else {
                                isLatest = false;
                            }
                        } catch (Exception e) {
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (!isLatest) {
                try {
                    HashMap<String, Object> retrofitMap = new HashMap();

                    retrofitMap.put("a", "atmt_n");
                    retrofitMap.put("d", Applications.preference.getValue("adId", ""));
                    retrofitMap.put("adid", Applications.preference.getValue("advertiseId", ""));

                    Long tsLong = System.currentTimeMillis() / 1000;
                    String ts = tsLong.toString();
                    String _s = CryptoUtil.getParam(this, retrofitMap, ts);
                    requestAsyncTaskATM(_s, "atmt_n", ts);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            } else {
                // Nothing to fetch, so the guard is released here instead of in setATM.
                atmRequesting = false;
            }
        }
    }

    public void goToQuiz() {

        runOnUiThread(new Runnable() {
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
            }
        });
        startActivity(new Intent(this, QuizMainActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Opens a quiz detail. The slot records where it came from: "SHR" an invite, "ALM" a quiz
     * intent, "NOT" a notice popup, or the slot parameter of a cayqz link.
     */
    public void goToQuizDetail(String id, String slot, String invite_user) {
        Logger.log("e", logTag, "goToQuizDetail : " + id + " / slot : " + slot);
        runOnUiThread(new Runnable() {
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
            }
        });

        Intent intent = new Intent(this, QuizMainActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("slot", slot);
        intent.putExtra("invite_user", invite_user);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }




    /**
     * Coin count stored in "coin"; exchanges and the "ni"/"ru" replies rewrite it.
     */
    public int getCoin() {
        return Applications.preference.getValue("coin", 0);
    }



    @Override
    public int getSPoint() {
        return Applications.preference.getValue("s_point", 0);
    }

    @Override
    public int getSCount() {
        return Applications.preference.getValue("s_count", 0);
    }

    /**
     * Current points from t_point, clamped at 0.
     */
    @Override
    public int getPoint() {
        return Math.max(0, Applications.preference.getValue("t_point", 0));
    }

    @Override
    public int getYPoint() {
        return Applications.preference.getValue("y_point", 0);
    }

    /**
     * Measured height of the prize background, or 500 before the first layout pass when it still
     * measures 0.
     */
    public int getHeight() {
        int height = alertBackLayout.getMeasuredHeight();
        if (height == 0) return 500;
        return height;
    }
    /**
     * mrecAdView is the bottom banner made by loadATMrecRequest; the other views are bound in
     * firstInit. point holds the value read in init.
     */
    private RelativeLayout storeLayout;
    private AdView  mrecAdView;
    private RelativeLayout  getGoldNewsButton, newsExchangeLayout;
    private LinearLayout  friendInfoLayer1, friendInfoLayer2;
    private RelativeLayout  newsMenuLayout;
    private int point = 0;

    /**
     * Redraws the cash counter. When cash rose and Applications.isReward is false, it shows a
     * toast with the whole-unit gain and, 200 ms later, counts up over 1000 ms with a decelerating
     * curve. For example, 1200 → 1250 shows "50" and counts 1200 to 1250. isReward is then reset.
     * A fall or no change animates at once with no toast, and int casts drop fractions.
     */
    public void goldRefresh(double before, double after) throws Exception {
        Logger.log("e", logTag, "goldRefresh : " + before + " / " + after);

        if (after - before > 0.0) {
            if (!Applications.isReward) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(MainActivity.this,
                                MainActivity.this.getResources().getString(StringIds.reward_cash_toast, "" + (int) (after - before)), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 320);
                        toast.show();
                    }
                });

                // The Handler subclass gives the 200 ms delay: the message posted at the end runs
                // the count animation.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message message) {
                        super.handleMessage(message);

                        if (message.what == 0) {
                            ValueAnimator countAnimator = ValueAnimator.ofInt((int) before, (int) after);
                            countAnimator.setDuration(1000);
                            countAnimator.setInterpolator(AnimationUtils.loadInterpolator(MainActivity.this,
                                    android.R.anim.decelerate_interpolator));
                            countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    try {
                                        Integer value = (Integer) animator.getAnimatedValue();
                                        goldText.setText(AppUtil.setComma("" + value, false, false));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            countAnimator.start();
                            // The listener added after start only has empty callbacks.
                            countAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }

                                @Override
                                public void onAnimationStart(Animator animator) {
                                }
                            });
                        }
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            Applications.isReward = false;
        } else {
            // Non-increase path: animate straight from before to after with the same timing and
            // curve.
            ValueAnimator countAnimator = ValueAnimator.ofInt((int) before, (int) after);
            countAnimator.setDuration(1000);
            countAnimator.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator));
            countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    try {
                        Integer value = (Integer) animator.getAnimatedValue();
                        goldText.setText(AppUtil.setComma("" + value, false, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            countAnimator.start();
        }
    }

    /**
     * Attaches click listeners to the home buttons and sets which of them are visible from three
     * flags. mission_show turns on the ad area and friend info. f_mission_show keeps the bottom
     * bar when missions are off. news_yn swaps the news entries for the menu and store entries.
     * The "ni" reply repeats the same visibility table when the server changes wc.
     */
    public void init() {
        Logger.log("e", logTag, "init");

        goldCard.setOnClickListener(this);

        goldText.setText(AppUtil.setComma("" + getGold(), true, false));

        getGoldButton.setOnClickListener(this);

        getGoldNewsButton.setOnClickListener(this);

        menuLayout.setOnClickListener(this);

        newsMenuLayout.setOnClickListener(this);

        cashLayout.setOnClickListener(this);

        storeLayout.setOnClickListener(this);

        giftLayout.setOnClickListener(this);

        cashButton.setOnClickListener(this);

        homeLayout.setOnClickListener(this);

        exchangeMenuLayout.setOnClickListener(this);

        bannerButton.setOnClickListener(this);

        newsExchangeLayout.setOnClickListener(this);

        exchangeButton.setOnClickListener(this);
        // Shows the pressed-effect image while a finger is down on the exchange button. Returning
        // false lets the normal click still fire onClick.
        exchangeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // 손가락이 닿았을 때
                        Logger.log("e", logTag, "ACTION_DOWN");

                        cashImageView.setVisibility(View.VISIBLE);
                    }

                    break;

                    case MotionEvent.ACTION_UP: {
                        // 손가락이 떨어졌을 때
                        Logger.log("e", logTag, "ACTION_UP");

                        cashImageView.setVisibility(View.GONE);
                    }
                    break;
                }

                return false;
            }
        });

        // Missions on: ads and friend info visible, spacer texts removed. news_yn "N" shows menu,
        // gold, store and link; otherwise the news-based set is shown.
        if (Applications.preference.getValue("mission_show", false)) {
            abLayer.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            friendInfoLayer1.setVisibility(View.VISIBLE);
            friendInfoLayer2.setVisibility(View.VISIBLE);
            friendInfoLayer3.setVisibility(View.VISIBLE);

            blankText.setVisibility(View.GONE);
            blankText2.setVisibility(View.GONE);
            blankText3.setVisibility(View.GONE);

            if (Applications.ePreference.getValue("news_yn", "N").equals("N")) {
                homeLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                newsMenuLayout.setVisibility(View.GONE);
                getGoldButton.setVisibility(View.VISIBLE);
                getGoldNewsButton.setVisibility(View.GONE);

                cashLayout.setVisibility(View.GONE);
                storeLayout.setVisibility(View.VISIBLE);

                giftLayout.setVisibility(View.GONE);

                exchangeMenuLayout.setVisibility(View.VISIBLE);
                bannerButton.setVisibility(View.GONE);
                newsExchangeLayout.setVisibility(View.INVISIBLE);
            } else {
                homeLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                newsMenuLayout.setVisibility(View.VISIBLE);
                getGoldButton.setVisibility(View.GONE);
                getGoldNewsButton.setVisibility(View.VISIBLE);
                cashLayout.setVisibility(View.VISIBLE);
                storeLayout.setVisibility(View.GONE);
                giftLayout.setVisibility(View.GONE);
                exchangeMenuLayout.setVisibility(View.GONE);
                bannerButton.setVisibility(View.GONE);

                newsExchangeLayout.setVisibility(View.VISIBLE);
            }


        } else {
            // Missions off: gold buttons and friend info hidden, spacers kept INVISIBLE so the
            // layout keeps its spacing.
            abLayer.setVisibility(View.GONE);
            getGoldButton.setVisibility(View.GONE);
            getGoldNewsButton.setVisibility(View.GONE);
            friendInfoLayer1.setVisibility(View.GONE);
            friendInfoLayer2.setVisibility(View.GONE);
            friendInfoLayer3.setVisibility(View.GONE);

            blankText.setVisibility(View.INVISIBLE);
            blankText2.setVisibility(View.INVISIBLE);
            blankText3.setVisibility(View.INVISIBLE);

            // f_mission_show keeps the bottom bar and the same two button sets as the missions-on
            // branch.
            if (Applications.preference.getValue("f_mission_show", false)) {
                bottomLayout.setVisibility(View.VISIBLE);

                if (Applications.ePreference.getValue("news_yn", "N").equals("N")) {
                    homeLayout.setVisibility(View.GONE);
                    menuLayout.setVisibility(View.VISIBLE);
                    newsMenuLayout.setVisibility(View.GONE);
                    getGoldButton.setVisibility(View.VISIBLE);
                    getGoldNewsButton.setVisibility(View.GONE);

                    cashLayout.setVisibility(View.GONE);
                    storeLayout.setVisibility(View.VISIBLE);

                    giftLayout.setVisibility(View.GONE);

                    exchangeMenuLayout.setVisibility(View.VISIBLE);
                    bannerButton.setVisibility(View.GONE);
                    newsExchangeLayout.setVisibility(View.INVISIBLE);
                } else {
                    homeLayout.setVisibility(View.VISIBLE);
                    menuLayout.setVisibility(View.GONE);
                    newsMenuLayout.setVisibility(View.VISIBLE);
                    getGoldButton.setVisibility(View.GONE);
                    getGoldNewsButton.setVisibility(View.VISIBLE);

                    cashLayout.setVisibility(View.VISIBLE);
                    storeLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.GONE);
                    exchangeMenuLayout.setVisibility(View.GONE);
                    bannerButton.setVisibility(View.GONE);

                    newsExchangeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Neither flag: without news, the bottom bar is hidden and the gift and banner
                // entries are shown; with news, the bottom bar shows news, store and link.
                if (Applications.ePreference.getValue("news_yn", "N").equals("N")) {
                    homeLayout.setVisibility(View.GONE);
                    menuLayout.setVisibility(View.VISIBLE);
                    newsMenuLayout.setVisibility(View.GONE);
                    cashLayout.setVisibility(View.GONE);
                    storeLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    exchangeMenuLayout.setVisibility(View.GONE);
                    bannerButton.setVisibility(View.VISIBLE);

                    newsExchangeLayout.setVisibility(View.GONE);
                } else {
                    homeLayout.setVisibility(View.VISIBLE);
                    menuLayout.setVisibility(View.GONE);
                    newsMenuLayout.setVisibility(View.VISIBLE);
                    cashLayout.setVisibility(View.GONE);
                    storeLayout.setVisibility(View.VISIBLE);
                    giftLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    exchangeMenuLayout.setVisibility(View.VISIBLE);
                    bannerButton.setVisibility(View.GONE);

                    newsExchangeLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Snapshot of stored cash and points; lastPoint is not touched here.
        gold = getGold();
        point = getPoint();
        {
            try {
                // A non-numeric "friends" value throws, and the catch shows the description with
                // "0" on all three labels.
                int num = Integer.parseInt(Applications.preference.getValue("friends", "0"));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    friendCountText.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(num)), Html.FROM_HTML_MODE_LEGACY));
                    friendCountText2.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(num)), Html.FROM_HTML_MODE_LEGACY));
                    friendCountText3.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(num)), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    friendCountText.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(num))));
                    friendCountText2.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(num))));
                    friendCountText3.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(num))));
                }
            } catch (Exception e) {
                e.printStackTrace();
                friendCountText.setText(getResources().getString(StringIds.title_invite_sub_desc, "0"));
                friendCountText2.setText(getResources().getString(StringIds.title_invite_sub_desc, "0"));
                friendCountText3.setText(getResources().getString(StringIds.title_invite_sub_desc, "0"));
            }
        }

        // Starts with the prize popup hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);
            }
        });

        // The blocker eats every touch so the screen under an open popup cannot be tapped.
        clickBlockLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Confirm in the mission popup: close it, remove and destroy the native ad, and mark the
        // ad timestamp "1" so the next popup loads a fresh one. Preload now only if pre_cex is
        // "Y".
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Applications.analyticsEvent("EX_POP_BTN", "");
                Logger.log("e", logTag, "btn_confrim click");

                popupLayer.setVisibility(View.GONE);
                clickBlockLayer.setVisibility(View.GONE);
                alertLayout.setVisibility(View.GONE);

                if (adLayer != null &&
                        adLayer.getChildCount() > 0) {
                    adLayer.removeAllViews();
                }

                try {
                    if (nativeAdView != null) {
                        nativeAdView.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Applications.ePreference.put("lastadmain_timestamp", "1");

                if (Applications.preference.getValue("pre_cex", "Y").equals("Y")) {
                    loadATNativeRequest();
                }
            }
        });

        // Close in the tip popup: just hide the layers on the UI thread.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("e", logTag, "btn_confrim2 click");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popupLayer.setVisibility(View.GONE);
                        clickBlockLayer.setVisibility(View.GONE);
                        alertLayout.setVisibility(View.GONE);
                    }
                });
            }
        });

    }

    /**
     * Called after the first "ni" reply. With missions on, e_on off and pre_cex "Y", it preloads
     * the popup's native ad. It shows and loads the bottom banner when mission_show or mbad_show
     * is set, and hides the banner area otherwise.
     */
    public void loadATAd() {
        if (Applications.preference.getValue("mission_show", false)) {
            if (!Applications.preference.getValue("e_on", false) && Applications.preference.getValue("pre_cex", "Y").equals("Y")) {
                loadATNativeRequest();
            }
        }

        if (Applications.preference.getValue("mission_show", false)) {
            abLayer.setVisibility(View.VISIBLE);
            loadMrec();
        } else if (Applications.preference.getValue("mbad_show", false)) {
            abLayer.setVisibility(View.VISIBLE);
            loadMrec();
        } else {
            abLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and loads the popup's native ad, only while missions are on. The request time stored
     * here is what the 50-minute age check in exchangeBtnClick reads. A load failure writes "1" so
     * the next popup tries again. A click reports to blockPopupAdLayer and runs
     * cashExchangeAdClick.
     */
    public void loadATNativeRequest() {
        if (Applications.preference.getValue("mission_show", false)) {
            Applications.ePreference.put("lastadmain_timestamp", "" + System.currentTimeMillis());

            {
                final String adUnitId = getResources().getString(StringIds.at_native_main_ex);
                nativeAdView = new AdView(this);
                nativeAdView.setAdUnitId(adUnitId);

                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                // The ad is requested at AdSize.BANNER; the isPauseFlag bundle entry is passed to
                // the ad view as it is.
                nativeAdView.setAdSize(AdSize.BANNER);

                Bundle bundle = new Bundle();
                bundle.putBoolean("isPauseFlag", true);
                nativeAdView.setBundle(bundle);

                nativeAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked(String unitId, String api, String impression, String key, String referer) {
                        Logger.log("e", logTag, "onAdClicked");

                        blockPopupAdLayer.onClicked(adUnitId, unitId, api, impression, key, referer);

                        Applications.analyticsEvent("EX_POP_AD", "");

                        cashExchangeAdClick();
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.log("e", logTag, "onAdClosed");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Logger.log("e", logTag, "onAdFailedToLoad " + error.getMessage());
                        Applications.ePreference.put("lastadmain_timestamp", "1");
                    }

                    @Override
                    public void onAdLoaded(String unitId, String api, String impression, String key, String referer) {
                        Logger.log("e", logTag, "onAdLoaded");

                        // Only the newest ad is shown: any earlier child of adLayer is removed
                        // before the new view is added.
                        if (adLayer != null && nativeAdView != null) {

                            if (adLayer.getChildCount() > 0) {
                                adLayer.removeAllViews();
                            }

                            adLayer.addView(nativeAdView);

                            blockPopupAdLayer.onLoaded(adUnitId, unitId, api, impression, key, referer);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.log("e", logTag, "onAdOpened");
                    }
                });
                nativeAdView.loadAd(adRequest);
            }
        }
    }


    /**
     * Creates a new bottom banner each time, destroying the old one first. It stores
     * lastmrec_request, which onResume uses for its 30 s spacing, and again on load. Click and
     * load events go to blockView.
     */
    public void loadATMrecRequest() {
        Logger.log("e", logTag, "loadATMrecRequest");
        Applications.ePreference.put("lastmrec_request", "" + System.currentTimeMillis());
        final String adUnitId = getResources().getString(StringIds.at_mrec_main_bottom);
        abLayer.setVisibility(View.VISIBLE);
        try {
            if (mrecAdView != null) {
                mrecAdView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mrecAdView = new AdView(this);
        // The isAdLoad tag is set false here and true just before loadAd, so each new view is
        // loaded exactly once.
        mrecAdView.setTag(ViewIds.isAdLoad, false);
        mrecAdView.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();

        mrecAdView.setAdSize(AdSize.BANNER);
        mrecAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(String unitId, String api, String impression, String key, String referer) {
                Logger.log("e", logTag, "onAdClicked");
                blockView.onClicked(adUnitId, unitId, api, impression, key, referer);
            }

            @Override
            public void onAdClosed() {
                Logger.log("e", logTag, "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Logger.log("e", logTag, "onAdFailedToLoad " + error.getMessage());
            }

            @Override
            public void onAdLoaded(String unitId, String api, String impression, String key, String referer) {
                Logger.log("e", logTag, "onAdLoaded");
                Applications.ePreference.put("lastmrec_request", "" + System.currentTimeMillis());
                blockView.onLoaded(adUnitId, unitId, api, impression, key, referer);
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", logTag, "onAdOpened");
            }
        });

        if (mrecAdView != null) {
            // The container is emptied first so only this banner stays attached.
            adContainer.removeAllViews();
            adContainer.addView(mrecAdView);

            if (!(boolean) mrecAdView.getTag(ViewIds.isAdLoad)) {
                try {
                    mrecAdView.setTag(ViewIds.isAdLoad, true);
                    mrecAdView.loadAd(adRequest);

                    // isBound lets onResume refresh the banner from now on.
                    isBound = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a new rewarded video and loads it through loadVideo, which applies the view cap.
     * Failure, show failure and finish clear the exchange guard and hide progress. Close hides
     * progress, offers the bonus exchange, and reloads after 1500 ms.
     */
    public void loadATVideoRequest() {
        videoAd = new AdVideo(this);
        videoAd.setAdUnitId(getResources().getString(StringIds.at_video));

        videoAd.setVideoListener(new VideoListener() {
            @Override
            public void onLoaded(String adType) {
                Logger.log("e", logTag, "video onLoaded : " + adType);
            }

            @Override
            public void onShow(String adType) {
                Logger.log("e", logTag, "video onShow : " + adType);
            }

            @Override
            public void onShowFail(String adType) {
                Logger.log("e", logTag, "video onShowFail : " + adType);

                if (exchangeClicked) {
                    exchangeClicked = false;
                }

                try {
                    HideLoadingProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(String adType) {
                Logger.log("e", logTag, "video onFinish : " + adType);

                if (exchangeClicked) {
                    exchangeClicked = false;
                }

                try {
                    HideLoadingProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(String adType, boolean isComplete) {
                Logger.log("e", logTag, "video onClose : " + adType);

                try {
                    HideLoadingProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Closing the video, finished or not, offers the "ru" bonus through
                // showBonusExchange.
                showBonusExchange();

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideo();
                    }
                }, 1500);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error, String adType) {
                Logger.log("e", logTag, "video onAdFailedToLoad : " + adType);
                if (exchangeClicked) {
                    exchangeClicked = false;
                }
            }

            @Override
            public void onClick(String adType) {
                Logger.log("e", logTag, "video onClick : " + adType);
            }
        });

        loadVideo();
    }

    /**
     * Loads the bottom banner at most once every 4 seconds. When the mediation unit
     * at_mrec_main_bottom is enabled, it uses loadATMrecRequest; otherwise it puts the fallback
     * banner view into adContainer.
     */
    public void loadMrec() {
        if (isBlocked) return;
        isBlocked = true;

        // The 4000 ms call that clears isBlocked is queued whichever ad path is taken below.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isBlocked = false;
            }
        }, 4000);

        if (AppUtil.isEnable(this, getResources().getString(StringIds.at_mrec_main_bottom))) {
            loadATMrecRequest();
        } else {
            // fall back to the Coupang banner when the mediation unit is disabled
            adContainer.removeAllViews();
            overlayView = CoupangView.tcadAd(this, "m", () -> noOp());
            adContainer.addView(overlayView);
        }
    }

    /**
     * Loads a video only while the view count kept by the database (getUFC) is at or below the
     * server cap "ufc", default 10. With ufc "10", a count of 10 still loads and 11 does not. A
     * non-numeric cap keeps 10. setUFC runs before each showVideo, so views count against the cap.
     */
    public void loadVideo() {
        int ufc_training = 10;
        try {
            ufc_training = Integer.parseInt(Applications.ePreference.getValue("ufc", "10"));
        } catch (Exception e) {

        }

        if (Applications.dbHelper.getUFC() <= ufc_training) {
            if (videoAd != null) {
                videoAd.loadVideo();
            } else {
                loadATVideoRequest();
            }
        }
    }
    /**
     * dialogT keeps the review dialog so its callbacks can dismiss it. isExchangeClick is one of
     * the guards read in notiExchange.
     */
    private ImageView imageView;
    private TextView textView;
    private ReviewDialog dialogT;
    private boolean isExchangeClick = false;

    /**
     * Runs after the point sync in onResumeCheker and after the "rpwyc" reply, and acts on the
     * pending launch action. It caps one_exchange_cnt at max_one_exchange (default 20). A bulk
     * exchange is ready when the count is above 1 and points cover u_point × count. For example,
     * count 5, u_point 10 and 42 points gives 42 < 50, so the bulk state and push counters are
     * reset.
     */
    public void notiExchange(String pk) {

        Logger.log("e", logTag, "notiExchange location : " + pk);

        // Makes the next exchangeBtnClick post its one-second guard reset.
        isDismissed = true;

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

        boolean isLayoutOn = popupLayer.getVisibility() == View.VISIBLE ? true : false;

        int oneExchangeCnt = Applications.preference.getValue("one_exchange_cnt", 0);
        final int maxOneExchange = Applications.preference.getValue("max_one_exchange", 20);

        if (oneExchangeCnt > maxOneExchange) {
            oneExchangeCnt = maxOneExchange;
            Applications.preference.put("one_exchange_cnt", oneExchangeCnt);
        }

        // 일괄환전 설정자가 조건달성여부
        boolean oneExchageOn = false;

        if (oneExchangeCnt > 1) {
            int one_C = Integer.parseInt(Applications.preference.getValue("u_point", "10"));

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


        // DRAVIRIA_KR_EXCHANGE starts a single automatic exchange, unless an exchange, result
        // dialog or popup is already active.
        if (intent.getAction() != null && intent.getAction().equals("DRAVIRIA_KR_EXCHANGE")) {

            Logger.log("e", logTag, "noti exchange");

            boolean isPop = popupLayer.getVisibility() == View.VISIBLE ? true : false;
            Logger.log("e", logTag, "popup_layer visible : " + isPop + " / isExchangeClick : " + isExchangeClick + " / isLayoutOn : " + isLayoutOn);
            if (!isExchangeClick && !exchangeDialogShowing && !isLayoutOn) {
                exchangeBtnClick("A", 0, "1");
            }

        } else if (intent.getAction() != null && intent.getAction().equals("DRAVIRIA_KR_MISSION_EXCHANGE")) {

            Logger.log("e", logTag, "noti mission");

            // DRAVIRIA_KR_MISSION_EXCHANGE acts only when a bulk exchange is ready. With missions
            // on and e_on off it opens the mission exchange screen; otherwise it starts the bulk
            // exchange here.
            if (oneExchageOn) {

                // 미션이 켜졌고, E on 이 꺼져있다면, missionexchange 로 바로 이동
                if (Applications.preference.getValue("mission_show", false)
                        && !Applications.preference.getValue("e_on", false)) {


                    goToMissionExchange();
                } else {

                    boolean isPop = popupLayer.getVisibility() == View.VISIBLE ? true : false;

                    Logger.log("e", logTag, "popup_layer visible : " + isPop + " / isExchangeClick : " + isExchangeClick + " / isLayoutOn : " + isLayoutOn);
                    if (!isExchangeClick && !exchangeDialogShowing && !isLayoutOn) {

                        exchangeBtnClick("A", Applications.preference.getValue("one_exchange_cnt", 0), "2");
                    }
                }
            }
        } else if (intent.getAction() != null && (intent.getAction().equals("DRAVIRIA_KR_NOTI_EVENT_GO") || intent.getAction().equals("DRAVIRIA_KR_NOTI_QUIZ") || intent.getAction().equals("DRAVIRIA_KR_NOTI_CHECK"))) {

            Logger.log("e", logTag, "noti event : " + intent.getAction());

            // The notification event actions redraw the event icon and open the event screen.
            // DRAVIRIA_KR_NOTI_EVENT_GO becomes the D_EX action when dExchangeEvent is set.
            setEventBtn();

            String strAction = intent.getAction();

            if (strAction.equals("DRAVIRIA_KR_NOTI_EVENT_GO") && dExchangeEvent) {

                strAction = "DRAVIRIA_KR_D_EX_EVENT";
            }

            goToEventAnd(strAction);
        } else {

            boolean isPop = popupLayer.getVisibility() == View.VISIBLE ? true : false;

            Logger.log("e", logTag, "popup_layer visible : " + isPop + " / isExchangeClick : " + isExchangeClick + " / isLayoutOn : " + isLayoutOn + " / one_exchange_cnt : " + oneExchangeCnt);
            // No special action: a ready bulk exchange still runs, tagged "3".
            if (!isExchangeClick && !exchangeDialogShowing && !isLayoutOn && oneExchageOn) {

                exchangeBtnClick("A", oneExchangeCnt, "3");
            }
        }

        // Intent 초기화 1회 실행부
        setIntent(new Intent().setAction(null));

    }

    /**
     * Fills the popup queue and the notice map. Cached data is used when younger than 120 minutes
     * (60 000 × 120 = 7 200 000 ms) and saved by this app version; otherwise it sends "np", whose
     * reply does the same work and rewrites the cache. Quizzes are queued before notices, so
     * showNoticePop handles quizzes first.
     */
    public void noticeRequest() {

        Logger.log("e", logTag, "noticeRequest");

        JSONObject jo2 = null;

        boolean isDone;

        CacheEntry ce = appCache.get("noticePopCache");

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

                diff = nowTime - Long.parseLong(jo2.getString("t"));

                // A cache saved 90 minutes ago (5 400 000 ms) is reused; one saved 3 hours ago is
                // not.
                if (diff < (60000L * 120)) {
                    isDone = true;
                } else {
                    isDone = false;
                }

                try {
                    String currentVersionName = jo2.getString("v");
                    if (!currentVersionName.equals(AppUtil.getVersion(MainActivity.this))) {
                        isDone = false;
                    }
                } catch (Exception e) {
                    isDone = false;
                }


            } catch (Exception e) {
                e.printStackTrace();
                isDone = false;
            }
        } else {
            isDone = false;
        }


        if (isDone) {

            try {
                // "rst" is the whole decrypted "np" reply stored as a string, so it is parsed
                // again here.
                JSONObject message = new JSONObject(jo2.getString("rst"));

                JSONArray qArray = new JSONArray(message.getString("quizs"));
                JSONArray nArray = new JSONArray(message.getString("n"));

                exDataList.clear();

                for (int i = 0; i < qArray.length(); i++) {

                    JSONObject data = qArray.getJSONObject(i);

                    exDataList.add(data);
                }

                for (int i = 0; i < nArray.length(); i++) {

                    JSONObject data = nArray.getJSONObject(i);

                    exDataList.add(data);
                }

                showNoticePop();


                JSONArray lArray = new JSONArray(message.getString("l"));

                if (Applications.noticeMap == null) {
                    Applications.noticeMap = new HashMap<>();
                }

                // The notice map is rebuilt from "l", keyed by each entry's id.
                Applications.noticeMap.clear();

                for (int i = 0; i < lArray.length(); i++) {

                    JSONObject l = lArray.getJSONObject(i);
                    Applications.noticeMap.put(l.getString("id"), l);
                }

                // Tips are loaded only with missions off, because only the tip popup shows them.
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

            Long mTime = System.currentTimeMillis() / 1000;
            String param = CryptoUtil.getParam(MainActivity.this, cpParam, mTime.toString());

            requestAsyncTask(param, "np", mTime.toString());
        }

    }


    /**
     * Continues the permission chain after a settings screen returns. Code 100 is usage access, 8
     * is overlay and 10 is notifications. Each branch reopens the same settings while the
     * permission is still missing, and once granted it dismisses the prompt and moves to the next
     * step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.log("e", logTag, "onActivityResult");

        if (requestCode == 100) {
            if (!app.isAccessibilityEnable()) {

                try {
                    // This action string has the same value as
                    // Settings.ACTION_USAGE_ACCESS_SETTINGS used by AccessPopupShow.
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

            // The notification step repeats while the server flag is on and notifications stay
            // off. If the flag turns off it also moves on to the guide.
            if (Applications.preference.getValue("alarm_popup_yn", false) && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {

                try {

                    Intent intent = new Intent();

                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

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



    /**
     * Ignores back while the prize popup is open. Otherwise it finishes, except when the review
     * prompt is due: review_pop empty, review "1", and gold at least review_cash (default 250).
     * For example, gold 300 with review_cash 250 and no earlier prompt shows the review dialog
     * instead of closing.
     */
    @Override
    public void onBackPressed() {

        boolean isLayoutOn = popupLayer != null && popupLayer.getVisibility() == View.VISIBLE ? true : false;

        Logger.log("e", logTag, "isLayoutOn" + isLayoutOn);

        if (!isLayoutOn) {

            if (!Applications.preference.getValue("review_pop", "").equals("")
                    || !Applications.preference.getValue("review", "1").equals("1")
                    || gold < Applications.preference.getValue("review_cash", 250)) {

                finish();

            } else {

                // Every answer sends "mrr" and sets review_pop to "show", so the prompt is asked
                // only once. "Yes" opens a store page and finishes, "no" finishes, and "bad" opens
                // support and stays.
                dialogT = new ReviewDialog(this, new RateListener() {

                    @Override
                    public void yes() {

                        Logger.log("e", "yes", "yes");

                        HashMap<String, Object> cpParam = new HashMap<>();

                        cpParam.put("u", Applications.preference.getValue("userId", ""));
                        cpParam.put("a", "mrr");

                        Long mTime = System.currentTimeMillis() / 1000;
                        String param = CryptoUtil.getParam(MainActivity.this, cpParam, mTime.toString());

                        requestAsyncTask(param, "mrr", mTime.toString());

                        Applications.preference.put("review_pop", "show");
                        dialogT.dismiss();

                        try {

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

                        AppUtil.showSupport(MainActivity.this, true);
                    }
                });

                dialogT.show();
            }
        }
    }


    /**
     * Dispatches home-screen taps by view id to the matching screen or action.
     */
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

                // The store link added to the invite text depends on the same install-referrer
                // pattern used by the review prompt.
                String onestore = "https://invite.example/onestore";
                String playstore = "http://invite.example/playstore";

                String shareBody;
                String marketUrl;

                if (Applications.preference.getValue("ins_ref", "").matches("(?i)^com.skt.skaf.*")) {

                    marketUrl = onestore;

                } else {

                    marketUrl = playstore;
                }

                // The invite text is filled with the cpid twice and the invite_cash1 reward
                // (default 100), then the store link is appended.
                shareBody = getResources().getString(StringIds.invite_msg, Applications.preference.getValue("cpid", ""), Applications.preference.getValue("cpid", "")
                        , ("" + Applications.preference.getValue("invite_cash1", 100)))
                        + marketUrl;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                Intent chooserIntent = Intent.createChooser(sharingIntent, getResources().getString(StringIds.invite_friends));

                try {

                    // The chooser opens only when some app can take plain text. The direct start
                    // that follows may throw ActivityNotFoundException, which is caught.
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

            // While a quiz is unfinished, the event button opens the event screen in quiz mode.
            if (Applications.dbHelper.getQuizNotComplete()) {
                goToEventAnd("DRAVIRIA_KR_NOTI_QUIZ");
            } else {
                goToEvent();
            }
        } else if (id == ViewIds.btn_news) {

            goNewspic();

        } else if (id == ViewIds.exchange_btn) {

            // A pending quiz takes over the exchange button: it clears quiz_new, opens the quiz
            // list and restores the normal button.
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

        // The layout must be set before any view lookup below.
        setContentView(LayoutRes.activity_main);

        Logger.log("e", logTag, "onCreate");

        // The mediation cache is created first, so getATM can use it on the first resume.
        getFileATMCache();

        // Setup runs only when the MD5 of the package name equals one of these two digests; any
        // other package gets the blocking dialog at the end.
        if (CryptoUtil.MD5(getPackageName()).equals("dcba7e7df79e6c7fbb9aea522e74d9e7")
                || CryptoUtil.MD5(getPackageName()).equals("e0f44a7ba22cfbd6c1a649b7c6c8bb70")) {

            app = (Applications) getApplication();

            crashlytics = FirebaseCrashlytics.getInstance();

            mContext = MainActivity.this;

            abLayer = findViewById(ViewIds.ab_layer);

            adContainer = findViewById(ViewIds.main_ad_layer);

            blockView = findViewById(ViewIds.block_main_ad_layer);


            // No stored user id means no session: go to sign-in and stop setup here.
            if (Applications.preference.getValue("userId", "").equals("")) {

                Logout();
                return;
            }

            // On API 29 and above with an advertising id, an all-zero id gets a random "Z"+UUID
            // device id, created once and kept. Otherwise the advertising id itself becomes adId.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && !Applications.preference.getValue("advertiseId", "").equals("")) {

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

                // Older releases, or no advertising id: the numeric subscriber id, shifted by a
                // fixed offset, becomes adId.
                try {

                    TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    long subscriberId = 0;
                    if (telManager.getSubscriberId() != null) {
                        boolean isNumber = Pattern.matches("^[0-9]+$", telManager.getSubscriberId());

                        if (isNumber) {
                            subscriberId = Long.parseLong(telManager.getSubscriberId()) - 402;
                        }
                    }

                    // The condition reduces to subscriberId == 0, which covers a missing SIM, a
                    // null id and a non-numeric id. Those cases show the SIM dialog, whose button
                    // closes the activity, and setup stops.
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

                        return;
                    } else {
                        Applications.preference.put("adId", Long.toString(subscriberId));
                    }

                } catch (Exception e) {
                    // An exception here, for example from reading the subscriber id, is printed
                    // and setup continues with adId unchanged.
                    e.printStackTrace();
                }
            }


            // Alarms are scheduled before the caches and views are set up because they only need
            // the database.
            checkAlarm();

            getNoticePopFileCache();

            getGiftBoxFileNewCache();

            getNoticeFileCache();

            firstInit();

            // Starts the permission chain; the chain ends in clearFirstStep.
            AccessOverLay();


            // "1" marks the popup ad as stale, so the first prize popup loads a new one.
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

	/**
	 * cashDialog shows the "error_iemul" message; adManager is the network-error dialog;
	 * stayOnHome records that a launch intent kept the user on this screen.
	 */
	private ErrorDialog cashDialog;

	private NetworkErrorDialog adManager;
	boolean stayOnHome;

	@Override
	protected void onDestroy() {
		// Releases the three ads and the video, lets Applications tear down its shared state,
		// dismisses any open dialogs, and clears the static references to this activity and its
		// popup layer.
		Logger.log("d", logTag, "onDestroy");
		try {
			if(nativeAdView != null){
				nativeAdView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(mrecAdView != null){
				mrecAdView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(overlayView != null){
				overlayView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(videoAd != null){
				videoAd.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Applications.applicationDestroy();

		try {
			if (cpDialog != null && cpDialog.isShowing()) {
				cpDialog.dismiss();
				cpDialog = null;
			}
			if (cashDialog != null && cashDialog.isShowing()) {
				cashDialog.dismiss();
				cashDialog = null;
			}
			if (confirmPopup != null && confirmPopup.isShowing()) {
				confirmPopup.dismiss();
				confirmPopup = null;
			}
			if (customLoading != null && customLoading.isShowing()) {
				customLoading.dismiss();
				customLoading = null;
			}
			if (adManager != null && adManager.isShowing()) {
				adManager.dismiss();
				adManager = null;
			}
			// prizeMessageDialog is not nulled here; its own dismiss listener does that.
			if (prizeMessageDialog != null && prizeMessageDialog.isShowing()) {
				prizeMessageDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mContext = null;

		Applications.popView = null;

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so the onResume that follows reads the new action in onResumeCheker and
		// notiExchange.
		setIntent(intent);
		Logger.log("e", "onNewIntent", "" + intent);
	}

	/**
	 * onPause<br>
	 * 액티비티가 다른 액티비티에 가려져서 화면에 보이지 않으면 Paused<br>
	 * 해당 액티비티로 접근하면 Resume 상태
	 */
	@Override
	protected void onPause() {
		// Dismissing the reward dialog also runs its dismiss listener, which refreshes the
		// counters. The ads are paused and pending exchange reports are sent by requestExList.
		Logger.log("e", logTag, "onPause");

		//1st, 전면 가이드 닫기
		try {
			if (prizeMessageDialog != null && prizeMessageDialog.isShowing()) {
				prizeMessageDialog.dismiss();
			}
		} catch (Exception e) {
		}

		try {
			if(nativeAdView != null){
				nativeAdView.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(mrecAdView != null){
				mrecAdView.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestExList();
		try {
			Applications.setRefreshActivity(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();

		// If the guide was never finished, isGuideShow is reset so the guide can appear again.
		if(!Applications.preference.getValue("app_guide", false)){
			Applications.isGuideShow = false;
		}
		try {
			// Permission prompts close on pause; onActivityResult builds the next step after the
			// settings screen returns.
			if (cpDialog != null && cpDialog.isShowing()) {
				cpDialog.dismiss();
				cpDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onRestart<br>
	 * 해당 Activity 재 호출시 onStart로 이동
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * onResume<br>
	 * onCreate 또는 onRestart와 같은 메서드가 호출된후<br>
	 * 실행<br>
	 * 결과적으로 해당 액티비티가 화면에 보여지는 순간 즉 foreground 에 있을때 작동<br>
	 * 백그라운드 상태시 또는 Home 버튼을 눌러 다른 앱으로 이동시에는 onPause 로 이동
	 */
	@Override
	protected void onResume() {
		// Refreshes the whole home screen on each return to the foreground. It refreshes the
		// banner, handles the launch intent and point sync in onResumeCheker, checks the app
		// version, and redraws cash, points, steps and friends. It then updates the quiz and event
		// buttons, resumes ads and checks the mediation config.
		try{
			Logger.log("e", logTag, "onResume");
			super.onResume();

			//광고 미리 등록해놓음..
			if (AppUtil.isEnable(this, getResources().getString(StringIds.at_mrec_main_bottom))) {
				if (isBound) {
					if (Applications.preference.getValue("mission_show", false) || Applications.preference.getValue("mbad_show", false)) {
						try {
							long currentTime = System.currentTimeMillis();
							String lastTime = Applications.ePreference.getValue("lastmrec_request", "");
							long adRequestTime = 30 * 1000;
							// An empty timestamp is treated as exactly 30 000 ms old, which is not
							// strictly greater, so no reload. A request 20 s ago gives 20 000,
							// also no reload; 45 s ago gives 45 000, which reloads.
							long lastTimeLong = currentTime - 30000;
							if (!lastTime.equals("")) {
								lastTimeLong = Long.parseLong(lastTime);
							}

							long bothTime = currentTime - lastTimeLong;

							Logger.log("e", logTag, "bothTime > adRequestTime : " + bothTime + " : " + (bothTime > adRequestTime));
							Logger.log("e", logTag, "bothTime : " + bothTime);
							Logger.log("e", logTag, "lastTime : " + lastTimeLong);
							Logger.log("e", logTag, "adMrecRequestTime : " + adRequestTime);

							//최소 30초
							if (bothTime > adRequestTime) {
								loadATMrecRequest();
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			}

			try {
				Applications.setRefreshActivity(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				//로딩바 처리
				HideLoadingProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				btnClickable(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs before the balances are read, because its requests and intent handling can
			// change the stored cash and points.
			onResumeCheker();

			// When AppUtil.versionChk says it is time, the "nv" request asks for the latest
			// version numbers.
			if (AppUtil.versionChk(this)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("a", "nv");
				Long time = System.currentTimeMillis() / 1000;
				String param = CryptoUtil.getParam(this, map, time.toString());
				requestAsyncTask(param, "nv", time.toString());
			}

			double cashLast = getGold();
			int pointLast = getPoint();

			// After the first step, with missions on, any rise in cash or points opens the reward
			// dialog. Otherwise a changed balance, or a pending history refresh, animates the
			// counter through setGold.
			if (isFirstStepCleared && Applications.preference.getValue("mission_show", false) && // 첫미션 클리어 && 적립후 새로온 적립금이 있는지?
					(cashLast > gold || pointLast > lastPoint || Applications.isPointUpdate)) {
				ShowCashPopRewardNewDialog(cashLast, pointLast, false);
			} else { // 적립금 변동
				if (cashLast != gold || Applications.isHistoryRefresh) {
					Applications.isHistoryRefresh = false;
					setGold(cashLast, "reward");
				}
				pointText.setText(AppUtil.setComma(getPoint() + "", true, false)); // 보유 포인트
				deletePointText.setText(AppUtil.setComma(getDeletePoint() + "", true, false)); // 소멸 포인트
				coinRefresh();
			}

			if (Applications.isGiftBoxRe) {
				Applications.isGiftBoxRe = false;
				requestMyGift();
			}

			stepCountText.setText(AppUtil.setComma(getSCount() + "", true, false)); // 참여 미션
			// A non-default ceiling shows the ten-thousands part, with the last digit of the
			// number added after a dot when that digit is not 0. For example, 20000 gives "2" plus
			// the max_step suffix.
			if (getMaxStep() != 10000) {
				String maxStepStr = String.valueOf(getMaxStep());
				String maxStepStr2 = String.valueOf(getMaxStep() / 10000);
				String maxCheck = maxStepStr.substring(maxStepStr.length() - 1);
				int maxStepInt = Integer.parseInt(maxCheck);
				if (maxStepInt == 0) {
					maxStepStr2 += getResources().getString(StringIds.max_step);
				} else {
					maxStepStr2 += "." + maxCheck + getResources().getString(StringIds.max_step);
				}
				maxStepText.setText(maxStepStr2);
			} else {
				maxStepText.setText(getResources().getString(StringIds.max_step)); // 최고 걸음수
			}

			try {
				int friendCnt = Integer.parseInt(Applications.preference.getValue("friends", "0")); // 친구 초대 수
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					friendCountText.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(friendCnt)), Html.FROM_HTML_MODE_LEGACY));
				}else{
					friendCountText.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(friendCnt))));
				}
			} catch (Exception e) {
				e.printStackTrace();
				friendCountText.setText(getResources().getString(StringIds.title_invite_sub_desc, "0"));
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		// The quiz badge shows only when quiz_new is set and an unfinished quiz exists in the
		// database.
		if (Applications.preference.getValue("quiz_new", false)) {
			if(Applications.dbHelper.getQuizNotComplete()){
				quizOn();
			}else{
				quizOff();
			}
		}else{
			quizOff();
		}

		setEventBtn();

		try {
			if(nativeAdView != null){
				nativeAdView.resume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(mrecAdView != null){
				mrecAdView.resume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		getATM();
	}

	/**
	 * Handles the action or deep link that opened the screen, then syncs points. Known actions
	 * reset adno and isReward, set isOfferWall and clear isHomeRefresh. The "draviria" scheme
	 * opens missions or events from its page parameter. The "cayqz" scheme opens a quiz detail.
	 * DRAVIRIA_KR_GIFT clears the gift cache and forces a gift fetch.
	 */
	public void onResumeCheker() {
		Logger.log("e", logTag, "onResumeCheker");
		try {
			Intent i = getIntent();
			Logger.log("e", logTag, "getIntent : " + i.getAction());

			if (i.getAction() != null && (i.getAction().equals("DRAVIRIA_KR_REWARD") || i.getAction().equals("DRAVIRIA_KR_INTENT") || i.getAction().equals("DRAVIRIA_KR_INTENT_POINT") || i.getAction().equals("DRAVIRIA_KR_EVENT_GO") || i.getAction().equals("DRAVIRIA_KR_EXCHANGE") || i.getAction().equals("DRAVIRIA_KR_MISSION_EXCHANGE") || i.getAction().equals("DRAVIRIA_KR_NOTI_EVENT_GO") || i.getAction().equals("CAY_AD") || i.getAction().equals("DRAVIRIA_KR_QUIZ") || i.getAction().equals("DRAVIRIA_KR_NOTI_QUIZ") || i.getAction().equals("DRAVIRIA_KR_NOTI_CHECK"))) {
				Applications.adno = "";
				Applications.isReward = false;
				if(i.getAction().equals("DRAVIRIA_KR_REWARD") || i.getAction().equals("DRAVIRIA_KR_EVENT_GO") || i.getAction().equals("DRAVIRIA_KR_EXCHANGE") || i.getAction().equals("DRAVIRIA_KR_MISSION_EXCHANGE") || i.getAction().equals("DRAVIRIA_KR_NOTI_EVENT_GO") || i.getAction().equals("DRAVIRIA_KR_QUIZ") || i.getAction().equals("DRAVIRIA_KR_NOTI_QUIZ") || i.getAction().equals("DRAVIRIA_KR_NOTI_CHECK")){
					// These actions clear isLoadingShown. Only DRAVIRIA_KR_INTENT,
					// DRAVIRIA_KR_INTENT_POINT and CAY_AD leave it true.
					isLoadingShown = false;
				}else {
					isLoadingShown = true;
				}

				Applications.isOfferWall = true;
				Applications.isHomeRefresh = false;
				try {
					//알림 클릭시 초대리스트 갱신 받도록.
					if (i.getExtras() != null && i.getExtras().getString("type") != null && i.getExtras().getString("type").equals("friend")) {
						CacheManager.initialize(this);
						if (CacheManager.getInstance().has("InviteCashPop")) {
							CacheManager.getInstance().get("InviteCashPop").clear();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (i.getAction().equals("DRAVIRIA_KR_REWARD")) {
					Applications.isOfferWall = true;

					Applications.isHomeRefresh = false;
					Applications.isMissionRefresh = true;

					// A reward launch opens missions only when isLoadingShown is true and missions
					// are on; otherwise it stays home.
					if (isLoadingShown) {
						if(Applications.preference.getValue("mission_show", false)){
							goToMissionNoAnim();
						}else{
							stayOnHome = true;
						}
					} else {
						stayOnHome = true;
					}
				} else if (i.getAction().equals("DRAVIRIA_KR_INTENT")) {
					stayOnHome = true;
				} else if (i.getAction().equals("DRAVIRIA_KR_INTENT_POINT")) {
					//푸시 눌림
					stayOnHome = true;
					Applications.analyticsEvent("NOTI_POP_CLICK", "");
				} else if (i.getAction().equals("DRAVIRIA_KR_EVENT_GO")) {
					setEventBtn();
					goToEvent();
				} else if (i.getAction().equals("CAY_AD")) {
					try {
						Logger.log("e", logTag, "adno + " + i.getExtras().getString("adno"));
						if (i.getExtras().getString("adno") != null) {
							Applications.adno = i.getExtras().getString("adno");
						}
					} catch (Exception e) {
					}
					if(Applications.preference.getValue("mission_show", false)) {
						goToMissionNoAnim();
					}else {
						stayOnHome = true;
					}
				} else if (i.getAction().equals("DRAVIRIA_KR_QUIZ")) {
					try {
						Intent intent = getIntent();
						if (intent != null) {
							CacheManager.initialize(this);
							// The quiz cache is cleared first so the detail screen loads fresh
							// data for qz_id.
							if (CacheManager.getInstance().has("quizCache")) {
								CacheManager.getInstance().get("quizCache").clear();
							}
							String qzId = intent.getStringExtra("qz_id");
							Logger.log("e", logTag, "qz_id) " + qzId);
							goToQuizDetail(qzId, "ALM", "");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// A reward launch with no bulk exchange waiting is cleared here. Other actions
				// stay set for notiExchange, which clears them itself.
				if(i.getAction().equals("DRAVIRIA_KR_REWARD") && Applications.preference.getValue("one_exchange_cnt", 0) < 1){
					if (!i.getAction().equals("DRAVIRIA_KR_EXCHANGE") && !i.getAction().equals("DRAVIRIA_KR_MISSION_EXCHANGE") && !i.getAction().equals("DRAVIRIA_KR_NOTI_EVENT_GO") && !i.getAction().equals("DRAVIRIA_KR_NOTI_QUIZ") && !i.getAction().equals("DRAVIRIA_KR_NOTI_CHECK")) {
						setIntent(new Intent().setAction(null));
					}
				}
			} else if (i.getScheme() != null) {

				if (i.getScheme().equals("draviria")) {
					try {
						Uri data = getIntent().getData();

						if (data != null) {
							String page = data.getQueryParameter("page");

							if (page != null) {
								if (page.equals("mission")) {
									if(Applications.preference.getValue("mission_show", false)) {
										goToMissionNoAnim();
									}else {
										stayOnHome = true;
									}
									Applications.isOfferWall = true;
								} else if (page.equals("event")) {
									setEventBtn();
									goToEvent();
								}
							}
						} else {
							if(Applications.preference.getValue("mission_show", false)) {
								goToMissionNoAnim();
							}else {
								stayOnHome = true;
							}
							Applications.isOfferWall = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if (i.getScheme().equals("cayqz")) {
					try {
						// 퀴즈 상세화면으로 이동
						Uri data = getIntent().getData();

						if (data != null) {
							String id = data.getQueryParameter("qz_id");
							String slot = data.getQueryParameter("slot");
							Logger.log("e", logTag, "id) " + id);
							goToQuizDetail(id, slot, "");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Deep links are consumed once: the intent is replaced with an empty one.
				setIntent(new Intent().setAction(null));
			} else if(i.getAction() != null && i.getAction().equals("DRAVIRIA_KR_GIFT")) {
				try {
					CacheManager.initialize(this);
					if (CacheManager.getInstance().has("giftboxNewCache")) {
						CacheManager.getInstance().get("giftboxNewCache").clear();
						Logger.log("e", "clear", "clear giftboxCache2");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Applications.isGiftBoxGo = true;
				setIntent(new Intent().setAction(null));
				requestMyGift();
			}else {
				stayOnHome = true;
			}

			// First pass in this process: mark the start and the offerwall flag once.
			if (!Applications.isStart) {
				Applications.isOfferWall = true;
				Applications.isStart = true;
			}


			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd");
			String time = sdf.format(new Date());

			// getNewPointChk returns "date,s,y,c,off" for the stored day, or "" when there is no
			// row.
			String pointData = Applications.dbHelper.getNewPointChk(Applications.preference.getValue("s_date", "")); // 보유적립금,날짜 appDB
			if (!pointData.equals("")) { // 적립금이 있을 경우
				String[] ex2 = pointData.split(",");
				String a = ex2[0]; // 날짜
				int b = Integer.parseInt(ex2[1]); // s 포인트
				int c = Integer.parseInt(ex2[2]); // y 포인트
				int d = Integer.parseInt(ex2[3]); // c 포인트
				int e1 = Integer.parseInt(ex2[4]); // off 포인트

				int f = Applications.preference.getValue("s_chk_point", 0);
				int g = Applications.preference.getValue("y_chk_point", 0);
				int h = Applications.preference.getValue("c_chk_point", 0);
				int i1 = Applications.preference.getValue("off_chk_point", 0);

				if (a.equals(time)) { // 현재 데이터가 현재날짜와 같다면
					Logger.log("e", logTag, "\n" + "s point : " + b + "\n" + "y point : " + c + "\n" + "c point : " + d + "\n" + "off point : " + e1 + "\n" + "s point2 : " + f + "\n" + "y point2 : " + g + "\n" + "c point2 : " + h + "\n" + "off point2 : " + i1);
					// Same day, and every counter equals the checkpoint saved by the last "rpwyc"
					// reply with chk_date also today: nothing new, so only notiExchange runs.
					// Otherwise new points exist and requestPoint sends them; for example, s 120
					// against s_chk_point 100 sends 120.
					if (b == f && c == g && d == h && e1 == i1 && a.equals(Applications.preference.getValue("chk_date", time))) {
						notiExchange("2");
					} else {
						requestPoint(b, c, d, e1, a);
					}
				} else {
					// Day changed: the daily counters are reset either way. If the old row had
					// unsent points, they are sent with their own date: the earlier row's values
					// when a row exists for the new s_date, otherwise zeros with that date.
					if (b == f && c == g && d == h && e1 == i1) {
						dataReset();
						notiExchange("date change");
					} else {
						dataReset();
						String ostime = Applications.preference.getValue("s_date", "");

						String pointData2 = Applications.dbHelper.getNewPointChk(ostime); // 보유적립금,날짜 appDB
						if (!pointData2.equals("")) { // 적립금이 있을 경우
							// 앞서 조회한 데이터로 요청
							String[] ex = pointData.split(",");
							String ax = ex[0]; // 날짜
							int bx = Integer.parseInt(ex[1]); // s 포인트
							int cx = Integer.parseInt(ex[2]); // y 포인트
							int dx = Integer.parseInt(ex[3]); // c 포인트
							int e1x = Integer.parseInt(ex[4]); // off 포인트

							requestPoint(bx, cx, dx, e1x, ax);
						} else {
							requestPoint(0, 0, 0, 0, ostime);
						}
					}
				}
			} else {
				notiExchange("data empty");
			}

			Logger.log("e", logTag, "home + " + Applications.isHomeRefresh + " one_ex + " + Applications.preference.getValue("one_exchange_cnt", 0));

			// The account refresh runs only when something asked for it and no bulk exchange is
			// waiting.
			if (Applications.isHomeRefresh && Applications.preference.getValue("one_exchange_cnt", 0) == 0) {
				requestInfo("onResumeCheker");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure above still takes down the progress dialog.
			try {
				HideLoadingProgress();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onTaskComplete(Object resultObj, String command) {
		// Results arrive as Object and are passed on as a String to the overload that decrypts and
		// dispatches them.
		onTaskComplete((String) resultObj, command);
	}

	/**
	 * Network or task failure: clears the exchange guard, re-enables buttons and hides the
	 * in-layout loading. Only "ni" failures open the retry dialog. The retry replays command as
	 * the request body, type as the action and sdMsg as the timestamp.
	 */
	@Override
	public void onTaskError(String command, String type, String msg, String sdMsg) {
		if (exchangeClicked) {
			exchangeClicked = false;
		}

		btnClickable(true);

		try {
			HideCustomLoading();
		} catch (Exception e) {
			e.printStackTrace();
			loadingLayout.setVisibility(View.GONE);
		}

		Logger.log("e", logTag, "onTaskError");
		try {
			Logger.log("e", logTag, type);

			if (type.equals("ni")) {
				showErrorNetwork(command, type, "home", sdMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Result of the last setEventBtn: whether the animated event icon is shown.
     */
    private boolean eventOn = false;

    /**
     * Redraws points, expiring points, steps and the step ceiling on the UI thread. The null check
     * covers calls that come before firstInit has bound the views.
     */
    @Override
    public void pointSetting() {
        if (pointText != null && deletePointText != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        pointText.setText(AppUtil.setComma(getPoint() + "", true, false));
                        deletePointText.setText(AppUtil.setComma(getDeletePoint() + "", true, false));
                        stepCountText.setText(AppUtil.setComma(getSCount() + "", true, false));

                        if(getMaxStep() != 10000){
                            String str1 = String.valueOf(getMaxStep());
                            String str1_num = String.valueOf(getMaxStep() / 10000);
                            String str2 = str1.substring(str1.length() - 1);
                            String str2_num = "";
                            // A last digit of 0 shows just the ten-thousands part; any other digit
                            // is added after a dot.
                            if(Integer.parseInt(str2) == 0){
                                str2_num = str1_num + getResources().getString(StringIds.max_step);
                            }else{
                                str2_num = str1_num + "." + str2 + getResources().getString(StringIds.max_step);
                            }
                            maxStepText.setText("" + str2_num);
                        }else{
                            maxStepText.setText(getResources().getString(StringIds.max_step));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Puts the exchange button back to normal: unit label and exchange layer visible, quiz image
     * and quiz layer hidden.
     */
    public void quizOff() {
        hasNewQuiz = false;

        if (changePointText != null) {
            changePointText.setVisibility(View.VISIBLE);
        }

        if (quizImage != null) {
            quizImage.setVisibility(View.GONE);
        }

        if (exchangeLayer != null) {
            exchangeLayer.setVisibility(View.VISIBLE);
        }

        if (adBottomLayout != null) {
            adBottomLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Switches the exchange button to quiz mode, and hides the gift icon 3 seconds later.
     */
    public void quizOn() {
        hasNewQuiz = true;

        if (changePointText != null) {
            changePointText.setVisibility(View.GONE);
        }

        if (quizImage != null) {
            quizImage.setVisibility(View.VISIBLE);
        }

        try {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (giftBoxIcon != null) {
                        giftBoxIcon.setVisibility(View.GONE);
                    }
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
            quizImage.setVisibility(View.GONE);
        }

        if (exchangeLayer != null) {
            exchangeLayer.setVisibility(View.GONE);
        }

        if (adBottomLayout != null) {
            adBottomLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Bonus exchange after a video ("ru"). It sends the user and device ids plus pending exchange
     * rows. The reply updates the settings and shows the result dialog.
     */
    public void requestAfterPoint() {
        try {
            HashMap<String, Object> param = new HashMap<>();
            param.put("a", "ru");
            param.put("u", Applications.preference.getValue("userId", ""));
            param.put("d", Applications.preference.getValue("adId", ""));
            try {
                if (setEXRA2() != null) {
                    param.put("exra2", setEXRA2());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Long time = System.currentTimeMillis() / 1000;
            requestAsyncTask(CryptoUtil.getParam(MainActivity.this, param, time.toString()), "ru", time.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a signed request. Actions f, rpwyc, rpu and exra always use execute(), which runs
     * tasks one at a time in submission order, and add a random query value so no cached copy is
     * used. Other actions run on the thread pool when the country is KR and the device is not
     * roaming, and serially otherwise.
     */
    public void requestAsyncTask(String param, String action, String timestamp) {

        if (action.equals("f") || action.equals("rpwyc") || action.equals("rpu") || action.equals("exra")) {
            new AsyncHttpPost(MainActivity.this).execute("http://api.example/c.html?_z=" + Math.random(), param, action, timestamp);
        } else {
            if (Applications.getCountry(MainActivity.this).equals("KR") && !Applications.isLoming(MainActivity.this)) {
                new AsyncHttpPost(MainActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://api.example/c.html", param, action, timestamp);
            } else {
                new AsyncHttpPost(MainActivity.this).execute("http://api.example/c.html", param, action, timestamp);
            }
        }
    }

    /**
     * Same routing as requestAsyncTask, but with its own listener, so the reply goes only to
     * setATM and never to the main dispatcher. Errors are dropped, and atmRequesting stays as set
     * by getATM.
     */
    public void requestAsyncTaskATM(String param, String action, String timestamp) {
        if (Applications.getCountry(MainActivity.this).equals("KR") && !Applications.isLoming(MainActivity.this)) {
            new AsyncHttpPost(new TaskListener() {
                public void onTaskComplete(String result, String url) {
                    setATM(result, url);
                }

                @Override
                public void onTaskComplete(Object result, String url) {
                    onTaskComplete((String) result, url);
                }

                @Override
                public void onTaskError(String code, String result, String param, String action) {
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://api.example/c.html", param, action, timestamp);
        } else {
            new AsyncHttpPost(new TaskListener() {
                public void onTaskComplete(String result, String url) {
                    setATM(result, url);
                }

                @Override
                public void onTaskComplete(Object result, String url) {
                    onTaskComplete((String) result, url);
                }

                @Override
                public void onTaskError(String code, String result, String param, String action) {
                }
            }).execute("http://api.example/c.html", param, action, timestamp);
        }
    }

    /**
     * Sends queued exchange reports ("exra"), called from onPause. Reports from the previous
     * batch, still in accessList, are put in front of the new ones. Everything is then copied into
     * accessList and exRecords is emptied. For example, 2 earlier reports plus 1 new one sends 3.
     * The "exra" reply clears accessList, whether it succeeds or fails.
     */
    public void requestExList() {

        if (exRecords == null) {
            exRecords = new ArrayList<UsageReport>();
        }

        if (accessList == null) {
            accessList = new ArrayList<UsageReport>();
        }

        // With no new records nothing is sent, even if older reports are still in accessList.
        if (!exRecords.isEmpty() && exRecords.size() > 0) {

            exRecords.addAll(0, accessList);
            accessList.clear();

            for (int i = 0; i < exRecords.size(); i++) {
                UsageReport report = new UsageReport();
                report.setRd(((UsageReport) exRecords.get(i)).getRd());
                report.setUt(((UsageReport) exRecords.get(i)).getUt());
                report.setUcnt(((UsageReport) exRecords.get(i)).getUcnt());
                report.setRc(((UsageReport) exRecords.get(i)).getRc());
                report.setRp(((UsageReport) exRecords.get(i)).getRp());
                accessList.add(report);
            }

            if (!accessList.isEmpty() && accessList.size() > 0) {

                exRecords.clear();

                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("a", "exra");
                    param.put("u", Applications.preference.getValue("userId", ""));
                    param.put("d", Applications.preference.getValue("adId", ""));

                    JSONArray tmpExArray = new JSONArray();

                    for (int i = 0; i < accessList.size(); i++) {
                        tmpExArray.put(((UsageReport) accessList.get(i)).getJSONObject());
                    }

                    param.put("exra", tmpExArray);

                    try {
                        if (setEXRA2() != null) {
                            param.put("exra2", setEXRA2());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Long time = System.currentTimeMillis() / 1000;
                    requestAsyncTask(CryptoUtil.getParam(MainActivity.this, param, time.toString()), "exra", time.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void requestGift() {
        requestMyGift();
    }

    public void requestMyInfo() {
        try {
            requestInfo("requestMyInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the day's counters with "rpwyc". Step points are capped at max_step / s_percent, so
     * 10000 / 20 allows 500 and 700 is sent as 500. Watch points are capped at 86 400 s /
     * y_percent, so 100 allows 864. Yesterday's row goes along as the b_ fields when any of its
     * values is non-zero.
     */
    public synchronized void requestPoint(int s_point, int y_point, int c_point, int off_point, String s_date) {
        // Tells the event screen to reload account info next time it opens.
        Applications.isEventMyInfoRefresh = true;
        try {
            ShowCustomLoading();
            Logger.log("e", logTag, "requestPoint" +
                    "\ns_date : " + Applications.preference.getValue("s_date", "") +
                    "\ny point : " + Applications.preference.getValue("y_point", 0) +
                    "\nc point : " + Applications.preference.getValue("c_point", 0) +
                    "\ns point : " + Applications.preference.getValue("s_point", 0) +
                    "\noff point : " + Applications.preference.getValue("off_point", 0) +
                    "\ns_date2 : " + s_date +
                    "\ny point2 : " + y_point +
                    "\nc point2 : " + c_point +
                    "\ns point2 : " + s_point +
                    "\noff point2 : " + off_point +
                    "\ndb data : " + Applications.dbHelper.getNewPointChk(Applications.preference.getValue("s_date", "")));

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("u", Applications.preference.getValue("userId", ""));
            param.put("d", Applications.preference.getValue("adId", ""));
            param.put("a", "rpwyc");

            int step_percent = Applications.preference.getValue("s_percent", 20);
            int move_percent = Applications.preference.getValue("y_percent", 100);
            int step_max = Applications.preference.getValue("max_step", 10000);
            // Seconds in one day, the base for the watch-point cap.
            int time_max = 60 * 60 * 24;
            int step_percent_max = step_max / step_percent;
            int time_percent_max = time_max / move_percent;
            int s_point_now = Math.min(s_point, step_percent_max);
            int y_point_now = Math.min(y_point, time_percent_max);

            param.put("rpw", "" + s_point_now);
            param.put("rpy", "" + y_point_now);
            param.put("rpc", "" + c_point);
            param.put("rpf", "" + off_point);
            param.put("rd", s_date);
            param.put("adimp", "" + Applications.preference.getValue("p_count", 0));
            param.put("adcnt", "" + Applications.preference.getValue("ad_c_count", 0));

            // also send yesterday's stored points when any of them is non-zero
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);
            String beforeData = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
            String data = Applications.dbHelper.getNewPointChk(beforeData);
            if (data.equals("")) {
                System.out.println("data x");
            } else {
                String[] dataBox = data.split(",");
                if (Integer.parseInt(dataBox[1]) != 0 || Integer.parseInt(dataBox[2]) != 0 || Integer.parseInt(dataBox[3]) != 0 || Integer.parseInt(dataBox[4]) != 0) {
                    Logger.log("e", logTag, "before db data : " + data);
                    param.put("b_rd", dataBox[0]);
                    param.put("b_rpw", dataBox[1]);
                    param.put("b_rpy", dataBox[2]);
                    param.put("b_rpc", dataBox[3]);
                    param.put("b_rpf", dataBox[4]);
                }
            }

            // rb_ver, written through Applications.setVersion from each reply's "rbv", overrides
            // the app version code. At 5159 or above, the detailed point list is sent as rpnh, and
            // the "rpwyc" reply deletes it.
            String rbUdt = Applications.preference.getValue("rb_ver", "");
            int version;
            if (rbUdt.equals("")) {
                version = AppUtil.getVersionCode(MainActivity.this);
            } else {
                try {
                    version = Integer.parseInt(rbUdt);
                } catch (Exception e) {
                    e.printStackTrace();
                    version = AppUtil.getVersionCode(MainActivity.this);
                }
            }

            Logger.log("e", logTag, "rbv : " + rbUdt);
            Logger.log("e", logTag, "version : " + version);

            if (version >= 5159) {
                JSONArray pointList = new JSONArray();
                ArrayList tmpList = Applications.dbHelper.getPointList();
                for (int i = 0; i < tmpList.size(); i++) {
                    Logger.log("e", logTag, "list : " + ((TrackingPayload) tmpList.get(i)).getJSONObject());
                    pointList.put(((TrackingPayload) tmpList.get(i)).getJSONObject());
                }
                param.put("rpnh", pointList);
            }

            try {
                if (setEXRA2() != null) {
                    param.put("exra2", setEXRA2());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Long time = System.currentTimeMillis() / 1000;
            requestAsyncTask(CryptoUtil.getParam(MainActivity.this, param, time.toString()), "rpwyc", time.toString());
        } catch (Exception e) {
            // On any failure the loading layout is hidden, since no reply will arrive to hide it.
            e.printStackTrace();
            try {
                HideCustomLoading();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Mediation-config reply. The data is decrypted with the key from the task, cached as {t, v,
     * rst} under mediationCache, and its "ud" is saved as atm_ud so getATM accepts the cache. The
     * finally block always releases atmRequesting.
     */
    public void setATM(String data, String url) {
        try {
            data = CryptoUtil.decrypt(url, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject response = new JSONObject(data);

            String errCd = response.getString("e");
            String action = response.getString("a");

            if (errCd != null && errCd.isEmpty()) {
                if (action != null && !action.isEmpty()) {
                    if (action.equals("atmt_n")) {
                        String value = data;

                        JSONObject newObj = new JSONObject();
                        newObj.put("t", System.currentTimeMillis());
                        newObj.put("v", AppUtil.getVersion(MainActivity.this));
                        newObj.put("rst", value);

                        mediationCacheFile.put("mediationCache", CacheEntry.create(newObj.toString()));

                        String reward_ud = response.getString("ud");
                        Applications.ePreference.put("atm_ud", reward_ud);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            atmRequesting = false;
        }
    }

    /**
     * Builds the exra2 payload from the exchange rows still in the database, or returns null when
     * there are none. As side effects it replaces exRefKeys with those rows' keys, which are
     * deleted from the database after a successful reply, and sets e_ex_ref to "Y".
     */
    public Object setEXRA2() {
        ArrayList<ReportPayload> dataList = Applications.dbHelper.getExData();
        if (!dataList.isEmpty() && dataList.size() > 0) {

            if (exRefKeys == null) {
                exRefKeys = new ArrayList<String>();
            }

            exRefKeys.clear();

            JSONArray dataArray = new JSONArray();
            for (int i = 0; i < dataList.size(); i++) {
                exRefKeys.add(dataList.get(i).getRk());
                dataArray.put(dataList.get(i).getJSONObject());
            }

            Applications.preference.put("e_ex_ref", "Y");
            return dataArray;
        }
        return null;
    }

    /**
     * Chooses the event icon. All three icons are hidden first, then one is shown: the gift icon
     * with quiz text while a quiz is unfinished, else the animated logo when the event is on, else
     * the idle icon. The event is on when e_ex_on is set or now is at or past e_ex_ref_time
     * (seconds); a stored 0 means "now", so it counts as on.
     */
    public void setEventBtn() {
        try {
            logoImage.setVisibility(View.GONE);
            eventIdleIcon.setVisibility(View.GONE);
            giftBoxIcon.setVisibility(View.GONE);

            // event
            long cur_time = System.currentTimeMillis() / 1000L;
            long e_ex_ref_time = Applications.preference.getValue("e_ex_ref_time", 0);
            if (e_ex_ref_time != 0) {
                cur_time = e_ex_ref_time;
            }
            if (Applications.preference.getValue("e_ex_on", false)) {
                eventOn = true;
            } else if (System.currentTimeMillis() >= cur_time * 1000) {
                eventOn = true;
            } else {
                eventOn = false;
            }

            if (Applications.dbHelper.getQuizNotComplete()) {
                eventDescText.setText(getResources().getString(StringIds.title_event_sub1_2));
                giftBoxIcon.setVisibility(View.VISIBLE);
            } else {
                eventDescText.setText(getResources().getString(StringIds.title_event_sub1));
                if (eventOn) {
                    logoImage.setVisibility(View.VISIBLE);
                    coinAnimation = (AnimationDrawable) logoImage.getDrawable();
                    if (coinAnimation != null) {
                        coinAnimation.start();
                    } else {
                        Logger.log("e", logTag, "event animation fail.");
                    }
                } else {
                    eventIdleIcon.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies an exchange locally. deletePoint here is the number of points used: t_point becomes
     * point − deletePoint, newGold is added to gold and stored, coins are stored and the button
     * refreshed. For example, 35 points using 30 leaves 5. Expiring points fall by the used amount
     * when they were at least u_point, else to 0; for example, d_point 40 with u_point 10 becomes
     * 10.
     */
    public void setEx(int point, final int deletePoint, double newGold, int coin) {
        Logger.log("e", logTag, "point : " + point + " : " + deletePoint + " / newGold : " + newGold + " / coin : " + coin);
        try {

            // The guard is freed before anything else so the next tap is accepted even if a later
            // step throws.
            if (exchangeClicked) {
                exchangeClicked = false;

            }
            point = point - deletePoint;
            Logger.log("e", logTag, "nowPoint : " + point);

            Applications.preference.put("t_point", point);

            final int nowPoint = point;
            final int deletePoint2 = getDeletePoint();

            double newGold2 = gold + newGold;

            Applications.ePreference.putNBudget(newGold2);

            Logger.log("e", logTag, "gold : " + gold + " : " + newGold + " / " + newGold2 + " : " + getGold());

            gold = newGold2;

            Applications.preference.put("coin", coin);
            coinRefresh();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pointText.setText(AppUtil.setComma(nowPoint + "", true, false));
                    goldText.setText(AppUtil.setComma(getGold() + "", true, false));
                    if (deletePoint2 > 0) {
                        int uPoint = Integer.parseInt(Applications.preference.getValue("u_point", "10"));
                        int deletePoint3;
                        if (deletePoint2 >= uPoint) {
                            deletePoint3 = deletePoint2 - deletePoint;
                        } else {
                            deletePoint3 = 0;
                        }
                        Applications.preference.put("d_point", deletePoint3);
                        deletePointText.setText(AppUtil.setComma(deletePoint3 + "", true, false));

                    }
                }
            });

            Applications.setUpdateNoti(MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            if (exchangeClicked) {
                exchangeClicked = false;
            }
        }
    }

    /**
     * Queues a record of an exchange: time, type, unit count, cash as an int and points used. It
     * waits in exRecords until requestExList sends it. Meanwhile the "ni" reply adds these amounts
     * back onto the server totals, so the screen keeps the local result.
     */
    public void setExData(String ut, int ucnt, double rc, int rp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now = formatter.format(new Date());

        Logger.log("e", logTag, "rd : " + now + ", ut : " + ut + ", ucnt : " + ucnt + ", rc : " + rc + ", rp : " + rp);

        UsageReport report = new UsageReport();
        report.setRd(now);
        report.setUt(ut);
        report.setUcnt(ucnt + "");
        report.setRc("" + (int) rc);
        report.setRp(rp + "");
        exRecords.add(report);
    }

    /**
     * Stores a new cash balance and animates the counter from the stored value to the new one. Any
     * change clears the HistoryCashPop cache so the history screen reloads. Every branch below
     * ends in the same goldRefresh(beforeGold, newGold) call; "reward" with a rise also hides the
     * progress dialog first.
     */
    public void setGold(double newGold, String type) {
        double beforeGold = getGold();

        if (beforeGold != newGold) {
            if (CacheManager.getInstance().has("HistoryCashPop")) {
                CacheManager.getInstance().get("HistoryCashPop").clear();
            }
        }

        double beforeCash = gold;
        gold = newGold;
        double subtract = newGold - beforeCash;

        if (subtract != 0) {
            try {
                if (CacheManager.getInstance().has("HistoryCashPop")) {
                    CacheManager.getInstance().get("HistoryCashPop").clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!type.equals("") && subtract != 0 && beforeGold != 0) {

            if (type.equals("reward")) {

                if (subtract > 0) {
                    try {
                        HideLoadingProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (Applications.isReward) {
                        Applications.isReward = true;
                    } else {
                        Applications.isReward = false;
                    }

                    try {
                        goldRefresh(beforeGold, newGold);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        goldRefresh(beforeGold, newGold);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    goldRefresh(beforeGold, newGold);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                goldRefresh(beforeGold, newGold);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Applications.ePreference.putNBudget(newGold);
    }

    /**
     * Plays the one-shot exchange animation over bannerLayout, then fades it out and removes it
     * after 900 ms. Each call adds its own view, so quick taps can overlap animations.
     */
    public void setRewardPointLayer(boolean data) {
        try {
            final ImageView view = new ImageView(MainActivity.this);


            if (data) {
                view.setImageDrawable(getResources().getDrawable(DrawableIds.exchange_ani6));
            } else {
                view.setImageDrawable(getResources().getDrawable(DrawableIds.exchange_ani6));
            }

            AnimationDrawable frameAnimation = (AnimationDrawable) view.getDrawable();
            frameAnimation.setOneShot(true);

            if (!frameAnimation.isRunning()) {
                frameAnimation.start();
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            lp.gravity = Gravity.CENTER;
            view.setLayoutParams(lp);

            bannerLayout.addView(view);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log("e", "view", "gone");
                    fadeOutAndRemove(view);
                }
            }, 900);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	private TextView infoText;
	private NoticeDialog noticePopDialog;

	private QuizNoticeDialog quizNoticePopDialog;
	private View v;
	boolean isPending;

	/**
	 * Offered after a video closes. "No" frees the exchange guard. "Use" shows progress for 1.5 s
	 * and then sends "ru"; that reply dismisses this dialog. Any earlier copy is dismissed first
	 * so only one is open.
	 */
	public void showBonusExchange() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (requestDialog != null) {
					requestDialog.dismiss();
				}

				requestDialog = new CashPopDialog(MainActivity.this);
				requestDialog.setCpTitle(getResources().getString(StringIds.video_close_text));
				requestDialog.setCpCancelButton(getResources().getString(StringIds.video_no),new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						exchangeClicked = false;
						requestDialog.dismiss();
					}
				});
				requestDialog.setCpOkButton(getResources().getString(StringIds.video_use),new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MainActivity.this.ShowLoadingProgress();
						mainHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									MainActivity.this.HideLoadingProgress();
								} catch (Exception e) {
									e.printStackTrace();
								}
								requestAfterPoint();
							}
						}, 1500);
					}
				});
	            requestDialog.setCpCancel(false);
				requestDialog.show();
			}
		});
	}

	/**
	 * Shows one network-error dialog and remembers each failed request once, keyed by
	 * param+action+type. Cancel clears the list and closes every activity in the task. Retry
	 * resends every remembered request and then clears the list.
	 */
	public void showErrorNetwork(String param, String action, String type, String tkey){
		Logger.log("e", this.logTag, "showErrorNetwork");

		System.out.println("action : " + action + ", type : " + type + ", param : " + param);
		try {
			HideLoadingProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(cacheMap == null){
			cacheMap = new HashMap();
		}

		if(cacheMap.get(param + action + type) == null) {
			ActionParam ap = new ActionParam();
			ap.setAction(action);
			ap.setParam(param);
			ap.setType(type);
			ap.setTkey(tkey);
			cacheMap.put(param + action + type, ap);
		}

		if (adManager == null) {
			adManager = new NetworkErrorDialog(MainActivity.this);
		}

		if (!adManager.isShowing()) {
			adManager.setCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						MainActivity.this.HideLoadingProgress();

    					cacheMap.clear();
						adManager.dismiss();
						ActivityCompat.finishAffinity(MainActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			adManager.setOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MainActivity.this.ShowLoadingProgress();
					System.out.println(cacheMap.size());
					// Locking on the map keeps the resend loop and the final clear together.
					synchronized (cacheMap) {
						try {
							Iterator<String> iterator = cacheMap.keySet().iterator();
							String key = "";
							while(iterator.hasNext()) {
								key = iterator.next();
								ActionParam ap = (ActionParam) cacheMap.get(key);
								System.out.println(String.format("action : %s,  key : %s, result : %s", ap.getAction(), key, cacheMap.get(key)));

								requestAsyncTask(ap.getParam(), ap.getAction(), ap.getTkey());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							cacheMap.clear();
						}
					}

					try {
						MainActivity.this.HideLoadingProgress();
					} catch (Exception e) {
						e.printStackTrace();
					}

					adManager.dismiss();
				}
			});
			adManager.show();
		}
	}

	/**
	 * Shows the first entry of the popup queue and calls itself for the next one when it closes or
	 * is skipped. An entry is a quiz when it has "image". With no stored time the last show is
	 * taken as 24 hours ago (86 400 000 ms). The entry is shown only when AppUtil.getDateTime(now)
	 * is greater than AppUtil.getDateTime(lastTime).
	 */
	public void showNoticePop() {
		if (!exDataList.isEmpty()) {
			try {
				JSONObject json = (JSONObject) exDataList.get(0);
				boolean isQuiz = json.has("image");
				final String id = json.getString("id");

				long date = System.currentTimeMillis();
				String lastDate = isQuiz ? Applications.dbHelper.getQuizNoticePop(id) : Applications.dbHelper.getNoticePop(id);

				Logger.log("e", logTag, " id :" + id + " lastTime : " + lastDate);

				long lastTime = lastDate.equals("") ? date - (1000 * 60 * 60 * 24) : Long.parseLong(lastDate);

				if (AppUtil.getDateTime(date) > AppUtil.getDateTime(lastTime)) {
					String title = "", content = "", image = "", companyName = "";
					boolean isShow = true;
					if (isQuiz) {
						json.getString("start_time");
						json.getString("end_time");
						image = json.getString("image");
					} else {
						title = json.getString("subject");
						content = json.getString("content");
						companyName = json.getString("companys");
					}

					// Only show the notice on devices whose manufacturer is listed
					if (!companyName.equals("")) {
						isShow = false;
						String arr[] = companyName.split(",");

						for (int i = 0; i < arr.length; i++) {
							String company = arr[i].toLowerCase().trim();
							String manufacturer = Build.MANUFACTURER.toLowerCase().trim();
							Logger.log("e", "company", "" + company);
							Logger.log("e", "manufacturer", "" + manufacturer);
							if (manufacturer.contains(company)) {
								isShow = true;
								break;
							}
						}
					}
					// Quiz entries never use the notice dialog; they go to the quiz branch below.
					if(isQuiz){
						isShow = false;
					}

					DisplayMetrics info = getResources().getDisplayMetrics();
					int width = info.widthPixels;
					int height = info.heightPixels;

					if (isShow) {
						String isToday = json.getString("isToday");

						noticePopDialog = new NoticeDialog(this);
						noticePopDialog.setNpTitle(title);
						noticePopDialog.setNpHtml(content);
						noticePopDialog.setCancelable(true);
						noticePopDialog.setTodayTxt(isToday);
						noticePopDialog.setSize(width, height);
						noticePopDialog.show();
						noticePopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dlg) {
								Logger.log("e", "onDismiss", "onDismiss : " + noticePopDialog.getBtn_check().isSelected());
								// With the checkbox ticked, the show time is saved, plus a fixed
								// offset when isToday is "Y", so the check above hides this entry.
								if (noticePopDialog.getBtn_check().isSelected()) {
									if (isToday.equals("Y")) {
										Applications.dbHelper.setNoticePop(id, "" + (System.currentTimeMillis() + 1471228928L));
									} else {
										Applications.dbHelper.setNoticePop(id, "" + System.currentTimeMillis());
									}
								}
								try {
									exDataList.remove(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
								showNoticePop();
							}
						});
					} else if (isQuiz) {
						String isToday = json.getString("today");
						Logger.log("e", logTag, "isToday : " + isToday);

						quizNoticePopDialog = new QuizNoticeDialog(this, new QuizNoticeListener() {
							@Override
							public void quizNoticeDismiss(boolean isGoDetail) {
								Logger.log("e", "onDismiss", "onDismiss : " + quizNoticePopDialog.getBtn_check().isSelected());
								if (quizNoticePopDialog.getBtn_check().isSelected()) {
									if (isToday.equals("Y")) {
										Applications.dbHelper.setQuizNoticePop(id, "" + (System.currentTimeMillis() + 1471228928L));
									} else {
										Applications.dbHelper.setQuizNoticePop(id, "" + System.currentTimeMillis());
									}
								}
								try {
									exDataList.remove(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Opening the quiz detail records the time and ends the queue for
								// now; closing normally goes on to the next entry.
								if(isGoDetail){
									Applications.dbHelper.setQuizNoticePop(id, "" + System.currentTimeMillis());
									goToQuizDetail(id, "NOT", "");
								}else {
									showNoticePop();
								}
							}
						});
						quizNoticePopDialog.setQImage(image);
						quizNoticePopDialog.setCancelable(true);
						quizNoticePopDialog.setTodayTxt(isToday);
						quizNoticePopDialog.setSize(width, height);
						quizNoticePopDialog.show();
					} else {
						// Notices filtered out by manufacturer are dropped without being shown.
						try {
							exDataList.remove(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						showNoticePop();
					}
				} else {
					try {
						exDataList.remove(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					showNoticePop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    /**
     * When set, the next "ni" reply loads the ads even after the first load has already happened.
     */
    boolean forceAdLoad;

    /**
     * Main reply handler. It decrypts with the task key, reads "e" (error code) and "a" (action)
     * and saves the server build "rbv". An empty "e" with an action is success and dispatches on
     * a. ni updates account, settings and layout; np fills popups; gn gifts; t notices; nv
     * version; ru bonus result; rpwyc point sync; exra report ack. The finally block always
     * re-enables buttons and hides both loaders.
     */
    public void onTaskComplete(String jsonStr, String key) {
        Logger.log("e", logTag, "onTaskComplete");

        try {
            jsonStr = CryptoUtil.decrypt(key, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String result, action;

        try {
            JSONObject jo = new JSONObject(jsonStr);
            result = jo.getString("e");
            action = jo.getString("a");

            try {
                Applications.setVersion(jo.getString("rbv"));
            } catch (Exception e) {
                e.printStackTrace();
                Applications.setVersion("");
            }
            Logger.log("e", logTag, "jo : " + jo);
            if (result != null && result.isEmpty() && action != null && !action.isEmpty()) { // 정상 처리인 경우
                if (action.equals("ni")) {
                    try {
                        // The exchange rows sent as exra2 in the request are acknowledged, so they
                        // are removed from the database.
                        if (exRefKeys != null && !exRefKeys.isEmpty() && exRefKeys.size() > 0) {
                            Applications.dbHelper.deleteEX(exRefKeys);
                            exRefKeys.clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        HideCustomLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingLayout.setVisibility(View.GONE);
                    }

                    String gameMoney = jo.getString("b");
                    String n_point = jo.getString("np");
                    String coin = jo.getString("uc");
                    String delete_point = jo.getString("cp");

                    if (exRecords == null) {
                        exRecords = new ArrayList();
                    }
                    // Exchanges made locally but not yet reported are added back onto the server
                    // totals. For example, server cash 1000 with 3 pending cash shows 1003, and
                    // points and coins are reduced by the pending amounts.
                    if (!exRecords.isEmpty() && exRecords.size() > 0) {
                        // 처리 중인 환전 내역을 금액, 포인트, 코인에 반영
                        int exGold = 0;
                        int exPoint = 0;
                        int exCoin = 0;
                        for (int i = 0; i < exRecords.size(); i++) {
                            exGold += Integer.parseInt(((ExchangeItem) exRecords.get(i)).getRc());
                            exPoint += Integer.parseInt(((ExchangeItem) exRecords.get(i)).getRp());
                            exCoin += Integer.parseInt(((ExchangeItem) exRecords.get(i)).getUcnt());
                        }
                        Logger.log("e", logTag, "exGold : " + exGold + " / exPoint : " + exPoint + " / exCoin : " + exCoin);

                        int totalGold = Integer.parseInt(gameMoney) + exGold;
                        double budget = totalGold;
                        Applications.ePreference.putNBudget(budget);
                        goldText.setText(AppUtil.setComma("" + totalGold, false, false));
                        gold = budget;

                        int totalPoint = Integer.parseInt(n_point) - exPoint;
                        Applications.preference.put("t_point", totalPoint);
                        pointText.setText(AppUtil.setComma("" + getPoint(), true, false));

                        int totalCoin = Integer.parseInt(coin) - exCoin;
                        Applications.preference.put("coin", totalCoin);
                        coinRefresh();

                        if (Integer.parseInt(delete_point) >= 0) {
                            int uPoint = Integer.parseInt(Applications.preference.getValue("u_point", "10"));
                            int deletePoint;
                            if (Integer.parseInt(delete_point) >= uPoint) {
                                deletePoint = Integer.parseInt(delete_point) - exPoint;
                            } else {
                                deletePoint = 0;
                            }
                            Applications.preference.put("d_point", deletePoint);
                            deletePointText.setText(AppUtil.setComma("" + deletePoint, true, false));
                        }
                    } else {
                        Applications.preference.put("d_point", Integer.parseInt(delete_point));
                        Applications.preference.put("coin", Integer.parseInt(coin));

                        double savedGameMoney = getGold();

                        // After the first step, with missions on, a rise shows the reward dialog;
                        // the new totals are stored first so the dialog's refresh reads them.
                        if (isFirstStepCleared && Applications.preference.getValue("mission_show", false) && (Double.parseDouble(gameMoney) > gold || Integer.parseInt(n_point) > lastPoint || Applications.isPointUpdate)) {
                            Applications.ePreference.putNBudget(Double.parseDouble(gameMoney));
                            Applications.preference.put("t_point", Integer.parseInt(n_point));
                            ShowCashPopRewardNewDialog(Double.parseDouble(gameMoney), Integer.parseInt(n_point), false);
                        } else {
                            // Otherwise the counter animates, with the reward toast when cash went
                            // up.
                            if (savedGameMoney < Double.parseDouble(gameMoney)) {
                                setGold(Double.parseDouble(gameMoney), "reward");
                            } else {
                                setGold(Double.parseDouble(gameMoney), "");
                            }
                            lastPoint = Integer.parseInt(n_point);
                            pointText.setText(AppUtil.setComma("" + getPoint(), true, false));
                            deletePointText.setText(AppUtil.setComma("" + Integer.parseInt(delete_point), true, false));
                            coinRefresh();
                        }
                    }

                    Applications.setUpdateNoti(this);

                    // Server settings. One missing field stops the remaining assignments in this
                    // block, while earlier ones stay applied.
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
                        changePointText.setText(getResources().getString(StringIds.u_point, Applications.preference.getValue("u_point", "10")));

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

                    try {
                        String adDestroyYn = jo.getString("isadc");
                        String adDestroyTime = jo.getString("adct");
                        Applications.ePreference.put("ad_destroy_yn", adDestroyYn);
                        Applications.ePreference.put("ad_destroy_time", adDestroyTime);
                    } catch (Exception e) {

                    }

                    String friends = jo.getString("n");
                    // A changed friend count clears the invite cache so the invite screen reloads.
                    if (!friends.equals(Applications.preference.getValue("friends", "0"))) {
                        CacheManager.initialize(this);
                        if (CacheManager.getInstance().has("InviteCashPop")) {
                            CacheManager.getInstance().get("InviteCashPop").clear();
                        }
                    }

                    String friendCash = jo.getString("p");
                    // The redeem code is the numeric user id written in base 36: "100" becomes
                    // "2s". A non-numeric id throws and ends this branch in the outer catch.
                    Applications.preference.put("redeemcode", Long.toString(Long.parseLong(Applications.preference.getValue("userId", "")), 36));
                    Applications.preference.put("friends", friends);

                    try {
                        int friendNum = Integer.parseInt(Applications.preference.getValue("friends", "0"));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            friendCountText.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(friendNum)), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            friendCountText.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(friendNum))));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        friendCountText.setText(getResources().getString(StringIds.title_invite_sub_desc, "0"));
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

                    String wc = jo.getString("wc");
                    boolean missionShown = Applications.preference.getValue("mission_show", false);
                    String mbad = jo.getString("mbad");
                    Logger.log("e", logTag, "wc : " + wc);

                    try {
                        String newsYn = jo.getString("newsyn");
                        Applications.ePreference.put("news_yn", newsYn);
                    } catch (Exception e) {

                    }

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

                    try {
                        String mission = jo.getString("misyn");
                        Applications.preference.put("f_mission_show", mission.equals("Y"));
                    } catch (Exception e) {

                    }

                    // "wc" = "Y" turns missions on and applies the same visibility table as init.
                    // The bottom banner loads only when missions were just switched on and no
                    // banner exists yet.
                    if (wc.equals("Y")) {
                        Applications.preference.put("mission_show", true);
                        abLayer.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        friendInfoLayer1.setVisibility(View.VISIBLE);
                        friendInfoLayer2.setVisibility(View.VISIBLE);
                        friendInfoLayer3.setVisibility(View.VISIBLE);
                        blankText.setVisibility(View.GONE);
                        blankText2.setVisibility(View.GONE);
                        blankText3.setVisibility(View.GONE);
                        if (Applications.ePreference.getValue("news_yn", "N").equals("N")) {
                            homeLayout.setVisibility(View.GONE);
                            menuLayout.setVisibility(View.VISIBLE);
                            newsMenuLayout.setVisibility(View.GONE);
                            getGoldButton.setVisibility(View.VISIBLE);
                            getGoldNewsButton.setVisibility(View.GONE);
                            cashLayout.setVisibility(View.GONE);
                            storeLayout.setVisibility(View.VISIBLE);
                            giftLayout.setVisibility(View.GONE);
                            exchangeMenuLayout.setVisibility(View.VISIBLE);
                            bannerButton.setVisibility(View.GONE);
                            newsExchangeLayout.setVisibility(View.INVISIBLE);
                        } else {
                            homeLayout.setVisibility(View.VISIBLE);
                            menuLayout.setVisibility(View.GONE);
                            newsMenuLayout.setVisibility(View.VISIBLE);
                            getGoldButton.setVisibility(View.GONE);
                            getGoldNewsButton.setVisibility(View.VISIBLE);
                            cashLayout.setVisibility(View.VISIBLE);
                            storeLayout.setVisibility(View.GONE);
                            giftLayout.setVisibility(View.GONE);
                            exchangeMenuLayout.setVisibility(View.GONE);
                            bannerButton.setVisibility(View.GONE);
                            newsExchangeLayout.setVisibility(View.VISIBLE);
                        }
                        if (!missionShown && mrecAdView == null) {
                            loadMrec();
                        }
                    } else {
                        Applications.preference.put("mission_show", false);
                        abLayer.setVisibility(View.GONE);
                        getGoldButton.setVisibility(View.GONE);
                        getGoldNewsButton.setVisibility(View.GONE);
                        friendInfoLayer1.setVisibility(View.GONE);
                        friendInfoLayer2.setVisibility(View.GONE);
                        friendInfoLayer3.setVisibility(View.GONE);
                        blankText.setVisibility(View.INVISIBLE);
                        blankText2.setVisibility(View.INVISIBLE);
                        blankText3.setVisibility(View.INVISIBLE);
                        if (Applications.preference.getValue("f_mission_show", false)) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            if (Applications.ePreference.getValue("news_yn", "N").equals("N")) {
                                homeLayout.setVisibility(View.GONE);
                                menuLayout.setVisibility(View.VISIBLE);
                                newsMenuLayout.setVisibility(View.GONE);
                                getGoldButton.setVisibility(View.VISIBLE);
                                getGoldNewsButton.setVisibility(View.GONE);
                                cashLayout.setVisibility(View.GONE);
                                storeLayout.setVisibility(View.VISIBLE);
                                giftLayout.setVisibility(View.GONE);
                                exchangeMenuLayout.setVisibility(View.VISIBLE);
                                bannerButton.setVisibility(View.GONE);
                                newsExchangeLayout.setVisibility(View.INVISIBLE);
                            } else {
                                homeLayout.setVisibility(View.VISIBLE);
                                menuLayout.setVisibility(View.GONE);
                                newsMenuLayout.setVisibility(View.VISIBLE);
                                getGoldButton.setVisibility(View.GONE);
                                getGoldNewsButton.setVisibility(View.VISIBLE);
                                cashLayout.setVisibility(View.VISIBLE);
                                storeLayout.setVisibility(View.GONE);
                                giftLayout.setVisibility(View.GONE);
                                exchangeMenuLayout.setVisibility(View.GONE);
                                bannerButton.setVisibility(View.GONE);
                                newsExchangeLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (Applications.ePreference.getValue("news_yn", "N").equals("N")) {
                            homeLayout.setVisibility(View.GONE);
                            menuLayout.setVisibility(View.VISIBLE);
                            newsMenuLayout.setVisibility(View.GONE);
                            cashLayout.setVisibility(View.GONE);
                            storeLayout.setVisibility(View.GONE);
                            giftLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.GONE);
                            exchangeMenuLayout.setVisibility(View.GONE);
                            bannerButton.setVisibility(View.VISIBLE);
                            newsExchangeLayout.setVisibility(View.GONE);
                        } else {
                            homeLayout.setVisibility(View.VISIBLE);
                            menuLayout.setVisibility(View.GONE);
                            newsMenuLayout.setVisibility(View.VISIBLE);
                            cashLayout.setVisibility(View.GONE);
                            storeLayout.setVisibility(View.VISIBLE);
                            giftLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            exchangeMenuLayout.setVisibility(View.VISIBLE);
                            bannerButton.setVisibility(View.GONE);
                            newsExchangeLayout.setVisibility(View.INVISIBLE);
                        }

                        // With missions off, "mbad" controls the bottom banner, which is loaded
                        // only the first time it turns on.
                        if (mbad.equals("Y")) {
                            abLayer.setVisibility(View.VISIBLE);
                            if (!Applications.preference.getValue("mbad_show", false)) {
                                Applications.preference.put("mbad_show", true);
                                loadMrec();
                            }
                        } else {
                            abLayer.setVisibility(View.GONE);
                            Applications.preference.put("mbad_show", false);
                        }
                    }

                    // "o" and "m" mean on when they are "1" or empty. "m" also subscribes to or
                    // unsubscribes from the push topic.
                    if (!jo.getString("o").equals("1") && !jo.getString("o").equals("")) {
                        Applications.preference.put("ad_pop", false);
                        Applications.ePreference.put("time_pop", "N");
                    } else {
                        Applications.preference.put("ad_pop", true);
                        Applications.ePreference.put("time_pop", "Y");
                    }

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

                    if (jo.getString("ropoor").equals("Y"))
                        Applications.ePreference.put("popup_option_type", "1");
                    else
                        Applications.ePreference.put("popup_option_type", "2");

                    try {
                        String gid = jo.getString("gid");
                        Applications.preference.put("gid", gid);
                    } catch (Exception e) {

                    }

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

                    // With the point alarm allowed and the user having switched it off, it
                    // restarts once more whole days than p_alarm_time (default 2) have passed. For
                    // example, 3 days since the off date against 2 restarts it.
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

                    try {
                        int changeDefault = jo.getInt("h_chg");
                        Applications.preference.put("e_pop_change_default", changeDefault);
                        int fixDefault = jo.getInt("h_fix");
                        Applications.preference.put("e_pop_fix_default", fixDefault);
                        int popChange = Applications.preference.getValue("e_pop_change", 0);
                        int popFix = Applications.preference.getValue("e_pop_fix", 0);
                        // Server defaults are copied into the user's popup values only while both
                        // are still 0.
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

                    // Rebuilds the popup queue with quizzes first, then notices, and starts
                    // showing them.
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

                    showNoticePop();

                    if (jo.has("l")) {
                        JSONArray ja3 = new JSONArray(jo.getString("l"));

                        if (Applications.noticeMap == null) {
                            Applications.noticeMap = new HashMap<>();
                        }
                        Applications.noticeMap.clear();
                        for (int i = 0; i < ja3.length(); i++) {
                            JSONObject jo2 = ja3.getJSONObject(i);
                            Applications.noticeMap.put(jo2.getString("id"), jo2);
                        }
                    }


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

                    // The whole decrypted reply is cached for noticeRequest's two-hour reuse.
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
                    JSONArray newGift = new JSONArray(jo.getString("gifts"));
                    if (newGift.length() > 0) {
                        Logger.log("e", logTag, newGift.toString());

                        // Gifts in the reply are deleted before they are inserted, so updated
                        // items replace the old rows.
                        Applications.dbHelper.deleteGiftBox(newGift);
                        Applications.dbHelper.insertGiftBox(newGift);
                    }

                    JSONObject gbCache = new JSONObject();
                    gbCache.put("t", System.currentTimeMillis());
                    gbCache.put("v", AppUtil.getVersion(MainActivity.this));
                    gbCache.put("rst", jsonStr);

                    // Cached for requestMyGift's twelve-hour reuse. A forced fetch then opens the
                    // gift box screen once.
                    giftBoxCache.put("giftboxNewCache", CacheEntry.create(gbCache.toString()));

                    if (Applications.isGiftBoxGo) {
                        Applications.isGiftBoxGo = false;
                        goToGiftBox();
                    }
                } else if (action.equals("t")) {
                    JSONArray newNotice = new JSONArray(jo.getString("n"));
                    Applications.dbHelper.insertNewNotice(newNotice);
                    Applications.dbHelper.getNoticeNewCnt("1");
                    Applications.dbHelper.getNoticeNewCnt("2");
                    JSONObject noticeCacheObj = new JSONObject();
                    noticeCacheObj.put("t", System.currentTimeMillis());
                    noticeCacheObj.put("v", AppUtil.getVersion(MainActivity.this));
                    noticeCacheObj.put("rst", jsonStr);

                    // Cached for requestNotice's one-hour reuse.
                    noticeCache.put("noticeCache", CacheEntry.create(noticeCacheObj.toString()));
                } else if (action.equals("nv")) {
                    String pVer, nVer;
                    int checkCode;
                    nVer = jo.getString("v_n");
                    pVer = jo.getString("v_p");
                    checkCode = Integer.parseInt(jo.getString("v_c"));

                    Applications.ePreference.put("version_n", "" + nVer);
                    Applications.ePreference.put("version_p", "" + pVer);
                    Applications.ePreference.put("version_c", "" + checkCode);

                    try {
                        String storeUrl = jo.getString("v_u");
                        Applications.ePreference.put("version_u", "" + storeUrl);
                    } catch (Exception e) {

                    }
                    // The update popup appears when this build's version code is below the
                    // server's v_c.
                    if (AppUtil.getVersionCode(MainActivity.this) < checkCode) {
                        AppUtil.versionPopup(MainActivity.this);
                    }

                    try {
                        String atm_u = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", atm_u);
                    } catch (Exception e) {

                    }
                } else if (action.equals("ru")) {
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
                    changePointText.setText(getResources().getString(StringIds.u_point, Applications.preference.getValue("u_point", "10")));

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
                    jo.getString("rm");
                    String cash_limit = jo.getString("cext");

                    // The result dialog's callback applies the reply's cash, with the reward toast
                    // when it rose, and its coin count. This dialog is what blocks a new exchange
                    // while it is showing.
                    confirmPopup = new PrizeDialog2(MainActivity.this, new EventController() {
                        @Override
                        public void procList() {
                            try {
                                if (exchangeClicked) {
                                    exchangeClicked = false;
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
                                if (exchangeClicked) {
                                    exchangeClicked = false;
                                }
                                Logger.log("e", logTag, "procList2 ignore" + e);
                            }

                        }
                    });

                    confirmPopup.setRtext(adct + getResources().getString(StringIds.exchange_success));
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

                    if (version >= 5159) {
                        boolean isCheckDone = Applications.dbHelper.getRequestChk();
                        if (!isCheckDone) {
                            Applications.dbHelper.insertRequest(today, true);
                        }
                        Applications.dbHelper.deletePointList();
                    }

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
                    // The checkpoints take the counters just sent, and chk_date becomes today, so
                    // the next onResumeCheker sees equal values and skips another sync.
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
                    // "reset" = "Y" zeroes today's database rows and all daily counters.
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

                    double savedGameMoney = getGold();

                    // As in the "ni" branch, a rise after the first step shows the reward dialog,
                    // here with a full point redraw when it closes.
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
                    // After the sync, any waiting automatic or bulk exchange runs.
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
                    // The reported batch is confirmed, so it is not sent again.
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
                // A failed "exra" also empties accessList, so that batch is not resent.
                if ("exra".equals(action)) {
                    accessList.clear();
                }
                // "other_adid" and "no_user" show a dialog that can only be left through logout.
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
                    AppUtil.versionPopup(MainActivity.this);
                    // An empty timestamp lets the next version check run at once.
                    Applications.preference.put("version_chk_timestamp", "");
                } else if (result != null && result.equals("error_iemul")) {
                    String title, desc;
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

            // Any parse failure also frees the exchange guard so the button keeps working.
            if (exchangeClicked) {
                exchangeClicked = false;
            }
        } finally {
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
     * Bulk mode: sets is_one_exchange and shows the bulk animation with a label filled from
     * exchange_unit, with "\n" turned into <br> for Html. coinRefresh calls this when more than
     * one coin is held.
     */
    public void exchangeSetting(final int exchange_unit) {
        Applications.preference.put("is_one_exchange", true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                coinImageView.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, DrawableIds.exchange_ani2));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    exchangeType.setText(Html.fromHtml("<u>" + getResources().getString(StringIds.one_exchange_cnt, exchange_unit + "").replaceAll("\n", "<br>") + "</u>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    exchangeType.setText(Html.fromHtml("<u>" + getResources().getString(StringIds.one_exchange_cnt, exchange_unit + "").replaceAll("\n", "<br>") + "</u>"));
                }

                cashAnimation = (AnimationDrawable) coinImageView.getDrawable();

                if (cashAnimation != null) {
                    cashAnimation.start();
                } else {
                    Logger.log("e", logTag, "event animation fail.");
                }
            }
        });
    }
}
