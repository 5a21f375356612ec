/*
 * Runs the offerwall screen. On creation it reads placement, picker, title and tab options from
 * the launching Intent, registers itself in Common.mainActivity, binds views with ButterKnife,
 * checks privacy-policy consent and asks the server for media info. The media-info reply sets the
 * splash flag and display kind, and setupDisplayKind then builds either a tabbed ViewPager of ad
 * kinds or a full-screen interstitial pager that requestAdList fills. Each server call goes
 * through the PointClickViewModel scoped to this activity and delivers a JsonResult to an
 * observer. The observer maps the result code to RESPONSE_KIND and either updates the UI or shows
 * a dialog. Other screens reach the join-confirm and join-check requests through this activity, so
 * those paths rely on Common.mainActivity, which onDestroy clears.
 */
package kr.co.cyvevia.sdk.offerwall.ui.activities;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import app.offerwall.ui.AdKindPagerAdapter;
import app.offerwall.ui.InterstitialPagerAdapter;

import app.common.Common;
import app.common.Logger;

import dialogs.LoadingDialog;
import dialogs.PrivacyPolicyDialog;

import listeners.TabSelectedListener;

import offerwall2.OfferwallLoader;

import io.reactivex.disposables.CompositeDisposable;

import res.ButtonColorRes;
import res.LayoutRes;
import res.MenuRes;
import res.StringRes;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import kr.co.cyvevia.sdk.offerwall.core.consts.OFFERWALL_DISPLAY_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_AD_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.REQUEST_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.RESPONSE_KIND;
import kr.co.cyvevia.sdk.offerwall.core.models.AdItem;
import kr.co.cyvevia.sdk.offerwall.core.models.JsonResult;
import kr.co.cyvevia.sdk.offerwall.core.models.PointClickViewModel;

public class PointClickOfferwallMainActivity extends AppCompatActivity {
    public Unbinder unbinder; // ButterKnife 해제 객체
    /**
     * Created only in INTERSTITIAL_MODE by setupDisplayKind; handleAdListResponse appends server
     * ads to its items list, skipping ad keys already present.
     */
    public InterstitialPagerAdapter interstitialAdapter;
    /**
     * Created in setupTabs with the TabLayout's tab count, so pages line up one-to-one with tabs.
     */
    public AdKindPagerAdapter pagerAdapter;

    /**
     * Holds the interstitial pager; setupTabs hides it and shows rlTabArea, while
     * INTERSTITIAL_MODE does the reverse, so exactly one of the pair is visible after setup.
     */
    @BindView(1985)
    @SuppressLint("NonConstantResourceId")
    public RelativeLayout rlFullscreenArea;
    @BindView(1989)
    @SuppressLint("NonConstantResourceId")
    public RelativeLayout rlTabArea;
    /**
     * Shown with the no-ads string when a successful ad-list reply is empty, and hidden again when
     * ads arrive.
     */
    @BindView(2130)
    @SuppressLint("NonConstantResourceId")
    public TextView tvErrorMessage;
    /**
     * Counted up from zero by animateRewardTotal; the unit text below is set on the same frames.
     */
    @BindView(2159)
    @SuppressLint("NonConstantResourceId")
    public TextView tvTotalAvailableRewardPointValue;
    @BindView(2169)
    @SuppressLint("NonConstantResourceId")
    public ViewPager vpAdList;
    @BindView(2170)
    @SuppressLint("NonConstantResourceId")
    public ViewPager vpAdListInterstitial;
    @BindView(2090)
    @SuppressLint("NonConstantResourceId")
    public TabLayout tlAdType;

    @BindView(2063)
    @SuppressLint("NonConstantResourceId")
    public Toolbar toolbarActionMainTitle;
    @BindView(2103)
    @SuppressLint("NonConstantResourceId")
    public TextView tvActionBarMainTitle;
    @BindView(1771)
    @SuppressLint("NonConstantResourceId")
    public ImageButton btnMoveToMore;
    @BindView(2158)
    @SuppressLint("NonConstantResourceId")
    public TextView tvTotalAvailableRewardPointUnit;

    /**
     * Sent with every server request; the static confirm path and requestAdList read it through
     * Common.mainActivity rather than through this field directly.
     */
    public String placementUid;
    public String pickerUid;

    /**
     * Starts true and is overwritten in onCreate from the host application's FLAG_DEBUGGABLE bit.
     */
    public static boolean isDebuggable = true;
    public boolean isTest;
    public String mainTitle;
    /**
     * Stays false unless a successful media-info reply says otherwise, so the splash is skipped on
     * error replies and on request failure.
     */
    public boolean showSplashScreen;
    /**
     * Starts null; set by handleMediaInfoResponse, by the requestMediaInfo fallback, or forced to
     * CARD_MODE by setupDisplayKind for unlisted kinds.
     */
    public OFFERWALL_DISPLAY_KIND displayKind;
    /**
     * Read from the Intent with a default of true, so tabs show unless the caller turns them off.
     */
    public boolean isAdTypeTabVisible;

    /**
     * Tries three contexts in turn: the caller's, then this activity, then
     * Common.itemDetailActivity; the first whose build-and-show does not throw wins. If all fail
     * and no detail activity is registered, nothing is shown. The dialog cannot be cancelled, and
     * its single button only dismisses it.
     */
    private void showAlertDialog(Context ctx, String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, android.R.style.Theme_DeviceDefault_Dialog));
            builder.setCancelable(false);
            builder.setMessage(msg);

            builder.setPositiveButton("확인", (dialog, which) ->  {});
            builder.show();
        } catch (Exception e) {
            try {
                // Retries with this activity when the caller's context cannot show the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog));
                builder.setCancelable(false);
                builder.setMessage(msg);
                builder.setPositiveButton("확인", (dialog, which) ->  {});
                builder.show();
            } catch (Exception e1) {
                // Last resort; skipped silently when no detail activity is registered.
                if (Common.itemDetailActivity != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(Common.itemDetailActivity,
                                    android.R.style.Theme_DeviceDefault_Dialog));
                    builder.setCancelable(false);
                    builder.setMessage(msg);
                    builder.setPositiveButton("확인", (dialog, which) ->  {});
                    builder.show();
                }
            }
        }
    }

    /**
     * A result code that maps to no RESPONSE_KIND leaves the screen without any display setup.
     * Success reads two string entries from the media-info map. Any other known code falls back to
     * the kind the launching Intent carried. Both branches check the splash before building the
     * display.
     */
    private void handleMediaInfoResponse(JsonResult res) {
        RESPONSE_KIND responseKind = RESPONSE_KIND.getResponseKindByResponseCode(res.getResultCode());
        if (responseKind != null) {
            switch (responseKind) {
                case SUCCESS_200:
                    Logger.logInfo(responseKind.getMediaInfoResponseUIMessage());
                    // Boolean.parseBoolean yields true only for "true" in any letter case, and
                    // false for null or any other text.
                    showSplashScreen = Boolean.parseBoolean((String) res.getMediaInfo().get("mediaSplashScreen"));
                    displayKind = OFFERWALL_DISPLAY_KIND.getOfferwallLayoutDisplayKindByDescription((String) res.getMediaInfo().get("mediaOfferwallType"));
                    showSplashIfNeeded();
                    setupDisplayKind(displayKind);
                    Logger.logInfo(getClass().getName() + ":" + "offerwall_display_type" + "=" + displayKind.getUiMsg());
                    break;
                default:
                    Logger.logWarning(responseKind.getMediaInfoResponseUIMessage()
                            + " 에러코드:" + res.getResultCode()
                            + "\n" + "에러메시지:" + res.getResultMessage());
                    // Falls back to the display kind the caller passed as a serializable Intent
                    // extra.
                    displayKind = (OFFERWALL_DISPLAY_KIND) getIntent().getSerializableExtra("offerwall_display_type");
                    showSplashIfNeeded();
                    setupDisplayKind(displayKind);
                    Logger.logInfo(getClass().getName() + ":" + "offerwall_display_type" + "=" + displayKind.getUiMsg());
                    break;
            }
        }
    }

    /**
     * Uses Common.mainActivity, not ctx, as the ViewModel owner, the observer lifecycle and the
     * placement source; ctx is only where error dialogs appear. Any exception, including one
     * caused by an unset main activity, is logged and swallowed.
     */
    public static void requestAdJoinConfirm(Context ctx, REQUEST_KIND req, String adId, String adKey) {
        PointClickOfferwallMainActivity activity = Common.mainActivity;
        try {
            new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory())
                    .get(PointClickViewModel.class)
                    .confirmAdJoin(req, Common.getAppVersion(), activity.placementUid, adKey, Common.getAdvertisingId(), adId, Common.getLocalIpAddress())
                    .observe(activity, (res) -> handleConfirmResponse(adKey, activity, ctx, res));
        } catch (Exception e) {
            Logger.logWarning("Fail to showAdJoinConfirmed. Exception="
                    + Log.getStackTraceString(e));
        }
    }

    /**
     * 200 tells Common.sdk the ad key was confirmed. 999 is deliberately silent. Other known codes
     * show the confirm message on ctx and log a warning. Codes that map to no RESPONSE_KIND are
     * ignored.
     */
    public static void handleConfirmResponse(String adKey, PointClickOfferwallMainActivity activity, Context ctx, JsonResult res) {
        RESPONSE_KIND responseKind = RESPONSE_KIND.getResponseKindByResponseCode(res.getResultCode());
        if (responseKind != null) {
            switch (responseKind) {
                case SUCCESS_200:
                    Logger.logDebug("success to process");
                    Common.sdk.notifyConfirmed(adKey);
                    break;
                case ERROR_999:
                    break;
                default:
                    activity.showMessageDialog(ctx, responseKind.getConfirmResponseUIMessage());
                    Logger.logWarning(responseKind.getRewardCheckResponseUIMessage()
                            + " 에러코드:" + res.getResultCode()
                            + "\n" + "에러메시지:" + res.getResultMessage());
                    break;
            }
        }
    }

    /**
     * The ViewModel is scoped to this activity, so every request method shares one
     * PointClickViewModel. The observer is bound to the caller's owner, so results arrive only
     * while that lifecycle is active. The last argument is the fixed string "AUTO".
     */
    public void requestAdJoinCheck(Context context, LifecycleOwner owner, REQUEST_KIND req, String adId, String adKey) {
        try {
            new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                    .get(PointClickViewModel.class)
                    .checkAdJoin(req, Common.getAppVersion(), placementUid, adKey, Common.getAdvertisingId(), adId, Common.getLocalIpAddress(), "AUTO")
                    .observe(owner, (res) -> handleCheckResponse(context, res));
        } catch (Exception e) {
            Logger.logWarning("Fail to showAdJoinPage. Exception="
                    + Log.getStackTraceString(e));
        }
    }

    /**
     * Starts ActionMoreActivity by class name within this application's package.
     */
    private void onMoveToMoreClicked(View v) {
        Intent intent = new Intent();
        intent.setClassName(getApplicationContext(), ActionMoreActivity.class.getName());
        startActivity(intent);
    }

    /**
     * Returning true consumes the click, so no further menu handling runs.
     */
    private boolean onInformationMenuClicked(MenuItem menuItem) {
        showLoadingDialogOnUiThread(getApplicationContext().getResources().getString(StringRes.str_action_information));
        return true;
    }

    public final void bindMenuItemClick(MenuItem item) {
        item.setOnMenuItemClickListener((menuItem) -> onInformationMenuClicked(menuItem));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.main, menu);

        // Assumes the first item of the inflated menu is the information item.
        bindMenuItemClick(menu.getItem(0));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On 200, opens the landing URL in an external viewer unless it is blank. On 450, first clears
     * the join state when the caller is a detail screen. For all other failures, a non-empty
     * server message is preferred; otherwise the canned message is shown and a warning logged.
     * When the code maps to no RESPONSE_KIND, a dialog appears only if the server sent a message.
     */
    private void handleCheckResponse(Context context, JsonResult res) {
        RESPONSE_KIND responseKind = RESPONSE_KIND.getResponseKindByResponseCode(res.getResultCode());
        if (responseKind != null) {
            switch (responseKind) {
                case SUCCESS_200:
                    Logger.logDebug("success to process : market_url=" + res.getLandingUrl());
                    // trim() means a URL of only spaces also opens nothing.
                    if (res.getLandingUrl().trim().equals("")) break;

                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(res.getLandingUrl()));
                    // Launches the viewer in a new task, separate from the offerwall's task.
                    urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(urlIntent);
                    break;
                case ERROR_999:
                    break;
                case ERROR_450:
                    // Only an AdItemDetailActivity context has its join button state reset; other
                    // contexts just get the dialog.
                    if (context instanceof AdItemDetailActivity) {
                        ((AdItemDetailActivity) context).updateJoinState(false);
                    }

                    if (res.getResultMessage() != null && !res.getResultMessage().equals("")) {
                        showMessageDialog(context, res.getResultMessage());
                    } else {
                        showMessageDialog(context, responseKind.getCheckResponseUIMessage());
                        Logger.logWarning(responseKind.getRewardCheckResponseUIMessage()
                                + " 에러코드:" + res.getResultCode()
                                + "\n" + "에러메시지:" + res.getResultMessage());
                    }
                    break;
                default:
                    if (res.getResultMessage() != null && !res.getResultMessage().equals("")) {
                        showMessageDialog(context, res.getResultMessage());
                    } else {
                        showMessageDialog(context, responseKind.getCheckResponseUIMessage());
                        Logger.logWarning(responseKind.getRewardCheckResponseUIMessage()
                                + " 에러코드:" + res.getResultCode()
                                + "\n" + "에러메시지:" + res.getResultMessage());
                    }
                    break;
            }
        } else {
            if (res.getResultMessage() != null && !res.getResultMessage().equals("")) {
                showMessageDialog(context, res.getResultMessage());
                Logger.logWarning(res.getResultMessage()
                        + " 에러코드:" + res.getResultCode()
                        + "\n" + "에러메시지:" + res.getResultMessage());
            }
        }
    }

    /**
     * Maps each PARAM_AD_KIND to its list request; a kind not listed leaves req null. The
     * placement and picker come from Common.mainActivity, and the reply is observed on this
     * activity's lifecycle. Failures are logged only, so no error text appears.
     */
    public void requestAdList(PARAM_AD_KIND kind) {
        try {
            REQUEST_KIND req = null;
            switch (kind) {
                case ALL:
                    req = REQUEST_KIND.BASIC_GET_LIST_AOS_ALL;
                    break;
                case PARTICIPATE:
                    req = REQUEST_KIND.BASIC_GET_LIST_AOS_PARTICIPATE;
                    break;
                case SHOPPING:
                    req = REQUEST_KIND.BASIC_GET_LIST_AOS_SHOPPING;
                    break;
                case CPI:
                    req = REQUEST_KIND.BASIC_GET_LIST_AOS_CPI;
                    break;
                case CPE:
                    req = REQUEST_KIND.BASIC_GET_LIST_AOS_CPE;
                    break;
                case CPA:
                    req = REQUEST_KIND.BASIC_GET_LIST_AOS_CPA;
                    break;
            }
            new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                    .get(PointClickViewModel.class)
                    .getAdList(req, Common.getAppVersion(), Common.mainActivity.placementUid, Common.getAdvertisingId(), Common.mainActivity.pickerUid, Common.getLocalIpAddress())
                    .observe(this, (res) -> handleAdListResponse(kind, res));
        } catch (Exception e) {
            Logger.logWarning("Fail to updateAdItemListView. Exception="
                    + Log.getStackTraceString(e));
        }
    }

    /**
     * Walks the reply, adding each ad whose key is not already in interstitialAdapter.items. For
     * the ALL kind it also totals reward views, each truncated toward zero. For example, views
     * "100.7" and "250" give 100 + 250 = 350, which is then animated. An empty or null list clears
     * the items and shows the no-ads text; for ALL the total is still animated, to 0. 999 is
     * silent, and other known codes show a dialog.
     */
    private void handleAdListResponse(PARAM_AD_KIND kind, JsonResult res) {
        RESPONSE_KIND responseKind = RESPONSE_KIND.getResponseKindByResponseCode(res.getResultCode());
        if (responseKind != null) {
            int sum = 0;
            String rewardUnit = "";
            switch (responseKind) {
                case ERROR_999:
                    break;
                case SUCCESS_200:
                    if (res.getAdList() == null || res.getAdList().isEmpty()) {
                        if (interstitialAdapter != null) {
                            interstitialAdapter.items.clear();
                        }
                        tvErrorMessage.setText(Common.appContext.getResources().getString(StringRes.str_no_show_ad_list));
                        tvErrorMessage.setVisibility(View.VISIBLE);
                    } else {
                        tvErrorMessage.setVisibility(View.GONE);
                        for (int i = 0; i < res.getAdList().size(); i++) {
                            // Reassigned each pass but always read from the first ad, so the unit
                            // shown is the first ad's unit.
                            rewardUnit = res.getAdList().get(0).getRewardUnit();

                            // 같은 광고 키가 이미 있으면 추가하지 않음
                            AdItem item = res.getAdList().get(i);
                            boolean isDuplicate = false;
                            // Linear scan by ad key, so an ad already shown from an earlier reply
                            // is not added twice.
                            Iterator<AdItem> iterator = interstitialAdapter.items.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getAdKey().equals(item.getAdKey())) {
                                    isDuplicate = true;
                                    break;
                                }
                            }
                            if (!isDuplicate) {
                                interstitialAdapter.items.add(item);
                            }

                            if (kind.equals(PARAM_AD_KIND.ALL)) {
                                sum += (int) Double.parseDouble(res.getAdList().get(i).getRewardView());
                            }
                        }
                    }
                    // Notifies once after the loop, so the pager redraws once per reply rather
                    // than once per ad.
                    interstitialAdapter.notifyDataSetChanged();
                    if (kind.equals(PARAM_AD_KIND.ALL)) {
                        animateRewardTotal(sum, rewardUnit);
                    }
                    Logger.logDebug("sum : " + sum);
                    break;
                default:
                    showMessageDialog(this, responseKind.getAdListResponseUIMessage());
                    Logger.logWarning(responseKind.getRewardCheckResponseUIMessage()
                            + " 에러코드:" + res.getResultCode()
                            + "\n" + "에러메시지:" + res.getResultMessage());
                    break;
            }
        }
    }

    /**
     * Groups thousands with the default locale's separator and drops decimals; in a comma locale
     * 12345 becomes "12,345".
     */
    public final DecimalFormat rewardFormat = new DecimalFormat("#,###");

    /**
     * Also hands the target and unit to the splash activity when one is registered. Then it
     * animates a float from 0 to the target over one second, rendering every frame through
     * updateRewardText.
     */
    public void animateRewardTotal(long target, String rewardUnit) {
        if (Common.splashActivity != null) {
            Common.splashActivity.setRewardTarget(target, rewardUnit);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, target); // 숫자 0 → target
        animator.addUpdateListener((anim) -> {
            updateRewardText(rewardUnit, anim);
        });
        animator.setDuration(1000); // 애니메이션 지속 시간 (1초)
        animator.start();
    }

    private void updateRewardText(String rewardUnit, ValueAnimator anim) {
        // Truncates each frame; a frame value of 174.6 on the way to 350 is shown as "174".
        long animated = (long) ((float) anim.getAnimatedValue());
        // ButterKnife's unbind in onDestroy nulls bound views, and frames can still arrive after
        // that; this check stops those late frames.
        if (tvTotalAvailableRewardPointValue != null) {
            tvTotalAvailableRewardPointValue.setText(rewardFormat.format(animated));
            tvTotalAvailableRewardPointUnit.setText(rewardUnit);
        }
    }

    /**
     * Posts to the UI thread so observers and other threads can call it, and dialog creation
     * always happens on the main thread.
     */
    public void showMessageDialog(Context context, String msg) {
        runOnUiThread(() -> {
            showAlertDialog(context, msg);
        });
    }

    public final void setupMoreButton() {
        btnMoveToMore.setOnClickListener(v -> onMoveToMoreClicked(v));
    }

    /**
     * The ALL tab is always first. When type tabs are visible, PARTICIPATE and SHOPPING follow,
     * giving three tabs. Otherwise a second ALL tab is added and the bar hidden, giving two.
     * Swiping the pager moves the tab through TabLayoutOnPageChangeListener, and tapping a tab is
     * handled by TabSelectedListener.
     */
    public final void setupTabs() {
        rlFullscreenArea.setVisibility(View.GONE);
        rlTabArea.setVisibility(View.VISIBLE);

        TabLayout.Tab tabAll = tlAdType.newTab().setText(PARAM_AD_KIND.ALL.getKindName());
        tlAdType.addTab(tabAll);

        if (isAdTypeTabVisible) {
            TabLayout.Tab tabParticipate = tlAdType.newTab().setText(PARAM_AD_KIND.PARTICIPATE.getKindName());
            TabLayout.Tab tabShopping = tlAdType.newTab().setText(PARAM_AD_KIND.SHOPPING.getKindName());

            tlAdType.addTab(tabParticipate);
            tlAdType.addTab(tabShopping);

            tlAdType.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tlAdType.addTab(tlAdType.newTab().setText(PARAM_AD_KIND.ALL.getKindName()));
            tlAdType.setVisibility(View.GONE);
        }

        // Sized from getTabCount after all tabs are added, so adding a tab later would not add a
        // page.
        pagerAdapter = new AdKindPagerAdapter(getSupportFragmentManager(), tlAdType.getTabCount(), displayKind);
        vpAdList.setAdapter(pagerAdapter);
        vpAdList.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlAdType));
        tlAdType.addOnTabSelectedListener(new TabSelectedListener(this));
    }

    /**
     * Reads the extras, then calls Common.init before anything touches Common.prefs or
     * Common.appContext, which the privacy check needs. ButterKnife.bind must run before any bound
     * view is used. requestMediaInfo comes last because its reply builds the remaining UI.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_pointclick_offerwall_main);

        // Intent로부터 데이터 추출
        placementUid = getIntent().getStringExtra("placement_uid");
        pickerUid = getIntent().getStringExtra("picker_uid");
        isTest = getIntent().getBooleanExtra("is_test", false);
        mainTitle = getIntent().getStringExtra("main_title");
        isAdTypeTabVisible = getIntent().getBooleanExtra("is_ad_type_tab_visible", true);
        // A missing title becomes an empty string, so the title view and the log never show null.
        if (mainTitle == null) {
            mainTitle = "";
        }

        // 로그 출력
        Logger.logInfo(getClass().getName() + ":" +
                "placement_uid" + "=" + placementUid +
                ", " + "picker_uid" + "=" + pickerUid +
                ", " + "main_title" + "=" + mainTitle +
                ", " + "is_ad_type_tab_visible" + "=" + isAdTypeTabVisible);

        // 공통 변수 초기화
        Common.init(this, isTest);
        // Registered so the static request paths, requestAdList and other screens can reach this
        // instance.
        Common.mainActivity = this;
        isDebuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        unbinder = ButterKnife.bind(this);
        // Shows the consent dialog only when the stored agreement flag is not set; the screen
        // keeps loading either way.
        checkPrivacyPolicyAgreed(false);

        // UI 설정
        tvActionBarMainTitle.setText(mainTitle);
        setSupportActionBar(toolbarActionMainTitle);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the default title, since the custom title view set above already shows
            // mainTitle.
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(ButtonColorRes.ic_action_back);
        }

        setupMoreButton();

        requestMediaInfo();
    }

    /**
     * The reply drives handleMediaInfoResponse. If building the request throws, the screen falls
     * back to BANNER_MODE at once and skips the server settings, so showSplashScreen keeps its
     * current value.
     */
    public final void requestMediaInfo() {
        try {
            new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                    .get(PointClickViewModel.class)
                    .getMediaInfo(REQUEST_KIND.BASIC_GET_MEDIA_INFO, Common.getAppVersion(), placementUid)
                    .observe(this, (res) -> handleMediaInfoResponse(res));
        } catch (Exception e) {
            Logger.logWarning("Fail to requestOfferwallDisplayTypeToServer. Exception="
                    + Log.getStackTraceString(e));

            displayKind = OFFERWALL_DISPLAY_KIND.BANNER_MODE;
            showSplashIfNeeded();
            setupDisplayKind(displayKind);
        }
    }

    /**
     * The parameter shadows the field; only the default branch writes the field, forcing CARD_MODE
     * before building tabs. Interstitial mode clears the adapter's items and fires an ALL request
     * before attaching the adapter. The reply arrives asynchronously and fills the attached
     * adapter.
     */
    public final void setupDisplayKind(OFFERWALL_DISPLAY_KIND displayKind) {
        switch (displayKind) {
            case BANNER_MODE:
            case CARD_MODE:
                setupTabs();
                break;
            case INTERSTITIAL_MODE:
                rlTabArea.setVisibility(View.GONE);
                rlFullscreenArea.setVisibility(View.VISIBLE);

                interstitialAdapter = new InterstitialPagerAdapter(this, vpAdListInterstitial);
                PARAM_AD_KIND kind = PARAM_AD_KIND.ALL;
                interstitialAdapter.items.clear();
                requestAdList(kind);

                vpAdListInterstitial.setAdapter(interstitialAdapter);
                break;
            default:
                this.displayKind = OFFERWALL_DISPLAY_KIND.CARD_MODE;
                setupTabs();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points here, so a newer instance that has
        // already registered is kept.
        if (Common.mainActivity == this) Common.mainActivity = null;

        // Observer 해제
        Logger.logInfo("PointClick Offerwall service finished.");
        // clear() disposes the current subscriptions but leaves the shared container usable for
        // the next screen, unlike dispose().
        CompositeDisposable disposables = OfferwallLoader.getInstance().disposables;
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
            Logger.logInfo("All of Observer objects subscribed were disposed successfully.");
        }

        // ButterKnife 해제
        if (unbinder != null) {
            unbinder.unbind();
            Logger.logInfo("ButterKnife unbinded successfully.");
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the default back handling.
        super.finish();
    }

    /**
     * Full-screen loading dialog that the back key or an outside touch can dismiss.
     */
    private void showLoadingDialog(String resultMessage) {
        Dialog dialog = new LoadingDialog(this, resultMessage);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    public final void showLoadingDialogOnUiThread(String resultMessage) {
        this.runOnUiThread(() -> {
            showLoadingDialog(resultMessage);
        });
    }

    /**
     * Same full-screen, dismissible setup as the loading dialog; showAction is passed straight to
     * the dialog.
     */
    private void showPrivacyPolicyDialog(boolean showAction) {
        Dialog dialog = new PrivacyPolicyDialog(this, showAction);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Returns true when consent is still missing and the dialog has been posted, false when
     * already agreed. The pref key is the string resource's text, and a missing key counts as not
     * agreed.
     */
    public boolean checkPrivacyPolicyAgreed(boolean showAction) {
        if (!Common.prefs.getBoolean(Common.appContext.getResources().getString(StringRes.str_privacy_policy_agree), false)) {
            runOnUiThread(() -> {
                showPrivacyPolicyDialog(showAction);
            });
            return true;
        } else {
            return false;
        }
    }


    /**
     * Compares today's day of month with the day stored in prefs, defaulting to "0". A first run
     * therefore always differs: "0" against day 15 gives a diff of 15 and launches the splash. A
     * stored "15" on the 15th gives 0 and skips it. This method never writes the stored day.
     */
    public final void showSplashIfNeeded() {
        // 스플래시 노출설정
        if (!showSplashScreen) return;

        long nowTimeMillis = System.currentTimeMillis();
        Date date = new Date(nowTimeMillis);

        SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
        int currentDay = Integer.parseInt(sdfDay.format(date));
        int savedDay = Integer.parseInt(Common.prefs.getString(
                Common.appContext.getResources().getString(StringRes.str_property_today_date),
                "0"));

        int diff = currentDay - savedDay;
        if (diff != 0) {
            Intent intent = new Intent(this, PointClickSplashActivity.class);
            // Starts the splash without a transition animation.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }

    }
}
