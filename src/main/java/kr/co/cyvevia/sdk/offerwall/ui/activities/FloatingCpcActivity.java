/*
 * Shows one randomly chosen CPC ad in a sliding panel and reports views and clicks through the two
 * view models. onCreate reads the placement settings from intent extras, binds the views and
 * styles the point button, then asks for an ad list. handleAdList picks an item with a list image
 * and stores it in floatingModel, whose observer fills the views and counts a view hit. A click on
 * the banner or button sends a join check, and a non-blank landing URL is opened. Collapsing the
 * panel from a drag finishes the activity.
 */
package kr.co.cyvevia.sdk.offerwall.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import res.ButtonColorRes;

import res.IdRes;

import res.LayoutRes;

import app.common.Common;

import app.common.Logger;

import ik.AdRotationTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.cyvevia.sdk.offerwall.core.PointClickAd;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_ACTION_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_AD_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_OS_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.REQUEST_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.RESPONSE_KIND;
import kr.co.cyvevia.sdk.offerwall.core.models.AdItem;
import kr.co.cyvevia.sdk.offerwall.core.models.FloatingCPCModel;
import kr.co.cyvevia.sdk.offerwall.core.models.JsonResult;
import kr.co.cyvevia.sdk.offerwall.core.models.PointClickViewModel;

public class FloatingCpcActivity extends AppCompatActivity {

    // region properties
    public boolean isTest = false;
    /**
     * Set from the "picker_uid" extra and sent with every list, join and view-hit request, as
     * placementUid is.
     */
    public String pickerUid;
    public String placementUid;
    /**
     * Stays null until showAdItem stores the shown item's key, so onPointClick ignores clicks that
     * come before an ad is displayed.
     */
    public String adKey;
    public String mainTitle;
    /**
     * Read from "btn_template"; selects the point button background in onCreate.
     */
    public int buttonTemplate;
    /**
     * Both models come from ViewModelProvider scoped to this activity: floatingModel holds the
     * chosen AdItem, and viewModel issues the server requests.
     */
    public FloatingCPCModel floatingModel;
    public PointClickViewModel viewModel;
    public SlidingUpPanelLayout slidingPanel;
    public ConstraintLayout backLayout;
    public RoundedImageView bannerImage;
    public RoundedImageView iconImage;
    public Button pointButton;
    public TextView titleText;
    public Button offerwallButton;
    // endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_floating_cpc);

        placementUid = getIntent().getStringExtra("placement_uid");
        pickerUid = getIntent().getStringExtra("picker_uid");
        mainTitle = getIntent().getStringExtra("main_title");
        buttonTemplate = getIntent().getIntExtra("btn_template", 0);
        isTest = getIntent().getBooleanExtra("is_test", false);
        // A missing "main_title" extra becomes an empty string, so onOfferwallClick never passes
        // null to showOfferwall.
        if(mainTitle == null) mainTitle = "";

        floatingModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(FloatingCPCModel.class);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(PointClickViewModel.class);

        slidingPanel = findViewById(IdRes.main_frame);
        backLayout = findViewById(IdRes.back_layout);
        bannerImage = findViewById(IdRes.riv_ad_main_banner);
        iconImage = findViewById(IdRes.riv_ad_icon);
        pointButton = findViewById(IdRes.btn_ad_point);
        titleText = findViewById(IdRes.tv_ad_title);
        offerwallButton = findViewById(IdRes.btn_show_offerwall);

        // Values 1 to 4 pick pink, orange, light green and purple. Any other value, including the
        // default 0 used when the extra is missing, gives the primary style.
        switch(buttonTemplate) {
            case 1:
                pointButton.setBackgroundResource(ButtonColorRes.round_button_pink);
                break;
            case 2:
                pointButton.setBackgroundResource(ButtonColorRes.round_button_orange);
                break;
            case 3:
                pointButton.setBackgroundResource(ButtonColorRes.round_button_light_green);
                break;
            case 4:
                pointButton.setBackgroundResource(ButtonColorRes.round_button_purple);
                break;
            case 0:
            default:
                pointButton.setBackgroundResource(ButtonColorRes.round_button_primary);
                break;
        }

        // Common.init runs before observeAdData because that request reads the app version,
        // advertising id and local IP from Common.
        setupListeners();
        Common.init(this, isTest);
        observeAdData();
    }

    public final void setupListeners() {

        // The banner and the point button both lead to the same join request.
        bannerImage.setOnClickListener((View v) -> {
            onPointClick(v);
        });
        pointButton.setOnClickListener((View v) -> {
            onPointClick(v);
        });
        backLayout.setOnClickListener((View v) -> {
            onBackClick(v);
        });
        offerwallButton.setOnClickListener((View v) -> {
            onOfferwallClick(v);
        });

        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) { }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Logger.logDebug("prevState[" + previousState.name() + "], newState[" + newState + "]");
                // The activity finishes only when the panel goes from DRAGGING to COLLAPSED. Other
                // changes, such as EXPANDED to COLLAPSED without a drag state in between, only get
                // logged.
                if(previousState == SlidingUpPanelLayout.PanelState.DRAGGING && newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    finish();
                }
            }
        });
    }

    public final void observeAdData() {
        try {
            // The item observer is registered before the list request, so the value set in
            // handleAdList reaches showAdItem. Any exception during setup finishes the activity.
            floatingModel.getAdItem().observe(this, (AdItem adItem) -> {
                showAdItem(adItem);
            });
            viewModel.getAdList(REQUEST_KIND.BASIC_GET_LIST_ANY_CPC, Common.getAppVersion(), placementUid,
                    Common.getAdvertisingId(), pickerUid, Common.getLocalIpAddress()).observe(this, (JsonResult adList) -> {
                handleAdList(adList);
            });
        } catch (Exception e) {
            Logger.logWarning("Fail to Floating CPC AD. Exception=" + e.getMessage());
            finish();
        }
    }

    private void showAdItem(AdItem adItem) {
        Logger.logDebug("Floating CPC Ad Name : " + adItem.getAdName());
        Logger.logDebug("Floating CPC Ad Icon : " + adItem.getCreativeIcon());
        Logger.logDebug("Floating CPC List Image : " + adItem.getCreativeListImg());
        Logger.logDebug("Floating CPC Reward : " + adItem.getRewardView());
        Logger.logDebug("Floating CPC Status : " + adItem.getRewardStatus());

        // Picasso loads both images asynchronously into the rounded views.
        Picasso.get().load(adItem.getCreativeListImg()).into(bannerImage);
        Picasso.get().load(adItem.getCreativeIcon()).into(iconImage);
        titleText.setText(adItem.getAdName());
        // With a reward view of 100 and a unit of P, the button reads "+ 100 P 받기".
        pointButton.setText("+ " + adItem.getRewardView() + " " + adItem.getRewardUnit() + " 받기");
        adKey = adItem.getAdKey();
        Timer timer = new Timer();
        // AdRotationTask gets this activity and the timer. It runs first after 500 ms and then
        // every 5000 ms on the Timer's background thread.
        timer.schedule(new AdRotationTask(this, timer), 500, 5000);
        // The view hit is counted only here, after floatingModel already holds the shown item that
        // countViewHits reads its key from.
        countViewHits();
    }

    private void onPointClick(View view) {
        if(this.adKey != null) {
            requestAdJoin(this.adKey);
        }
    }

    private void onBackClick(View view) {
        scheduleCollapse();
    }

    private void onOfferwallClick(View view) {
        // The offerwall opens with the title from the intent, and the panel is then collapsed
        // through scheduleCollapse.
        PointClickAd.showOfferwall(this, mainTitle, 5);
        scheduleCollapse();
    }

    private void handleAdList(JsonResult jsonResult) {
        Logger.logDebug("Floating CPC AD List :: " + jsonResult);
        // An unmapped result code yields null, and then the activity stays open with nothing
        // shown.
        RESPONSE_KIND responseKind = RESPONSE_KIND.getResponseKindByResponseCode(jsonResult.getResultCode());
        if(responseKind != null) {
            switch(responseKind) {
                case SUCCESS_200:
                    List<AdItem> adList = jsonResult.getAdList();
                    if(adList != null && !adList.isEmpty()) {
                        // Only items with a non-empty list image are kept, since the banner needs
                        // one. For example, 5 items with 2 lacking an image leave 3 available, and
                        // nextInt(3) picks index 0, 1 or 2.
                        List<AdItem> availAdList = new ArrayList<>();

                        for(AdItem item : adList) {
                            if(item.getCreativeListImg() != null && !item.getCreativeListImg().isEmpty()) {
                                availAdList.add(item);
                            }
                        }

                        if(availAdList.size() > 0) {
                            int selectIndex = new Random().nextInt(availAdList.size());
                            floatingModel.getAdItem().setValue(availAdList.get(selectIndex));
                            Logger.logDebug("Floating CPC Ad List Size : " + availAdList.size());
                            Logger.logDebug("Floating CPC Ad selectIndex : " + selectIndex);
                            // This break is reached only when an ad was picked. If the list is
                            // null or empty, or no item has an image, control falls through to
                            // default and the activity finishes, as it does for any non-200 code.
                            break;
                        } else Logger.logDebug("Floating CPC Ad List Size 0 ??? ");
                    }
                default:
                    finish();
                    break;
            }
        }
    }

    public void requestAdJoin(String adKey) {

        try {
            getApplicationContext();
            // The request kind combines the CPC ad kind, the Android OS kind and the check action.
            REQUEST_KIND requestKind = REQUEST_KIND.getRequestKind(PARAM_AD_KIND.CPC, PARAM_OS_KIND.AOS, PARAM_ACTION_KIND.CHECK_ACTION);
            // Each click sends a new join check and observes the LiveData that checkAdJoin
            // returns, so repeated clicks issue repeated requests.
            viewModel.checkAdJoin(requestKind, Common.getAppVersion(), placementUid, adKey, Common.getAdvertisingId(), pickerUid, Common.getLocalIpAddress(), "AUTO").observe(this, (JsonResult jsonResult) -> {
                handleJoinResult(jsonResult);
            });
        } catch (Exception e) {
            Logger.logWarning("Fail to showAdJoinPage. Exception=" + Log.getStackTraceString(e));
        }
    }

    private void handleJoinResult(JsonResult jsonResult) {
        RESPONSE_KIND responseKind = RESPONSE_KIND.getResponseKindByResponseCode(jsonResult.getResultCode());
        if(responseKind != null) {
            switch(responseKind) {
                case SUCCESS_200:
                    Logger.logDebug("success to process : market_url=" + jsonResult.getLandingUrl());
                    // A blank landing URL does nothing. Otherwise the URL opens in a new task
                    // through ACTION_VIEW, and the panel is collapsed afterwards.
                    if(!jsonResult.getLandingUrl().trim().equals("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jsonResult.getLandingUrl()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        scheduleCollapse();
                    }
                    break;
                // Non-200 responses are ignored here, and the panel stays open.
                default:

                    break;
            }
        }
    }

    /**
     * 광고 노출 페이지 -> 광고 CTR 카운트
     */
    public final void countViewHits() {
        try {
            // This reads the item that handleAdList stored, and getValue() is non-null at this
            // point because showAdItem is the caller. A failure in the request setup is logged and
            // not rethrown.
            String adKey = floatingModel.getAdItem().getValue().getAdKey();
            viewModel.countViewHits(REQUEST_KIND.BASIC_COUNT_VIEW_HITS, Common.getAppVersion(), placementUid,
                    adKey, Common.getAdvertisingId(), pickerUid, Common.getLocalIpAddress()).observe(this, (JsonResult jsonResult) -> {
                        RESPONSE_KIND responseKind = RESPONSE_KIND.getResponseKindByResponseCode(jsonResult.getResultCode());
                        // An unmapped result code is dropped silently. Known codes log their
                        // view-hit message, and failures also log the code and server message.
                        if(responseKind == null) return;
                        switch(responseKind) {
                            case SUCCESS_200:
                                Logger.logInfo(responseKind.getCountViewHitsResponseUIMessage());
                                break;
                            default:
                                Logger.logWarning(responseKind.getCountViewHitsResponseUIMessage() +
                                        " 에러코드:" + jsonResult.getResultCode() + "\n" + "에러메시지:" + jsonResult.getResultMessage());
                                break;
                        }
                    });
        } catch (Exception e) {
            Logger.logWarning("Fail to requestViewHits. Exception=" + Log.getStackTraceString(e));
        }
    }

    public final void scheduleCollapse() {
        // Each call creates its own Timer. The task runs once after 500 ms and cancels its timer
        // on that first run, so the 5000 ms period never repeats. The state change is posted to
        // the UI thread because TimerTask runs on a background thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));
                timer.cancel();
            }
        }, 500, 5000);
    }
}
