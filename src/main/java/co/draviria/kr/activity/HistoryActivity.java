/*
 * Shows the user's earned balance and spend history as two summary rows, each of which opens a
 * shared detail list, with the last server response kept in a two-hour file cache. onCreate binds
 * the views and then calls getInfo. getInfo reuses the cached response when it is fresh, was
 * written by the same app version and matches the stored budget and coin; otherwise requestInfo
 * posts an encrypted "nl" request. Replies reach onTaskComplete, which decrypts them, fills the
 * screen through setHistory and rewrites the cache. A coupon entry sends an "inexc" request, and a
 * failed "nl" request opens a retry dialog that resends the same parameters.
 */
package co.draviria.kr.activity;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.LoadAdError;

import app.adapter.CashHistoryAdapter;
import app.db.ReportPayload;
import app.dialog.CashPopDialog;
import app.dialog.ErrorDialog;
import app.dialog.HistoryGuideDialog;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;
import app.net.AppUtil;
import app.net.AsyncHttpPost;
import app.net.CryptoUtil;
import app.net.Logger;
import app.resources2.AnimRes;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import cache.CacheEntry;
import cache.CacheFile;
import cache.CacheManager;

import listener.TaskListener;

/**
 * 히스토리
 */
public class HistoryActivity extends AppCompatActivity implements TaskListener, View.OnClickListener {
    private final String logTag = this.getClass ().toString ();

    /**
     * Summary and detail widgets bound once in onCreate; setHistory and the click handlers write
     * to them, so they must be bound before getInfo runs.
     */
    private TextView tvMyFriendCode, tvNormalGold, tvStoreGold, tvDetailTitle, tvNoHistory, tvDesc, tvCashAdd, tvMyDCash;
    private ScrollView listLayer;
    private LinearLayout listNormal, listDetailLayer, listDetailClose, dCashLayer;
    private RelativeLayout listStore, adViewLayer;

    private ListView listView;

    /**
     * Raw lists of JSONObject rows copied from the response's "rewards" and "pulsas" arrays; each
     * detail view builds a new CashHistoryAdapter over one of them.
     */
    private ArrayList rewardList, pulsaList;
    private CashHistoryAdapter historyAdapter;

    private CashPopDialog infoDialog;
    private ErrorDialog errorDialog;
    private LoadingDialog loadingDialog;
    private NetworkErrorDialog networkErrorDialog;
    private HistoryGuideDialog fullscreenDialog;
    private Applications app;

    private AdView adView;
    private Button btnBack, btnInfo;
    /**
     * True while the detail layer replaces the summary list; onBackPressed reads it to close the
     * detail layer instead of leaving the screen.
     */
    private boolean detailShown = false;

    private CacheFile fileCache;

    /**
     * Footer row under the detail list; it is removed and re-inflated each time a list opens, so
     * the ListView never holds two copies of it.
     */
    View footerView;

    /**
     * Set for three seconds after the coupon OK button is pressed, so repeated taps in that window
     * send no extra "inexc" requests.
     */
    private boolean cashAddBusy = false;

    /**
     * 로딩바 사라짐
     */
    public void HideLoadingProgress() {
        // Dismisses inside a try so a dialog that was never shown, or whose window is gone, does
        // not crash the response path.
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * 도움말 정보
     */
    public void ShowInfo() {
        // The dialog instance is reused when it exists; title, texts and both buttons are set
        // again on every call.
        if (infoDialog == null) {
            infoDialog = new CashPopDialog (this);
        }

        infoDialog.setCpTitle (getResources ().getString (StringIds.history_info_title));
        infoDialog.setCpDesc (getResources ().getString (StringIds.history_info_detail));
        infoDialog.setCpOkButton (getResources ().getString (StringIds.ok), new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss ();
            }
        });
        // The cancel button is labelled as support: it closes the popup and opens the support
        // screen.
        infoDialog.setCpCancelButton (getResources ().getString (StringIds.support), new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss ();
                AppUtil.showSupport (HistoryActivity.this, true);
            }
        });
        infoDialog.show ();
    }

    /**
     * 로딩바 보여짐
     */
    public void ShowLoadingProgress() {
        try {
            // The dialog is created on the calling thread, but show() is posted to the UI thread,
            // so network callbacks may call this method.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog (this);
            }

            runOnUiThread (new Runnable () {
                @Override
                public void run() {
                    try {
                        loadingDialog.show ();
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * 이전 화면으로 돌아가기
     */
    public void aBack() {
        // Result code 1 tells the calling screen this one closed normally; the slide animation
        // must be set after finish() to apply to the exit.
        this.setResult (1);
        this.finish ();
        overridePendingTransition (AnimRes.slide_in_left, AnimRes.slide_out_right);
    }

    public CacheFile getFileCache() {
        // Lazily sets up the shared CacheManager and creates the "HistoryCashPop" cache with
        // capacity 1024 on first use; later calls return the same CacheFile.
        if (fileCache == null) {
            CacheManager.initialize (this);

            if (!CacheManager.getInstance().has ("HistoryCashPop")) {
                CacheManager.getInstance().create ("HistoryCashPop", 1024);
            }

            fileCache = CacheManager.getInstance().get ("HistoryCashPop");
        }
        return fileCache;
    }

    /**
     * 내역 정보 보여짐
     */
    public void getInfo() {
        // isVersion means the cached entry is younger than two hours; isFail means the app version
        // stored in it differs from the running one or could not be read.
        String resultString = "";
        boolean isVersion = false;
        boolean isFail = false;

        try {
            // The cache entry is a JSON object with "t" (write time in ms), "v" (app version) and
            // "rst" (decrypted response text), as written by onTaskComplete.
            if (getFileCache().get ("HistoryCashPop") != null) {
                try {
                    InputStream fis = getFileCache().get ("HistoryCashPop").getInputStream ();

                    // available() sizes the buffer, so the whole entry is expected to be readable
                    // in one read call.
                    byte[] buffer = new byte[fis.available ()];

                    fis.read (buffer);
                    fis.close ();

                    resultString = new String (buffer);

                    Logger.log ("e", logTag, resultString);

                    JSONObject jo = new JSONObject (resultString);

                    // Example: an entry written 90 minutes ago gives an interval of 5,400,000 ms,
                    // which is below 7,200,000 ms, so the cached data is still usable.
                    long interval = System.currentTimeMillis () - Long.parseLong (jo.getString ("t"));
                    if (interval < 1000 * 60 * 60 * 2) { //2시간이 지나야 새로운 데이터 요청 : 2시간 안에는 기존 캐쉬 데이터 활용
                        isVersion = true;
                    } else {
                        isVersion = false;
                    }

                    try {
                        if (jo.getString ("v").equals (AppUtil.getVersion (this))) {
                            isFail = false; //버전이 같으므로 실패상태 아님
                        } else {
                            isFail = true; //버전이 달라졌으므로 실패 상태로 변경
                        }
                    } catch (Exception e) {
                        isFail = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        } catch (Exception e) {
            e.printStackTrace ();
            return;
        }

        try {
            // When there is no cache entry or it failed to parse, both flags stay at their
            // defaults (isVersion false), so the else branch requests fresh data.
            if (!isFail && isVersion) {
                try {
                    JSONObject job = new JSONObject (resultString);

                    JSONObject jo = new JSONObject (job.getString ("rst"));

                    final double preBudget = Applications.ePreference.getNBudget ();
                    int preCoin = Applications.preference.getValue("coin", 0);

                    String budget = jo.getString ("b");
                    String coin = jo.getString ("uc");

                    boolean eq = true;
                    // The comparison is on strings: a stored budget of 1500.0 becomes "1500.0", so
                    // a cached "b" of "1500" counts as different and triggers a new request.
                    if (!budget.equals ("" + preBudget) || !coin.equals ("" + preCoin)) {
                        eq = false;
                    }

                    // A match means nothing has changed locally since the cache was written, so
                    // the cached response is shown without the balance animation.
                    if (eq) { //이전 예산과 같음
                        //이전 데이터 보여줌
                        setHistory (jo, false);
                    } else { //이전 데이터와 다른 경우
                        //새로운 데이터 요청
                        requestInfo ();
                    }
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            } else {
                //새로운 데이터 요청
                requestInfo ();
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * 예산 에니메이션
     */
    public void goldRefresh(final double fromGold, final double toGold) throws Exception {
        // The handler runs on the calling thread's looper; the 200 ms delayed message starts the
        // count-up shortly after the new data has been applied.
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage (msg);

                if (msg.what == 0) {
                    // Both ends are cast to int, so fractional parts are dropped: 1500.9 to 2000.4
                    // animates from 1500 to 2000 over one second with deceleration.
                    ValueAnimator va = ValueAnimator.ofInt ((int) fromGold, (int) toGold);
                    int mDuration = 1000; //in millis
                    va.setDuration (mDuration);
                    va.setInterpolator (AnimationUtils.loadInterpolator (HistoryActivity.this, android.R.anim.decelerate_interpolator));

                    va.addUpdateListener (new ValueAnimator.AnimatorUpdateListener () {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            try {
                                Integer value = (Integer) animation.getAnimatedValue ();
                                // Each frame writes the current value into the balance text with
                                // thousands separators.
                                tvNormalGold.setText (AppUtil.setComma ("" + value, false, false));
                            } catch (Exception e) {
                                e.printStackTrace ();
                            }
                        }
                    });
                    va.start ();
                    va.addListener (new Animator.AnimatorListener () {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The coupon success toast appears only when the count-up animation
                            // ends.
                            Toast.makeText (HistoryActivity.this, getResources ().getString (StringIds.cash_add_success), Toast.LENGTH_SHORT).show ();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }
        };
        handler.sendEmptyMessageDelayed (0, 200);
    }

    /**
     * AT Banner Request
     */
    public void loadAtBannerRequest() {
        adView = new AdView (this);
        // The isAdLoad tag records whether loadAd has been called on this view, so a second load
        // on the same view is skipped.
        adView.setTag (ViewIds.isAdLoad, false);
        adView.setAdUnitId (getResources ().getString (StringIds.at_banner));

        AdRequest adRequest = new AdRequest.Builder ().build();

        adView.setAdSize (AdSize.BANNER);

        adView.setAdListener (new AdListener () {
            @Override
            public void onAdLoaded(String adUnitId, String adType, String demandSource,
                                   String networkPlacementId, String diagnosisPrediction) {
                Logger.log ("e", logTag, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Logger.log ("e", logTag, "onAdFailedToLoad " + adError.getMessage());
            }

            @Override
            public void onAdOpened() {
                Logger.log ("e", logTag, "onAdOpened");
            }

            @Override
            public void onAdClicked(String adUnitId, String adType, String demandSource,
                                    String networkPlacementId, String diagnosisPrediction) {
                Logger.log ("e", logTag, "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                Logger.log ("e", logTag, "onAdClosed");
            }
        });

        if (adView != null) {
            // Any earlier banner is removed before the new one is added, so repeated calls leave
            // only one ad view in the layer.
            adViewLayer.removeAllViews ();
            adViewLayer.addView (adView);
            adViewLayer.setVisibility (View.VISIBLE);

            if (!(Boolean) adView.getTag (ViewIds.isAdLoad)) {
                try {
                    adView.setTag (ViewIds.isAdLoad, true);
                    adView.loadAd (adRequest);
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        }
    }

    /**
     * 광고 로드
     */
    public void loadBanner() {
        // The banner is loaded only when AppUtil.isEnable accepts the banner unit id from
        // resources.
        if (AppUtil.isEnable (this, getResources ().getString (StringIds.at_banner))) {
            loadAtBannerRequest ();
        }
    }

    /**
     * 이전 화면으로 돌아가기
     */
    @Override
    public void onBackPressed() {
        // The first back press closes the detail view and restores the summary state, including
        // the coupon link, whose visibility follows the "cash_add" preference.
        if (detailShown) {
            listLayer.setVisibility (View.VISIBLE);
            listDetailLayer.setVisibility (View.GONE);
            tvNoHistory.setVisibility (View.GONE);
            detailShown = false;
            tvDesc.setVisibility (View.GONE);
            if (!Applications.preference.getValue("cash_add", false)) {
                tvCashAdd.setVisibility (View.GONE);
            } else {
                tvCashAdd.setVisibility (View.VISIBLE);
            }
        } else {
            try {
                // Visible dialogs are dismissed and cleared before finishing, so no window stays
                // attached to the closing activity.
                if (loadingDialog != null && loadingDialog.isShowing ()) {
                    loadingDialog.dismiss ();
                    loadingDialog = null;
                }
                if (infoDialog != null && infoDialog.isShowing ()) {
                    infoDialog.dismiss ();
                    infoDialog = null;
                }
                if (networkErrorDialog != null && networkErrorDialog.isShowing ()) {
                    networkErrorDialog.dismiss ();
                    networkErrorDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace ();
            }

            aBack ();
        }
    }

    /**
     * 클릭 이벤트 리스너
     */
    @Override
    public void onClick(View v) {
        int id = v.getId ();

        if (id == ViewIds.btn_back) {
            onBackPressed ();
        } else if (id == ViewIds.btn_info) {
            AppUtil.showSupport (HistoryActivity.this, true);
        } else if (id == ViewIds.listDetailClose) {
            // Same restore steps as the first branch of onBackPressed; the two must be kept in
            // step.
            listLayer.setVisibility (View.VISIBLE);
            listDetailLayer.setVisibility (View.GONE);
            tvNoHistory.setVisibility (View.GONE);
            detailShown = false;
            tvDesc.setVisibility (View.GONE);
            if (!Applications.preference.getValue("cash_add", false)) {
                tvCashAdd.setVisibility (View.GONE);
            } else {
                tvCashAdd.setVisibility (View.VISIBLE);
            }
        } else if (id == ViewIds.list_normal) {
            detailShown = true;

            listLayer.setVisibility (View.GONE);
            listDetailLayer.setVisibility (View.VISIBLE);

            tvDetailTitle.setText (getResources ().getString (StringIds.list_normal));
            tvCashAdd.setVisibility (View.GONE);
            // An empty list shows the "no history" text in place of the ListView; otherwise a new
            // adapter and a fresh footer are attached.
            if (rewardList.isEmpty () || rewardList.size () <= 0) {
                tvNoHistory.setText (getResources ().getString (StringIds.no_history));
                tvNoHistory.setVisibility (View.VISIBLE);
                listView.setVisibility (View.GONE);
            } else {
                historyAdapter = new CashHistoryAdapter (HistoryActivity.this, LayoutRes.row_history, rewardList);
                listView.removeFooterView (footerView);
                footerView = ((LayoutInflater) getApplicationContext ().getSystemService (Context.LAYOUT_INFLATER_SERVICE))
                        .inflate (LayoutRes.footer_history, null, false);
                listView.addFooterView (footerView);
                listView.setAdapter (historyAdapter);

                tvNoHistory.setVisibility (View.GONE);
                listView.setVisibility (View.VISIBLE);
            }

            // The description text shows only in the detail view, whether or not it has rows; the
            // summary view hides it again.
            tvDesc.setVisibility (View.VISIBLE);
        } else if (id == ViewIds.list_store) {
            detailShown = true;

            listLayer.setVisibility (View.GONE);
            listDetailLayer.setVisibility (View.VISIBLE);

            tvDetailTitle.setText (getResources ().getString (StringIds.list_store));
            tvCashAdd.setVisibility (View.GONE);
            // Same flow as the earned list but over pulsaList, with its own empty-state message.
            if (pulsaList.isEmpty () || pulsaList.size () <= 0) {
                tvNoHistory.setText (getResources ().getString (StringIds.no_history_use));
                tvNoHistory.setVisibility (View.VISIBLE);
                listView.setVisibility (View.GONE);
            } else {
                historyAdapter = new CashHistoryAdapter (HistoryActivity.this, LayoutRes.row_history, pulsaList);
                listView.removeFooterView (footerView);
                footerView = ((LayoutInflater) getApplicationContext ().getSystemService (Context.LAYOUT_INFLATER_SERVICE))
                        .inflate (LayoutRes.footer_history, null, false);
                listView.addFooterView (footerView);
                listView.setAdapter (historyAdapter);

                tvNoHistory.setVisibility (View.GONE);
                listView.setVisibility (View.VISIBLE);
            }

            tvDesc.setVisibility (View.VISIBLE);
        } else if (id == ViewIds.cash_add) {
            LinearLayout.LayoutParams headlp = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The input field is built in code and handed to the popup; its text is read only when
            // OK is pressed.
            final EditText cashInput = new EditText (this);
            cashInput.setBackground (getResources ().getDrawable (DrawableIds.layer_edit));
            cashInput.setHint (getResources ().getString (StringIds.cash_add_desc2));
            cashInput.setGravity (Gravity.CENTER);
            cashInput.setInputType (InputType.TYPE_CLASS_TEXT);
            cashInput.setTextColor (ContextCompat.getColor (this, ColorRes.black));
            cashInput.setTextSize (14.0f);
            cashInput.setLayoutParams (headlp);

            // A fresh popup replaces infoDialog, so the field referenced by onTaskComplete's
            // dismiss on "inexc" is this coupon popup.
            infoDialog = new CashPopDialog (this);
            infoDialog.setCpTitle (getResources ().getString (StringIds.cash_add));
            infoDialog.setCpDesc (getResources ().getString (StringIds.cash_add_desc));
            infoDialog.setCpView2 (cashInput);
            infoDialog.setCpOkButton (getResources ().getString (StringIds.cash_add_ok), new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    if (!cashAddBusy) {
                        cashAddBusy = true;
                        final Handler mainHandler = new Handler (Looper.getMainLooper ());
                        // Clears the busy flag three seconds later on the main looper, whatever
                        // the request outcome.
                        mainHandler.postDelayed (new Runnable () {
                            @Override
                            public void run() {
                                Logger.log ("e", logTag, "run");
                                cashAddBusy = false;
                            }
                        }, 3000);

                        final String code = cashInput.getText ().toString (); /* Sting 형태로 변경 */

                        // An empty code shows an error toast and sends nothing; the popup stays
                        // open in every case and closes only on a successful "inexc" reply.
                        if (code.equals ("")) {
                            Toast.makeText (HistoryActivity.this, getResources ().getString (StringIds.cash_add_error1), Toast.LENGTH_SHORT).show ();
                        } else {
                            requestCashAdd (code);
                        }
                    }
                }
            });
            infoDialog.setCpCancelButton (getResources ().getString (StringIds.cancel), new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    infoDialog.dismiss ();
                }
            });
            // setCpCancel(false) is passed so the coupon popup can only be left through its
            // buttons.
            infoDialog.setCpCancel (false);
            infoDialog.show ();
        } else if (id == ViewIds.d_cash_layer) {
            // Opens an information popup for the expiring-balance row that setHistory shows when
            // "extinct_yn" is "Y".
            infoDialog = new CashPopDialog (this);
            infoDialog.setCpTitle (getResources ().getString (StringIds.d_cash_title));
            infoDialog.setCpDesc (getResources ().getString (StringIds.d_cash_desc));
            infoDialog.setCpOkButton (getResources ().getString (StringIds.confirm), new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    infoDialog.dismiss ();
                }
            });
            infoDialog.show ();
        }
    }

    /**
     * 생성
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (LayoutRes.activity_history);
        Logger.log ("e", logTag, "onCreate");

        // The footer is inflated before any list opens, because the first removeFooterView call
        // needs an existing view.
        fileCache = getFileCache ();

        footerView = ((LayoutInflater) getApplicationContext ().getSystemService (Context.LAYOUT_INFLATER_SERVICE))
                .inflate (LayoutRes.footer_history, null, false);

        app = (Applications) getApplication ();

        btnBack = (Button) findViewById (ViewIds.btn_back);
        btnBack.setOnClickListener (this);

        btnInfo = (Button) findViewById (ViewIds.btn_info);
        btnInfo.setOnClickListener (this);

        adViewLayer = findViewById(ViewIds.adview_layer);

        tvMyFriendCode = (TextView) findViewById (ViewIds.tv_my_friend_code);
        // Shows the stored "cpid" value, or an empty string when none is stored.
        tvMyFriendCode.setText (Applications.preference.getValue("cpid", "") + "");

        listLayer = findViewById(ViewIds.listLayer);

        listNormal = findViewById(ViewIds.list_normal);
        tvNormalGold = findViewById(ViewIds.tv_normal_gold);
        listNormal.setOnClickListener(this);

        listStore = findViewById(ViewIds.list_store);
        tvStoreGold = findViewById(ViewIds.tv_store_gold);
        listStore.setOnClickListener(this);

        listDetailLayer = findViewById(ViewIds.listDetailLayer);

        listDetailClose = findViewById(ViewIds.listDetailClose);
        listDetailClose.setOnClickListener(this);

        tvDetailTitle = findViewById(ViewIds.tv_detail_title);

        listView = findViewById(ViewIds.listView);
        rewardList = new ArrayList();
        pulsaList = new ArrayList();
        listView.setFooterDividersEnabled(true);

        tvNoHistory = findViewById(ViewIds.tv_no_history);

        loadingDialog = new LoadingDialog(HistoryActivity.this);
        infoDialog = new CashPopDialog(HistoryActivity.this);
        networkErrorDialog = new NetworkErrorDialog(HistoryActivity.this);
        fullscreenDialog = new HistoryGuideDialog (HistoryActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        tvCashAdd = findViewById(ViewIds.cash_add);
        // The coupon link is hidden unless the "cash_add" preference is true.
        if (!Applications.preference.getValue("cash_add", false)) {
            tvCashAdd.setVisibility(View.GONE);
        } else {
            tvCashAdd.setVisibility(View.VISIBLE);
        }
        tvCashAdd.setOnClickListener(HistoryActivity.this);
        // From API 24 the mode flag form of Html.fromHtml is used; both branches underline the
        // label and turn newlines into line breaks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvCashAdd.setText (Html.fromHtml ("<u>" + getResources ().getString (StringIds.cash_add).replaceAll ("\n", "<br>") + "</u>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvCashAdd.setText (Html.fromHtml ("<u>" + getResources ().getString (StringIds.cash_add).replaceAll ("\n", "<br>") + "</u>"));
        }

        tvDesc = findViewById(ViewIds.tv_desc);
        tvDesc.setVisibility(View.GONE);

        dCashLayer = findViewById(ViewIds.d_cash_layer);
        tvMyDCash = findViewById(ViewIds.my_d_cash);
        dCashLayer.setOnClickListener(HistoryActivity.this);

        // getInfo must run after every view and list above is set, since setHistory writes to the
        // text views and fills rewardList and pulsaList.
        getInfo();

        loadBanner();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 infoDialog is passed to Applications.goBattery.
            Applications.goBattery (getBaseContext(), this, infoDialog);
        }
    }

    /**
     * 소멸시킬 때 로딩 다이얼로그 종료
     */
    @Override
    protected void onDestroy() {
        Logger.log ("d", logTag, "onDestroy");

        // Dialogs are dismissed before super.onDestroy so none is left attached to a destroyed
        // window.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (infoDialog != null && infoDialog.isShowing()) {
                infoDialog.dismiss();
                infoDialog = null;
            }
            if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
                errorDialog = null;
            }
            if (networkErrorDialog != null && networkErrorDialog.isShowing ()) {
                networkErrorDialog.dismiss ();
                networkErrorDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy ();

        try {
            // The banner is destroyed after the activity teardown; any failure there is ignored.
            if (adView != null) {
                adView.destroy ();
            }
        } catch (Exception e) {}
    }

    /**
     * 일시정지 유지처리
     */
    @Override
    protected void onPause() {
        super.onPause ();

        try {
            // Pauses and resumes the banner with the activity so it follows the screen's
            // lifecycle.
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {}

    }

    /**
     * 다시 돌아왔을때 처리
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (adView != null) {
                adView.resume ();
            }
        } catch (Exception e) {}
    }

    /**
     * 요청후 성공 결과값 받음
     */
    @Override
    public void onTaskComplete(Object result1, String result2) {
        // The listener form passes the result as Object; it is cast to String and sent to the
        // decrypting handler below.
        onTaskComplete ((String) result1, result2);
    }

    /**
     * 요청후 실패 결과값 받음.
     */
    @Override
    public void onTaskError(String url, String action, String event, String time) {
        // The loading dialog closes for every failed action, but only "nl" opens the retry dialog;
        // a failed "inexc" just closes it.
        HideLoadingProgress ();

        try {
            Logger.log ("e", logTag, action);

            if (action.equals ("nl")) {
                showErrorNetwork (url, action, time);
            }
        } catch (Exception e1) {
            e1.printStackTrace ();
        }
    }

    /**
     * 요청 처리 (국내 비로밍 시 스레드 풀에서 병렬 실행)
     */
    public void requestAsyncTask(String url, String action, String time) {
        // When getCountry is "KR" and isLoming is false, the task runs on the shared thread pool
        // and can overlap other tasks; otherwise plain execute() runs it on AsyncTask's serial
        // executor, one task at a time.
        if (Applications.getCountry (HistoryActivity.this).equals ("KR")
                && !Applications.isLoming (HistoryActivity.this)) {
            AsyncHttpPost asyncHttpPost = new AsyncHttpPost (HistoryActivity.this);
            // The argument order is endpoint, encrypted parameter string, action, and timestamp;
            // onTaskComplete and onTaskError get the action back.
            asyncHttpPost.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://b.service.example/c.html", url, action, time});
        } else {
            AsyncHttpPost asyncHttpPost = new AsyncHttpPost(HistoryActivity.this);
            asyncHttpPost.execute (new String[]{"https://b.service.example/c.html", url, action, time});
        }
    }

    /**
     * 쿠폰 등록하면서 보유 예산 정보 가져옴
     */
    public void requestCashAdd(String code) {
        ShowLoadingProgress ();

        HashMap<String, Object> row = new HashMap<String, Object> ();
        // Request fields: "u" user id, "d" advertising id, "a" the action, "code" the entered
        // coupon; missing preferences are sent as empty strings.
        row.put ("u", Applications.preference.getValue("userId", ""));
        row.put ("d", Applications.preference.getValue("adId", ""));

        row.put ("a", "inexc");
        row.put ("code", code);

        // The timestamp is in whole seconds and is passed to both CryptoUtil.getParam and the
        // task, so a retry resends the same encrypted parameter and time.
        Long tScalndSinceEpoch = System.currentTimeMillis() / 1000L;

        String param = CryptoUtil.getParam (HistoryActivity.this, row, tScalndSinceEpoch.toString ());
        requestAsyncTask (param, "inexc", tScalndSinceEpoch.toString ());
    }

    /**
     * Keys of the locally stored report rows sent with the last "nl" request; onTaskComplete
     * deletes those rows once that request succeeds.
     */
    private ArrayList exRefs;

    /**
     * 예산 내역과 위수탁 정보 가져옴
     */
    public void requestInfo() {
        ShowLoadingProgress ();

        HashMap<String, Object> row = new HashMap<String, Object> ();
        row.put ("u", Applications.preference.getValue("userId", ""));
        row.put ("a", "nl");

        ArrayList<ReportPayload> exList = Applications.dbHelper.getExData();
        // Pending local report rows are sent as the "exra2" JSON array and their keys are kept, so
        // only rows that were actually sent are deleted after success.
        if (!exList.isEmpty() && exList.size() > 0) {
            if (exRefs == null) {
                exRefs = new ArrayList ();
            }
            exRefs.clear ();

            JSONArray exra2 = new JSONArray ();
            for (int i = 0; i < exList.size(); i++) {
                exRefs.add (exList.get(i).getRk ());
                exra2.put (exList.get(i).getJSONObject ());
            }
            row.put ("exra2", exra2);

            // The "e_ex_ref" preference is set to "Y" whenever pending rows are attached to the
            // request.
            Applications.preference.put("e_ex_ref", "Y");
        }

        Long tScalndSinceEpoch = System.currentTimeMillis() / 1000L;

        String param = CryptoUtil.getParam (HistoryActivity.this, row, tScalndSinceEpoch.toString ());
        requestAsyncTask (param,"nl", tScalndSinceEpoch.toString ());
    }

    /**
     * 조회시 예산 뿌려줌, celFormatSetYn = 애니 필요한 경우 true, 필요없는 경우 false 처리 (동일한 값이 들어왔을때는 애님 필요 없으므로)
     */
    public void setHistory(final JSONObject jo, boolean celFormatSetYn) {
        try {
            final double preBudget = Applications.ePreference.getNBudget ();
            String budget = jo.getString("b");
            // The balance animates from the stored value only when it changed and the caller asks
            // for it; otherwise the text is set at once, and the new value is stored for the next
            // comparison.
            if (!budget.equals ("" + preBudget)) {
                if (celFormatSetYn) { //애니 필요한 경우 처리
                    Applications.isHistoryRefresh = true;
                    goldRefresh (preBudget, Double.parseDouble (budget));
                } else {
                    tvNormalGold.setText (AppUtil.setComma (budget + "", true, false));
                }

                Applications.ePreference.putNBudget (Double.parseDouble (budget));
            } else {
                tvNormalGold.setText (AppUtil.setComma (budget, true, false));
            }

            try {
                // The three expiry fields are read together; if any is missing the
                // expiring-balance row is hidden, and "Y" shows it with the date and amount in the
                // d_cash string.
                String dCash = jo.getString ("extinct");
                String extinctYn = jo.getString ("extinct_yn");
                String extinctDate = jo.getString ("extinct_date");
                if (extinctYn.equals ("Y")) {
                    dCashLayer.setVisibility (View.VISIBLE);
                    tvMyDCash.setText (getResources ().getString (StringIds.d_cash, extinctDate, AppUtil.setComma (dCash, true, false)));
                } else {
                    dCashLayer.setVisibility (View.GONE);
                }
            } catch (Exception e) {
                dCashLayer.setVisibility (View.GONE);
            }

            Applications.ePreference.putNBudget(Double.parseDouble(budget));

            String pgstr = jo.getString("pg");
            // Unlike the earned balance, the store amount is formatted with the third setComma
            // flag set to true.
            tvStoreGold.setText(AppUtil.setComma (pgstr, true, true));

            JSONArray rewards = jo.getJSONArray("rewards");
            JSONArray pulsas = jo.getJSONArray("pulsas");
            JSONObject eaimg;

            // Each list is cleared and refilled only when its array has items; an empty array
            // leaves the list as it was.
            if (rewards != null && rewards.length () > 0) {
                rewardList.clear ();

                for (int i = 0; i < rewards.length (); i++) {
                    eaimg = rewards.getJSONObject (i);
                    rewardList.add (eaimg);
                }
            }

            if (pulsas != null && pulsas.length () > 0) {
                pulsaList.clear ();

                for (int i = 0; i < pulsas.length (); i++) {
                    eaimg = pulsas.getJSONObject (i);
                    pulsaList.add (eaimg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * 네트워크 장애 발생!
     */
    public void showErrorNetwork(final String url, final String action, final String time) {
        if (networkErrorDialog == null) {
            networkErrorDialog = new NetworkErrorDialog (HistoryActivity.this);
        }

        // A second failure while the dialog is open keeps the first dialog and its retry
        // parameters.
        if (!networkErrorDialog.isShowing ()) {
            networkErrorDialog.setCancelClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    HideLoadingProgress();

                    networkErrorDialog.dismiss ();
                    // Cancel closes every activity in this task's affinity, not just this screen.
                    ActivityCompat.finishAffinity(HistoryActivity.this);
                }
            });

            networkErrorDialog.setOkClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    // Retry shows the loading dialog again and resends the saved parameter string,
                    // action and timestamp without rebuilding them.
                    ShowLoadingProgress ();
                    requestAsyncTask(url, action, time);

                    networkErrorDialog.dismiss ();
                }
            });

            networkErrorDialog.show ();
        }
    }

    /**
     * 응답 처리
     */
    public void onTaskComplete(String result, String action) {
        JSONObject jo;

        try {
            String result2 = null;
            // If decryption throws, the raw response text is kept and parsed as JSON below.
            result2 = CryptoUtil.decrypt (action, result);
            result = result2;
        } catch (Exception e) {
            e.printStackTrace ();
        }

        // The decrypted text is what gets cached under "rst", so getInfo can parse it without
        // decrypting.
        String result2 = result;

        try {
            jo = new JSONObject (result);

            String res = jo.getString ("e");
            String act = jo.getString ("a");

            try {
                // A missing "rbv" sets an empty version in Applications.
                Applications.setVersion(jo.getString ("rbv"));
            } catch (Exception e) {
                e.printStackTrace ();
                Applications.setVersion("");
            }

            Logger.log ("e", logTag, "jo : " + jo);

            // An empty "e" with a non-empty "a" counts as success; any "e" not handled below falls
            // through with no message, and only the loading dialog closes.
            if (res != null && res.isEmpty () && act != null && !act.isEmpty ()) {
                if (act.equals ("nl")) {
                    try {
                        // The report rows that went out with this "nl" request are deleted only
                        // after the reply has been accepted.
                        if (exRefs != null && !exRefs.isEmpty() && exRefs.size() > 0) {
                            Applications.dbHelper.deleteEX (exRefs);
                            exRefs.clear ();
                        }
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }

                    // Plain list responses update the balance without animation; the cache is then
                    // rewritten with the current time and app version, restarting the two-hour
                    // window.
                    setHistory (jo, false);

                    JSONObject job = new JSONObject ();
                    job.put ("t", System.currentTimeMillis ());
                    job.put ("v", AppUtil.getVersion (this));
                    job.put ("rst", result2);

                    getFileCache().put ("HistoryCashPop", CacheEntry.create (job.toString ())); //최종!

                    try {
                        // "atm_ud" is optional; when present it is saved to ePreference, and when
                        // absent nothing changes.
                        String atmUd = (String) jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", atmUd);
                    } catch (Exception e1) {

                    }
                } else if (act.equals ("inexc")) {
                    // A successful coupon closes the input popup and animates the balance, because
                    // the "inexc" reply carries the same fields as a list reply.
                    if (infoDialog != null) {
                        infoDialog.dismiss ();
                    }

                    setHistory (jo, true);

                    JSONObject job = new JSONObject ();
                    job.put ("t", System.currentTimeMillis ());
                    job.put ("v", AppUtil.getVersion (this));
                    job.put ("rst", result2);

                    getFileCache().put ("HistoryCashPop", CacheEntry.create (job.toString ())); //최종!
                }
            } else if (res != null && res.equals ("error_iemul")) {
                // This error carries its own title and message from the server, shown in a popup
                // whose second button opens support.
                String title = jo.getString ("text");
                String msg = jo.getString ("msg");

                    errorDialog = new ErrorDialog (HistoryActivity.this);
                    errorDialog.setCpTitle (title);
                    errorDialog.setCpDesc (msg);
                    errorDialog.setCpCancel (false);
                    errorDialog.setCpOkButton (getResources ().getString (StringIds.confirm), new View.OnClickListener () {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss ();
                        }
                    });
                    errorDialog.setCpCancelButton (getResources ().getString (StringIds.btn_faq), new View.OnClickListener () {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss ();
                            AppUtil.showSupport (HistoryActivity.this, false);
                        }
                    });
                    errorDialog.show ();
            } else if (res != null && res.equals ("error_code")) {
                // Each coupon error code maps to its own toast; the coupon popup stays open so the
                // user can retry.
                Toast.makeText (HistoryActivity.this, getResources ().getString (StringIds.cash_add_error2), Toast.LENGTH_SHORT).show ();
            } else if (res != null && res.equals ("error_code_wait")) {
                Toast.makeText (HistoryActivity.this, getResources ().getString (StringIds.cash_add_error3), Toast.LENGTH_SHORT).show ();
            } else if (res != null && res.equals ("error_code_already")) {
                Toast.makeText (HistoryActivity.this, getResources ().getString (StringIds.cash_add_error4), Toast.LENGTH_SHORT).show ();
            } else if (res != null && res.equals ("error_code_expire")) {
                Toast.makeText (HistoryActivity.this, getResources ().getString (StringIds.cash_add_error5), Toast.LENGTH_SHORT).show ();
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }

        // Runs after every outcome, including parse failures, so the loading dialog never stays on
        // screen after a reply.
        HideLoadingProgress ();
    }
}
